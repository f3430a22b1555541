/*
 * Tests Slider on its own, with the render loop stopped, through events at y 300 and paint calls
 * with a chosen deltaTime. The Listener records each position the slider reports: one on load, and
 * one on each completed slide. Neighbours load lazily, next on the second paint and prev on the
 * third, so load() paints three times. slide() presses, waits, moves and releases. It then paints
 * in 100 ms steps, at most ten of them, until the slider stops moving.
 */
package com.tellaren.framework;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import com.ralderia.beaverbuilder.R;
import com.tellaren.framework.implementation.GameCase;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class SliderTest extends GameCase {

	private Slider slider;
	private Listener listener;

	@Before
	public void setUp() {
		start();
		device.stopLoop();
		slider = new Slider(device.game, 0, 0, device.game.getGraphics(),
				new int[] { R.drawable.toy0801, R.drawable.toy0802, R.drawable.toy0803 });
		listener = new Listener(device.game);
		slider.setListener(listener);
	}

	private void event(int action, float x) {
		// All event times are 0, so the delay between a fast and a slow drag comes from the real
		// sleep in slide.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, 300, 0);
		slider.handleEvent(event);
		event.recycle();
	}

	private void load(int position) {
		slider.load(position);
		for (int i = 0; i < 3; i++) slider.paint(16);
	}

	private void slide(float from, float to, long millis) throws InterruptedException {
		event(ACTION_DOWN, from);
		Thread.sleep(millis);
		event(ACTION_MOVE, to);
		event(ACTION_UP, to);
		for (int i = 0; i < 10 && slider.moving; i++) slider.paint(100);
	}

	@Test
	public void neighboursLoadAfterTheFirstPaint() {
		slider.load(0);
		assertEquals(Arrays.asList(0), listener.told);
		slider.paint(16);
		assertNull(slider.next);
		slider.paint(16);
		assertNotNull(slider.next);
		assertNull(slider.prev);
		slider.paint(16);
		assertNotNull(slider.prev);
	}

	@Test
	public void aFastDragTurnsAndWrapsAtTheEnds() throws Exception {
		load(2);
		// From position 2, a 300 px drag left with no wait wraps to 0. From 0, a drag right wraps
		// to 2. Each load and each slide adds its position: 2, 0, 0, 2.
		slide(900, 600, 0);
		assertEquals(0, slider.position);
		load(0);
		slide(300, 600, 0);
		assertEquals(2, slider.position);
		assertEquals(Arrays.asList(2, 0, 0, 2), listener.told);
	}

	@Test
	public void aShortSlowDragSpringsBack() throws Exception {
		load(1);
		// A 100 px drag over 300 ms stops moving back at position 1. Only the initial load is
		// reported.
		slide(600, 500, 300);
		assertFalse(slider.moving);
		assertEquals(1, slider.position);
		assertEquals(Arrays.asList(1), listener.told);
	}
}
