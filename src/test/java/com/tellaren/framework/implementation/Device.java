package com.tellaren.framework.implementation;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralderia.beaverbuilder.BeaverBuilder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;

/**
 * Does the device's part for the game under Robolectric: starts BeaverBuilder, lets time pass
 * (the main looper idles while the game's own render thread runs), and plays touches and Back.
 * The class that runs it sets a 1280x720 landscape mdpi display and native graphics.
 */
public class Device {

	public final ActivityController<BeaverBuilder> controller;
	public final BeaverBuilder game;

	public Device() {
		this(false);
	}

	public Device(boolean debugMode) {
		// MediaPlayer may play any file: a track lasts two seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		controller = Robolectric.buildActivity(BeaverBuilder.class).create();
		game = controller.get();
		game.setDebugMode(debugMode);
		controller.start().postCreate(null).resume().visible();
	}

	/**
	 * Lets ms milliseconds pass, in 10 ms steps, running the main looper's posted work.
	 */
	public void idle(long ms) {
		for (long t = 0; t < ms; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Idles until the current screen is of that class, for at most ten seconds.
	 */
	public boolean waitFor(Class<?> screen) {
		for (int i = 0; i < 1000; i++) {
			if (!game.hasScreenSwitch() && screen.isInstance(game.getCurrentScreen())) {
				idle(50);
				return true;
			}
			idle(10);
		}
		return false;
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		game.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Down, moves in steps of at most 10 px with the last exactly on (x2, y2), then up.
	 */
	public void drag(float x, float y, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		int steps = (int) Math.ceil(Math.max(Math.abs(x2 - x), Math.abs(y2 - y)) / 10) + 1;
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x + (x2 - x) * i / steps, y + (y2 - y) * i / steps);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void back() {
		game.onBackPressed();
	}

	/**
	 * A copy of the framebuffer: the render thread stops between frames, and the current screen
	 * paints one frame of what the steps so far have done.
	 */
	public Bitmap screen() {
		AndroidRenderView view = game.renderView;
		view.pause();
		game.getCurrentScreen().paint(0);
		Bitmap copy = view.framebuffer.copy(Bitmap.Config.ARGB_8888, false);
		view.resume();
		return copy;
	}

	/**
	 * Stops the render thread, so that the test drives update and paint itself.
	 */
	public void stopLoop() {
		game.renderView.pause();
	}

	public boolean running() {
		return game.renderView.renderThread.isAlive();
	}

	public ShadowSoundPool sounds() {
		return shadowOf(((AndroidAudio) game.getAudio()).soundPool);
	}

	/**
	 * Ends the activity's life and its render thread.
	 */
	public void close() {
		if (game.renderView.running) {
			controller.pause();
		}
		controller.stop().destroy();
	}
}
