/*
 * Swipeable image carousel over a list of image ids that keeps up to three decoded images, prev,
 * current and next, wrapping around at both ends. handleEvent records a drag and, on release,
 * turns it into a fixed-speed glide toward a target offset. paint draws the shifted images,
 * advances the glide and calls nextImage or prevImage when a full-width limit is passed.
 * Neighbours load lazily in paint, and the listener's onSlideCompleted runs after load and after
 * each change; load must run first or paint draws nothing.
 */
package com.tellaren.framework;

import android.view.MotionEvent;

public class Slider {

	public Uge uge;
	public float x, y;
	public Image prev = null, current = null, next = null;
	public int position;
	
	/**
	 * Equals position while the slider rests and -1 while it moves.
	 */
	public int lastPosition = -1;

	private float startX = 0, startY = 0;	
	private float fingerX = 0, fingerY = 0;
	private long fingerStart;
	private float fingerSpeed, limit;
	private boolean finger = false;
	public boolean moving = false;
	private Screen listener = null;
	public Graphics graphics;

	private boolean tryLoadPrev = false, tryLoadNext = false;

	/**
	 * Frames since the last change, capped at 10; neighbour loading waits until it is above zero,
	 * so the first frame after a change draws without decoding.
	 */
	private int frameAfterChange = 1;
	
	public int[] imageList;
	
	public Slider(Uge uge, float x, float y, Graphics graphics, int[] imageList) {
		this.uge = uge;
		this.x = x;
		this.y = y;
		this.graphics = graphics;
		this.imageList = imageList;
	}

	/**
	 * Positions at or past the list length restart at 0; negative ones are left as given.
	 */
	public void load(int pos) {
		position = pos;
		if (position >= imageList.length) {
			position = 0;
		}
		// Frees all three images, then clears the neighbour references so paint loads them again.
		dispose();
		current = uge.getGraphics().loadImage(imageList[position], true);
		next = null;
		prev = null;
		tryLoadNext = true;
		tryLoadPrev = true;
		
		frameAfterChange = 0;
		
		if (listener != null){
			listener.onSlideCompleted(this);
		}
	}

	public void dispose() {
		if (current != null) {
			current.dispose();
		}
		if (prev != null) {
			prev.dispose();
		}
		if (next != null) {
			next.dispose();
		}
		System.gc();
	}

	/**
	 * Does nothing until next has loaded; otherwise the old prev is freed and the window shifts,
	 * e.g. position 4 of 5 ids wraps to 0, and only a new next is requested.
	 */
	public void nextImage() {
		if (next == null) {
			return;
		}
		if (prev != null) {
			prev.dispose();
			prev = null;
			System.gc();
		}
		position++;
		if (position >= imageList.length) {
			position = 0;
		}
		prev = current;
		current = next;
		
		next = null;
		tryLoadNext = true;
		frameAfterChange = 0;
		
		if (listener != null){
			listener.onSlideCompleted(this);
		}
	}

	/**
	 * Mirror of nextImage: needs a loaded prev, frees next, wraps position 0 to the last index and
	 * requests only a new prev.
	 */
	public void prevImage() {
		if (prev == null) {
			return;
		}
		if (next != null) {
			next.dispose();
			next = null;
			System.gc();
		}
		position--;
		if (position < 0) {
			position = imageList.length - 1;
		}
		next = current;
		current = prev;
		prev = null;
		
		tryLoadPrev = true;
		frameAfterChange = 0;
		
		if (listener != null){
			listener.onSlideCompleted(this);
		}
	}

	/**
	 * Loads at most one neighbour per call, next before prev, at wrapped indices; with 5 ids at
	 * position 0, prev uses index 4. Each flag is cleared after one attempt.
	 */
	private void loadPrevNext() {
		if (tryLoadNext && next == null) {
			int id = position + 1;
			if (id >= imageList.length) {
				id = 0;
			}
			next = uge.getGraphics().loadImage(imageList[id], true);
			tryLoadNext = false;
		} else if (tryLoadPrev && prev == null) {
			int id = position - 1;
			if (id < 0) {
				id = imageList.length - 1;
			}
			prev = uge.getGraphics().loadImage(imageList[id], true);
			tryLoadPrev = false;
		}
	}

