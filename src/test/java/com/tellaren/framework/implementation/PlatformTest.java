/*
 * Robolectric tests that check how the running game activity works with the platform: opening
 * links, placing a banner, opening a sign-in session before a post, setting the wallpaper, reading
 * package signatures, heap size and exit, and file I/O. Each test gets a fresh game from setUp.
 * Shadows record what the game hands to the platform, such as started intents, the stored
 * wallpaper bitmap and package info, and the assertions read those records back.
 */
package com.tellaren.framework.implementation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.Session;
import com.google.ads.AdView;
import com.tellaren.framework.AdsCtrl;
import com.tellaren.framework.FileIO;
import com.tellaren.framework.Graphics;
import com.tellaren.framework.Image;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Base64;

public class PlatformTest extends GameCase {

	private AndroidUge uge;

	@Before
	public void setUp() {
		// Runs before every test, so no state carries over between tests; only the game field of
		// what start() returns is kept.
		uge = start().game;
	}

	private String opened() {
		// Each call takes the next intent from the shadow's queue of started activities, so calls
		// must follow the order in which the game launched them.
		return shadowOf(uge).getNextStartedActivity().getDataString();
	}

	@Test
	public void linksOpenAViewIntent() {
		uge.browserURL("example.com/page", false);
		assertEquals("http://example.com/page", opened());
		uge.browserURL("https://example.com", false);
		assertEquals("https://example.com", opened());
		uge.googlePlayApp("com.example.app");
		assertEquals("market://details?id=com.example.app", opened());
		uge.facebookPage("123", "Example");
		assertEquals("fb://page/123", opened());
	}

	@Test
	public void aBannerAskedForAtTheBottomStandsThere() {
		// The game has placed its banner already; the render view leaves that holder first.
		((ViewGroup) uge.renderView.getParent()).removeView(uge.renderView);
		uge.getAdsCtrl().useBanner("BANNER_AD_UNIT_ID", AdsCtrl.BANNER_SMALL, false);
		ViewGroup content = uge.findViewById(android.R.id.content);
		// The banner is expected as the second child of the first view under the content root.
		AdView banner = (AdView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		// A rule holding RelativeLayout.TRUE is set and 0 means unset, so the banner must be tied
		// to the bottom edge and not to the top.
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
	}

	@Test
	public void facebookPostOpensTheSessionForTheFeedDialog() {
		uge.facebookPost(new Bundle());
		assertTrue(Session.getActiveSession().isOpened());
		// Besides the open session, the "AndroidUge" log must hold this exact message.
		assertTrue(ShadowLog.getLogsForTag("AndroidUge").stream()
				.anyMatch(log -> log.msg.equals("Facebook session: true")));
	}

	/**
	 * A device whose wallpaper wants 1600x900.
	 */
	@Implements(WallpaperManager.class)
	public static class WideWallpaper extends ShadowWallpaperManager {
		@Implementation
		protected int getDesiredMinimumWidth() {
			return 1600;
		}

		@Implementation
		protected int getDesiredMinimumHeight() {
			return 900;
		}
	}

	@Test
	@Config(shadows = WideWallpaper.class)
	public void setWallpaperHandsOverTheBitmapEnlargedWhenAsked() {
		Image image = uge.getGraphics().createImage(100, 50, Graphics.DEPTH_ARGB8888, 0, true);
		ShadowWallpaperManager wallpaper = shadowOf(WallpaperManager.getInstance(uge));
		// With false the stored bitmap keeps the image's 100 px width; with true it is scaled to
		// the shadow's 1600x900 minimum.
		assertTrue(uge.setWallpaper(image, false));
		assertEquals(100, wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
		assertTrue(uge.setWallpaper(image, true));
		Bitmap large = wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(1600, large.getWidth());
		assertEquals(900, large.getHeight());
	}

	@Test
	public void packageKeyHashIsTheBase64Sha1OfEachSignature() throws Exception {
		// The same signature is listed twice so the joined output can be checked.
		Signature signature = new Signature("0102");
		shadowOf(uge.getPackageManager()).getInternalMutablePackageInfo(uge.getPackageName()).signatures =
				new Signature[] { signature, signature };
		// The expected value is the Base64 of the SHA-1 digest with a trailing newline, and the
		// two entries are joined by " , ".
		String hash = Base64.getEncoder().encodeToString(
				MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())) + "\n";
		assertEquals(hash + " , " + hash, uge.getPackageKeyHash(uge.getPackageName()));
		// An unknown package name yields null, not an exception.
		assertNull(uge.getPackageKeyHash("com.example.missing"));
	}

	@Test
	public void heapSizeAndExit() {
		// 1048576 is 1024 * 1024 bytes per MB; up to 0.01 MB of difference is allowed.
		assertEquals(Runtime.getRuntime().maxMemory() / 1048576.0, uge.heapSizeMB(), 0.01);
		uge.exit();
		assertTrue(uge.isFinishing());
	}

	@Test
	public void filesAreWrittenAndReadBackAndADirectoryIsMadeOnce() throws Exception {
		FileIO io = uge.getFileIO();
		try (OutputStream out = io.writeFile("test.dat")) {
			out.write(new byte[] { 1, 2, 3 });
		}
		try (InputStream in = io.readFile("test.dat")) {
			assertArrayEquals(new byte[] { 1, 2, 3 }, in.readAllBytes());
		}
		assertTrue(io.existFile("test.dat"));
		assertFalse(io.existDir("test.dat"));
		// A name already taken by a file is not a directory and cannot be made one, and making an
		// existing directory a second time also returns false.
		assertFalse(io.createDir("test.dat"));
		assertTrue(io.createDir("dir"));
		assertTrue(io.existDir("dir"));
		assertFalse(io.createDir("dir"));
		try {
			io.readFile("none.dat");
			// Reaching fail() means a missing file was opened without an IOException.
			fail();
		} catch (IOException expected) {
		}
	}
}
