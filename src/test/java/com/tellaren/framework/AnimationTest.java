/*
 * Tests Animation with stub images whose width equals their index, so frame() returns the index of
 * the image shown. setUp builds six images, a 4-frame identity sequence and 10 fps, which is 100
 * ms a frame. A finish callback records the scene id in finished, which stays -1 until it runs. At
 * 60 ms a call the frame first changes at 120 ms. A scene that doesn't loop shows its last frame,
 * and it calls the finish only on the next step.
 */
package com.tellaren.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tellaren.framework.implementation.AndroidImage;

import org.junit.Before;
import org.junit.Test;

public class AnimationTest {

	private final Animation anim = new Animation();
	private int finished = -1;

	/**
	 * Image i is i wide, so a frame's width tells which image it is.
	 */
	@Before
	public void setUp() {
		Image[] images = new Image[6];
		for (int i = 0; i < images.length; i++) {
			images[i] = new AndroidImage(null, i, 0, 0, 0);
		}
		anim.setImages(images);
		anim.setSequence(4);
		anim.setFPS(10);
		anim.setOnFinish(anim.new AnimationFinish() {
			@Override
			public void onFinish(int sceneId) {
				finished = sceneId;
			}
		});
	}

	/**
	 * Advances the animation by deltaTime milliseconds and returns the index of the image it then
	 * shows.
	 */
	private int frame(float deltaTime) {
		return anim.getImage(deltaTime).getWidth();
	}

	@Test
	public void sequencesAreTheIdentityRunWithAnyAppendedFrames() {
		anim.setSequence(3, new int[] { 5, 5 });
		assertArrayEquals(new int[] { 0, 1, 2, 5, 5 }, anim.sequence);
		anim.setSequence(3);
		assertArrayEquals(new int[] { 0, 1, 2 }, anim.sequence);
	}

	@Test
	public void framesStepAtTheSetRate() {
		anim.setScene(1, 0, 3, 1);
		// The calls add up to 60, 120 and 180 ms. Only 120 ms passes the 100 ms frame time, so the
		// frames read 0, 1, 1.
		assertEquals(0, frame(60));
		assertEquals(1, frame(60));
		assertEquals(1, frame(60));
	}

	@Test
	public void aSceneThatDoesNotLoopStopsAtItsEndAndCallsTheFinish() {
		anim.setScene(7, 0, 1, 1);
		assertEquals(1, frame(101));
		assertEquals(-1, finished);
		assertEquals(1, frame(101));
		assertEquals(7, finished);
	}

	@Test
	public void aLoopingSceneRestartsOrTurnsBackWhenMirrored() {
		anim.setLooping(true, false);
		anim.setScene(1, 0, 2, 1);
		frame(101);
		frame(101);
		// Without mirroring, the frame after the scene's last step goes back to its start. With
		// mirroring, the frames turn back, 1, 0, 1, and the finish is never called.
		assertEquals(0, frame(101));

		anim.setLooping(true, true);
		anim.setScene(1, 0, 2, 1);
		frame(101);
		frame(101);
		assertEquals(1, frame(101));
		assertEquals(0, frame(101));
		assertEquals(1, frame(101));
		assertEquals(-1, finished);
	}
}
