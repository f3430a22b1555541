/*
 * Runs the whole game through Device by tapping and dragging at display coordinates. Each test
 * then checks three things: framebuffer pixels, to see where the parts are drawn; the SaveData
 * statics; and the bytes of the save file. play() opens the game from the menu. finishToy0 places
 * all three parts of toy 0. pixel() takes a fresh frame on every call. Where a test reads several
 * pixels of one frame, it takes a single screen() copy instead.
 */
package com.ralderia.beaverbuilder;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.tellaren.framework.implementation.Device;
import com.tellaren.framework.implementation.GameCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/**
 * Toy 0's parts are 180x140 rectangles: orange at 226,101 (suitcase 855,170), green at 259,443
 * (suitcase 855,170, on top) and purple at 238,412 (suitcase 845,480).
 */
public class GameTest extends GameCase {

	/**
	 * These are the colours the part images are drawn in. OVERLAY is the colour the tests find at
	 * 0,0 while the overlay is shown.
	 */
	static final int ORANGE = 0xFFE58139, GREEN = 0xFF39E581, PURPLE = 0xFF8139E5;
	static final int OVERLAY = 0xFF0099FF;

	/**
	 * The tap at 925,390 is where the menu's play action is. The game screen must be current
	 * before the test goes on.
	 */
	private void play() {
		start();
		device.tap(925, 390);
		assertTrue(device.waitFor(ScreenGame.class));
	}

	/**
	 * Each call goes through Device.screen, which pauses the render thread, paints a frame and
	 * resumes the thread.
	 */
	private int pixel(int x, int y) {
		return device.screen().getPixel(x, y);
	}

	/**
	 * Each drag keeps its grab offset within the part. Green lies on top in the 855,170 suitcase,
	 * so it is taken first. Grabbed at 900,200, which is offset 45,30, and dropped at 304,473, its
	 * top-left lands exactly on 259,443. Orange then shows at 900,200 and goes to 271,131, which
	 * is 226,101. Purple is grabbed at 900,520, offset 55,40 from 845,480, and dropped at 293,452,
	 * which is 238,412.
	 */
	private void finishToy0() {
		device.drag(900, 200, 304, 473);
		device.drag(900, 200, 271, 131);
		device.drag(900, 520, 293, 452);
	}

	/**
	 * Reads the whole save file at the path StartTest.saveFile picks.
	 */
	private static byte[] saved() throws Exception {
		return Files.readAllBytes(StartTest.saveFile().toPath());
	}

	@Test
	public void menuPlayOpensFirstUnfinishedToyAndMoreGamesAsksTheStore() {
		start();
		// Marks toy 0 as finished, so play must open toy 1. The tap at 925,530 must start an
		// activity with the store search link.
		SaveData.mounted[0] |= 1;
		device.tap(925, 530);
		assertEquals("market://search?q=pub:Example+Developer",
				shadowOf(device.game).getNextStartedActivity().getDataString());
		device.tap(925, 390);
		assertTrue(device.waitFor(ScreenGame.class));
		assertEquals(1, SaveData.currentToy);
		assertEquals(ToyList.toyNames[1], ToyList.toyName);
	}

	@Test
	public void aPartIsGrabbedMovedSnappedAndDropped() {
		play();
		// A drag that starts away from every part moves nothing, so green is still on top in the
		// suitcase.
		device.drag(600, 650, 300, 150);
		assertEquals(GREEN, pixel(900, 200));

		// The part's top-left goes to 500-45 by 300-30, which is 455,270. Pixels 456,271 and
		// 634,409 lie just inside its 180x140 corners, and orange shows where green was.
		device.drag(900, 200, 500, 300);
		Bitmap screen = device.screen();
		assertEquals(GREEN, screen.getPixel(456, 271));
		assertEquals(GREEN, screen.getPixel(634, 409));
		assertEquals(ORANGE, screen.getPixel(900, 200));

		device.sounds().clearPlayed();
		// Grabbed 5,5 inside the part at 455,270 and let go at 284,468. The top-left ends 20 px
		// from green's place at 259,443, and the button sound must play.
		device.touch(ACTION_DOWN, 460, 275);
		device.touch(ACTION_MOVE, 284, 468);
		device.touch(ACTION_UP, 284, 468);
		assertTrue(device.sounds().wasResourcePlayed(R.raw.button));

		// 430,575 lies inside green's placed rectangle, and green is still drawn there after the
		// drag.
		device.drag(430, 575, 600, 650);
		assertEquals(GREEN, pixel(430, 575));
	}

