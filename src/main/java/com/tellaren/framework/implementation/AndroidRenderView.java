package com.tellaren.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tellaren.framework.Screen;

/**
 * Runs the game loop on its own thread: screen switch, update and paint into the framebuffer,
 * then the framebuffer is shown on the surface, scaled to it.
 */
public class AndroidRenderView extends SurfaceView implements Runnable {

	AndroidUge uge;
	Bitmap framebuffer;
	Thread renderThread = null;
	SurfaceHolder holder;
	volatile boolean running = false;

	public AndroidRenderView(AndroidUge uge, int width, int height) {
		super(uge);
		this.uge = uge;
		this.framebuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		this.holder = getHolder();
	}

	public void resume() {
		running = true;
		renderThread = new Thread(this);
		renderThread.start();
	}

	/**
	 * deltaTime is in milliseconds. Without a canvas from the holder the frame is still updated
	 * and painted.
	 */
	@Override
	public void run() {
		Rect dstRect = new Rect();
		long startTime = System.nanoTime();
		while (running) {
			float deltaTime = (System.nanoTime() - startTime) / 1000000.0f;
			startTime = System.nanoTime();

			if (uge.hasScreenSwitch()) {
				uge.screenSwitch();
			}
			Screen screen = uge.getCurrentScreen();
			screen.update(deltaTime);
			screen.paint(deltaTime);

			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.getClipBounds(dstRect);
				canvas.drawBitmap(framebuffer, null, dstRect, null);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public void pause() {
		running = false;
		while (true) {
			try {
				renderThread.join();
				break;
			} catch (InterruptedException e) {
				// retry
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Screen screen = uge.getCurrentScreen();
		screen.onTouchEvent(event);
		screen._checkClickArea(event);
		return true;
	}
}
