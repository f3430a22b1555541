/*
 * Replays the given steps on one Device once the menu screen is showing, and after each step saves
 * the screen and prints which screen class is current. The loop stops early once the activity is
 * finishing, and show then records only that fact.
 */
package com.tellaren.framework.implementation;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.ralderia.beaverbuilder.ScreenMenu;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the game under Robolectric (not part of the test run): mvn test -Dtest=Play
 * -Dsteps="925,390 960,200>300,400 back". Steps: X,Y a tap; X,Y>X2,Y2 a drag; back; wait
 * (2.5 s). After each step the screen is written to target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		Device device = new Device();
		device.waitFor(ScreenMenu.class);
		String steps = System.getProperty("steps", "").trim();
		// An empty property gives no steps, so only 00.png is saved; any run of whitespace
		// separates steps.
		String[] list = steps.isEmpty() ? new String[0] : steps.split("\\s+");
		show(device, 0, "start");
		// Steps that come after the game starts finishing are skipped.
		for (int i = 0; i < list.length && !device.game.isFinishing(); i++) {
			String step = list[i];
			if (step.equals("back")) {
				device.back();
			} else if (step.equals("wait")) {
				device.idle(2500);
			} else {
				// "960,200>300,400" splits into two ends and becomes a drag; "925,390" has one end
				// and becomes a tap; anything after a second ">" is ignored.
				String[] ends = step.split(">");
				float[] from = point(ends[0]);
				if (ends.length > 1) {
					float[] to = point(ends[1]);
					device.drag(from[0], from[1], to[0], to[1]);
				} else {
					device.tap(from[0], from[1]);
				}
			}
			// Every step, including wait, is followed by 500 ms of idling so the screen settles
			// before capture.
			device.idle(500);
			show(device, i + 1, step);
		}
		device.close();
	}

	private static float[] point(String text) {
		String[] xy = text.split(",");
		// "925,390" gives {925f, 390f}; text without a comma throws an
		// ArrayIndexOutOfBoundsException.
		return new float[] { Float.parseFloat(xy[0]), Float.parseFloat(xy[1]) };
	}

	private static void show(Device device, int n, String step) throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		// The number is zero-padded to two digits, so step 3 is saved as 03.png.
		File file = new File(dir, String.format("%02d.png", n));
		// A finishing game is not captured; only a line is printed.
		if (device.game.isFinishing()) {
			System.out.println(String.format("%02d %s: finished", n, step));
			return;
		}
		Bitmap screen = device.screen();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(String.format("%02d %s: %s -> %s", n, step,
				device.game.getCurrentScreen().getClass().getSimpleName(), file));
	}
}