	public void paint(float deltaTime) {
		if (current == null) {
			return;
		}
		if (frameAfterChange > 0 && (tryLoadNext || tryLoadPrev)) {
			loadPrevNext();
		}
		if (frameAfterChange < 10) {
			frameAfterChange++;
		}
		if (moving) {
			// The offset is horizontal only; a negative offset brings next in from the right and a
			// positive one brings prev in from the left.
			int x = (int) (fingerX - startX);
			graphics.drawImage(current, x, 0);
			if (x < 0) {
				if (next != null) {
					graphics.drawImage(next, graphics.getWidth() + x, 0);
				}
			} else {
				if (prev != null) {
					graphics.drawImage(prev, x - graphics.getWidth(), 0);
				}
			}
			// After release, fingerX moves by fingerSpeed per unit of deltaTime until the offset
			// passes limit: limit 0 settles back with no change, while plus or minus the full
			// width completes a change.
			if (!finger) {
				fingerX += fingerSpeed * deltaTime;
				if (fingerSpeed < 0 && fingerX - startX < limit) {
					moving = false;
					if (limit < 0) {
						nextImage();
					}
				}
				if (fingerSpeed > 0 && fingerX - startX > limit) {
					moving = false;
					if (limit > 0) {
						prevImage();
					}
				}
			}
			lastPosition = -1;
		} else {
			graphics.drawImage(current, 0, 0);
			lastPosition = position;
		}
	}

	public void handleEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Events outside the rectangle from x, y spanning the graphics width and height are
		// ignored, a release included.
		if (x < this.x || y < this.y || x > this.x + graphics.getWidth() || y > this.y + graphics.getHeight()) {
			return;
		}
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// A new drag cannot start while an earlier glide is still running.
		if (action == MotionEvent.ACTION_DOWN && !moving) {
			moving = true;
			finger = true;
			startX = x;
			fingerX = x;
			startY = y;
			fingerY = y;
			fingerStart = uge.getTimeMilli();
		} else if (action == MotionEvent.ACTION_UP && finger) {
			finger = false;
			// A release with no horizontal movement ends the drag as a tap.
			if (fingerX == startX) {// finger suelto
				moving = false;
			} else {
				float abs = Math.abs(fingerX - startX);
				// Speed is in pixels per millisecond; zero elapsed time falls back to plus or
				// minus 3.5.
				float time = uge.getTimeMilli() - fingerStart;
				if (time > 0) {
					fingerSpeed = (fingerX - startX) / time;
				} else {
					fingerSpeed = fingerX - startX > 0 ? 3.5f : -3.5f;
				}
				// Short, slow drags bounce back by reversing speed with limit 0: 100 px over 500
				// ms on a 480-wide view gives 0.2, then -0.7, then -3.5 toward 0. Other drags aim
				// a full width in their direction.
				if (abs < graphics.getWidth() / 2
						&& Math.abs(fingerSpeed) < 0.6f) {
					fingerSpeed = -3.5f * fingerSpeed;
					limit = 0;
				} else {
					if (fingerSpeed > 0) {
						limit = graphics.getWidth();
					} else {
						limit = -graphics.getWidth();
					}
				}
				// Only the sign survives, so every glide runs at 3.5 per unit of deltaTime.
				if (fingerSpeed < 0) {
					fingerSpeed = -3.5f;
				} else if (fingerSpeed > 0) {
					fingerSpeed = 3.5f;
				}
			}
		} else if (finger) {
			fingerX = x;
			fingerY = y;
		}
	}

	public void setListener(Screen scr) {
		listener = scr;
	}

}