	@Test
	public void theLastPartWinsTheToyAndTheOverlayAnswersAfterTwoSeconds() throws Exception {
		play();
		finishToy0();
		assertTrue(device.sounds().wasResourcePlayed(R.raw.cheers));
		// Placing the last part sets bit 0 of mounted[0], and the same bit in byte 6 of the file,
		// where mounted[t] is kept at byte 6 + t.
		assertEquals(1, SaveData.mounted[0] & 1);
		assertEquals(1, saved()[6] & 1);
		Bitmap screen = device.screen();
		int red = 0;
		// Counts pixels of that red in x 200..619 and y 130..204. More than 50 are needed.
		for (int x = 200; x < 620; x++) {
			for (int y = 130; y < 205; y++) {
				if (screen.getPixel(x, y) == 0xFFF90101) red++;
			}
		}
		assertTrue(red > 50);
		assertNotEquals(OVERLAY, screen.getPixel(0, 0));

		// A tap during the first two seconds leaves the toy unchanged. After 2100 ms the overlay
		// covers 0,0, and a tap at the same spot opens toy 1.
		device.tap(507, 360);
		device.idle(2100);
		assertEquals(0, SaveData.currentToy);
		assertEquals(OVERLAY, pixel(0, 0));
		device.tap(507, 360);
		device.idle(200);
		assertEquals(1, SaveData.currentToy);
	}

	@Test
	public void restartAndAgainPutEveryPartBackAndClearTheToy() throws Exception {
		play();
		device.drag(900, 200, 304, 473);
		// The tap at 917,55 restarts the toy and sends the placed green part back to the suitcase.
		device.tap(917, 55);
		device.idle(100);
		assertEquals(GREEN, pixel(900, 200));

		finishToy0();
		device.idle(2100);
		// The tap at 308,360 on the finished overlay clears the toy's bit in memory and on file,
		// and it puts green and purple back in their suitcases.
		device.tap(308, 360);
		device.idle(100);
		assertEquals(0, SaveData.mounted[0] & 1);
		assertEquals(0, saved()[6] & 1);
		Bitmap screen = device.screen();
		assertEquals(GREEN, screen.getPixel(900, 200));
		assertEquals(PURPLE, screen.getPixel(900, 520));
	}

	@Test
	public void nextWrapsAfterTheNinthToyAndOpensACompletedToyAssembled() {
		start();
		// With toys 0 to 7 finished, play opens toy 8. The tap at 1160,55 then wraps round to toy
		// 0.
		for (int t = 0; t < 8; t++) SaveData.mounted[t] = 1;
		device.tap(925, 390);
		assertTrue(device.waitFor(ScreenGame.class));
		assertEquals(8, SaveData.currentToy);

		device.tap(1160, 55);
		device.idle(200);
		assertEquals(0, SaveData.currentToy);
		Bitmap screen = device.screen();
		// 230,105 lies inside orange's place at 226,101, so a finished toy opens assembled and
		// with the overlay shown.
		assertEquals(ORANGE, screen.getPixel(230, 105));
		assertEquals(OVERLAY, screen.getPixel(0, 0));
		device.tap(507, 360);
		device.idle(200);
		assertEquals(1, SaveData.currentToy);
	}

	@Test
	public void backGoesToTheMenuWithAnInterstitialThenFinishes() {
		play();
		device.back();
		assertTrue(device.waitFor(ScreenMenu.class));
		// The ads tag must have logged the interstitial as ready, and a second Back ends the
		// activity.
		assertTrue(ShadowLog.getLogsForTag("AndroidAds").stream()
				.anyMatch(log -> log.msg.equals("Interstitial ready.")));
		device.back();
		assertTrue(device.game.isFinishing());
	}

