/*
 * Steps a frame index through an image sequence as time passes, with optional looping,
 * back-and-forth mirroring and an end callback. getImage adds the elapsed time, advances frame by
 * pass once frameTime is exceeded, and maps frame through sequence into images, so both images and
 * sequence must be set before it is called.
 */
package com.tellaren.framework;

public class Animation {

	protected Image[] images = null;
	
	protected AnimationFinish onFinish = null;

	protected int[] sequence = null;
	
	protected int 
	sceneId = -1,
	start = 0,
	end = 0,
	pass = 1;

	protected boolean 
	looping = false,
	mirror = false,
	skipFrame = false;

	protected int 
	frame = 0;
	
	/**
	 * Milliseconds per frame, 100 by default, which is 10 frames per second; setFPS(20) makes it
	 * 50.
	 */
	protected float frameTime = 1000/10;
	protected float deltaTime = 0;

	public abstract class AnimationFinish {
		public abstract void onFinish(int sceneId);
	}
	
	public void setImages(Image[] imgs) {
		images = imgs;
	}
		
	public void setOnFinish(AnimationFinish fnc) {
		onFinish = fnc;
	}

	public void setSequence(int[] seq) {
		sequence = seq;
	}
	
	public void setSequence(int size) {
		sequence = new int[size];
		for (int i=0; i<size; i++) {
			sequence[i] = i;
		}
	}

	/**
	 * Builds an identity prefix followed by seq, e.g. size 3 and {7,8} give {0,1,2,7,8}.
	 */
	public void setSequence(int size, int[] seq) {
		sequence = new int[seq.length+size];
		int i; int k=0;
		for (i=0; i<size; i++) {
			sequence[i] = i;
		}
		for (; i<seq.length+size; i++, k++) {
			sequence[i] = seq[k];
		}
	}

	/**
	 * pass is the step per frame and its sign is the direction; end is inclusive.
	 */
	public void setScene(int scene, int st, int end, int ps) {
		sceneId = scene;
		start = st;
		this.end = end;
		pass = ps;
		
		frame = st;
		deltaTime = 0;
	}

	public void setLooping(boolean loop, boolean mirror) {
		looping = loop;
		this.mirror = mirror;
	}

	public void setFPS(float FPS) {
		frameTime = 1000/FPS;
	}

	public void setFrame(int frm) {
		frame = frm;
	}

	public int getSceneId() {
		return sceneId;
	}


	public Image getImage(float dTime) {
		if (images==null) {
			return null;
		}

		deltaTime += dTime;
		if (deltaTime > frameTime) {
			// Leftover time is dropped rather than carried, so at most one frame advances per
			// call.
			deltaTime = 0;
			frame += pass;
			if (pass>0 && frame>end) {
				endFound();
			} else 
			if (pass<0 && frame<end) {
				endFound();
			}
		}
			
		return images[sequence[frame]];
	}

	/**
	 * Without looping, frame is clamped to end and onFinish fires again on every later frame step.
	 * Mirroring swaps start and end, reverses pass and steps once from the new start: start 0, end
	 * 3, pass 1 reaching frame 4 gives start 3, end 0, pass -1, frame 2.
	 */
	private void endFound() {
		if (!looping) {
			frame = end;
			if (onFinish != null) {
				onFinish.onFinish(sceneId);
			}
		} else {
			if (mirror) {
				int tmp = start;
				start = end;
				end = tmp;
				pass *= -1;
				frame = start;

				frame += pass;
				if (pass>0 && frame>end) {
					frame = start;
				} else 
				if (pass<0 && frame<end) {
					frame = start;
				}								
			} else {
				frame = start;
			}
		}
	}

}
