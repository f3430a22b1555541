package com.tellaren.framework.implementation;

import static org.junit.Assert.assertTrue;

import com.ralderia.beaverbuilder.SaveData;
import com.ralderia.beaverbuilder.ScreenMenu;
import com.tellaren.framework.Music;
import com.tellaren.framework.Screen;
import com.tellaren.framework.Slider;
import com.tellaren.framework.Uge;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Tests that run the game on a 1280x720 landscape display in native graphics. Robolectric keeps
 * the app's static fields from one test to the next, so start() resets what was saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameCase {

	protected Device device;

	protected Device start() {
		SaveData.mounted = null;
		SaveData.sound = true;
		SaveData.music = true;
		SaveData.currentToy = 0;
		device = new Device();
		assertTrue(device.waitFor(ScreenMenu.class));
		return device;
	}

	/**
	 * A screen that records the music that completed and the slider positions it was told of.
	 */
	public static class Listener extends Screen {
		public final List<Object> told = new ArrayList<Object>();

		public Listener(Uge uge) {
			super(uge);
		}

		public void update(float deltaTime) {}
		public void paint(float deltaTime) {}
		public void onCreate() {}
		public void onDestroy() {}

		@Override
		public void onMusicCompleted(Music music) {
			told.add(music);
		}

		@Override
		public void onSlideCompleted(Slider slide) {
			told.add(slide.position);
		}
	}

	@After
	public void close() {
		if (device != null) {
			device.close();
		}
	}
}