	@Test
	public void whatIsSavedIsWhatTheNextStartLoads() {
		start();
		SaveData.sound = false;
		SaveData.mounted[0] = 1;
		SaveData.mounted[1] = 1;
		SaveData.save(device.game);
		device.close();

		// The statics are set opposite to what was saved, so only loading can bring back sound
		// off. With toys 0 and 1 finished, the game opens toy 2.
		SaveData.sound = true;
		SaveData.mounted = null;
		device = new Device();
		assertTrue(device.waitFor(ScreenMenu.class));
		assertFalse(SaveData.sound);
		device.tap(925, 390);
		assertTrue(device.waitFor(ScreenGame.class));
		assertEquals(2, SaveData.currentToy);
	}

	@Test
	public void withSoundAndMusicSavedOffNothingIsHeard() {
		start();
		SaveData.sound = false;
		SaveData.music = false;
		SaveData.save(device.game);
		device.close();

		device = new Device();
		assertTrue(device.waitFor(ScreenMenu.class));
		assertFalse(Resources.theme.isPlaying());
		device.tap(925, 390);
		assertTrue(device.waitFor(ScreenGame.class));
		// The theme stays silent after pause and resume. A full play of toy 0, with restart,
		// overlay and Back, never plays the button or cheers sounds.
		device.controller.pause();
		device.controller.resume();
		assertFalse(Resources.theme.isPlaying());
		device.tap(917, 55);
		finishToy0();
		device.idle(2100);
		device.tap(507, 360);
		device.back();
		assertTrue(device.waitFor(ScreenMenu.class));
		assertEquals(1, SaveData.currentToy);
		assertFalse(device.sounds().wasResourcePlayed(R.raw.button));
		assertFalse(device.sounds().wasResourcePlayed(R.raw.cheers));
	}

	@Test
	public void anOutdatedOrShortFileIsRewrittenInTheCurrentFormat() throws Exception {
		start();
		File file = StartTest.saveFile();
		// A 5-byte file is read, and load returns true. The file is rewritten at 15 bytes with
		// bytes 3 and 4 set to 1.
		Files.write(file.toPath(), new byte[] { 0, 0, 0, 7, 0 });
		assertTrue(SaveData.load(device.game));
		byte[] saved = saved();
		assertEquals(15, saved.length);
		assertEquals(1, saved[3]);
		assertEquals(1, saved[4]);

		Files.write(file.toPath(), new byte[] { 0, 0, 0, 1, 0 });
		// Here load returns false, and the file is rewritten from memory. mounted[3] appears at
		// byte 6 + 3 = 9.
		SaveData.mounted[3] = 1;
		assertFalse(SaveData.load(device.game));
		saved = saved();
		assertEquals(15, saved.length);
		assertEquals(0, saved[4]);
		assertEquals(1, saved[9]);
	}

	@Test
	public void pauseStopsTheThemeAndTheLoopAndResumeStartsThem() {
		play();
		// Pausing must stop both the theme and the render thread, and resuming must start both
		// again.
		device.controller.pause();
		assertFalse(Resources.theme.isPlaying());
		assertFalse(device.running());
		device.controller.resume();
		assertTrue(Resources.theme.isPlaying());
		assertTrue(device.running());
	}

	@Test
	public void theBannerStandsTopLeftAndIsVisible() {
		start();
		ViewGroup content = device.game.findViewById(android.R.id.content);
		// The banner is the second child of the layout inside the content view. It is placed at
		// 0,0 and is 320 wide.
		View banner = ((ViewGroup) content.getChildAt(0)).getChildAt(1);
		assertTrue(banner instanceof AdView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
		assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(0, banner.getLeft());
		assertEquals(0, banner.getTop());
		assertEquals(320, banner.getWidth());
	}

	@Test
	public void debugModeOpensTheGameAfterLoading() {
		SaveData.mounted = null;
		// With debug mode on, start-up goes straight to the game screen and skips the menu.
		device = new Device(true);
		assertTrue(device.waitFor(ScreenGame.class));
	}
}
