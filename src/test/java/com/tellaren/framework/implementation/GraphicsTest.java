/*
 * Tests AndroidGraphics on bitmaps of chosen sizes: scaling and borders, drawing of lines, text
 * and images, and images made with the graphics. enableScale fits the layout size into the
 * framebuffer and keeps the aspect ratio, centring the result. unConvertX and unConvertY map
 * framebuffer points back to layout units. Images keep logical sizes, but their bitmaps are sized
 * by the scale.
 */
package com.tellaren.framework.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.ralderia.beaverbuilder.R;
import com.tellaren.framework.Graphics;
import com.tellaren.framework.Image;

import org.junit.Before;
import org.junit.Test;

public class GraphicsTest extends GameCase {

	/**
	 * The expected pixel colours. ORANGE is the colour of the toy0801 part image.
	 */
	static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF, ORANGE = 0xFFE58139;

	private AndroidGraphics g;

	@Before
	public void setUp() {
		start();
		g = graphics(400, 300);
	}

	private AndroidGraphics graphics(int width, int height) {
		return new AndroidGraphics(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), device.game);
	}

	private int pixel(int x, int y) {
		return g.framebuffer.getPixel(x, y);
	}

	@Test
	public void enableScaleKeepsTheAspectCentresTheLayoutAndMapsTouchesBack() {
		g = graphics(1280, 800);
		// With a 1280x800 framebuffer the scale is 1, and the 720-high layout is centred with (800
		// - 720) / 2 = 40 rows above it. Red therefore covers rows 40 to 759, and row 40 maps back
		// to 0.
		g.enableScale(1280, 720);
		g.drawRect(0, 0, 1280, 720, RED);
		assertEquals(0, pixel(0, 39));
		assertEquals(RED, pixel(0, 40));
		assertEquals(RED, pixel(1279, 759));
		assertEquals(0, pixel(0, 760));
		assertEquals(0, g.unConvertY(40));

		g = graphics(320, 470);
		// 320 / 1280 gives a scale of 0.25 and a layout 180 high, so (470 - 180) / 2 = 145. Red
		// covers rows 145 to 324. x 160 maps to 160 / 0.25 = 640, and y 235 maps to (235 - 145) /
		// 0.25 = 360.
		g.enableScale(1280, 720);
		assertEquals(0.25f, g.getScaleX(), 0);
		assertEquals(0.25f, g.getScaleY(), 0);
		g.drawRect(0, 0, 1280, 720, RED);
		assertEquals(0, pixel(0, 144));
		assertEquals(RED, pixel(0, 145));
		assertEquals(RED, pixel(319, 324));
		assertEquals(0, pixel(0, 325));
		assertEquals(640, g.unConvertX(160));
		assertEquals(360, g.unConvertY(235));

		g = graphics(1920, 1080);
		g.enableScale(1280, 720);
		// 1920 / 1280 is a scale of 1.5, so font size 12 becomes 18.
		assertEquals(18, g.scaleFontSize(12));

		g = graphics(1000, 1000);
		// The borders leave 50 px at the sides and 100 px above and below, which is 900x800. The
		// 800x400 layout scales by 1.125 to 900x450 and is centred at 100 + 175 = 275. Red covers
		// x 50 to 949 and y 275 to 724. Calling enableScale a second time doesn't compound the
		// scale.
		g.setBorders(50, 100, 50, 100);
		g.enableScale(800, 400);
		g.enableScale(800, 400);
		g.drawRect(0, 0, 800, 400, RED);
		assertEquals(0, pixel(49, 275));
		assertEquals(0, pixel(50, 274));
		assertEquals(RED, pixel(50, 275));
		assertEquals(RED, pixel(949, 724));
		assertEquals(0, pixel(950, 724));
		assertEquals(0, pixel(949, 725));
	}

	@Test
	public void linesAndTextLandWhereAsked() {
		// A 4 px line on y 50 covers rows 49 and 50 but not row 45.
		g.drawLine(0, 50, 200, 50, 4, RED);
		g.drawLine(0, 20, 200, 20, 4, BLUE, Graphics.LINE_ROUND);
		assertEquals(RED, pixel(100, 49));
		assertEquals(RED, pixel(100, 50));
		assertEquals(0, pixel(100, 45));
		assertEquals(BLUE, pixel(100, 20));

		Paint pen = new Paint();
		pen.setColor(BLUE);
		pen.setTextSize(40);
		g.drawString("MM", 10, 200, pen);
		int inside = 0, outside = 0;
		for (int x = 0; x < 400; x++) {
			for (int y = 100; y < 300; y++) {
				if (Color.blue(pixel(x, y)) > 0) {
					// Text drawn with baseline 200 at size 40 must put every blue pixel at x 10 or
					// more and y 161 to 200.
					if (x >= 10 && y > 160 && y <= 200) inside++;
					else outside++;
				}
			}
		}
		assertTrue(inside > 200);
		assertEquals(0, outside);
	}

	@Test
	public void imagesLandWhereAndAsBigAsAsked() {
		Image part = g.loadImage(R.drawable.toy0801, true);
		// The 180x140 part drawn at 10,20 covers 10 to 189 and 20 to 159.
		g.drawImage(part, 10, 20);
		assertEquals(ORANGE, pixel(10, 20));
		assertEquals(ORANGE, pixel(189, 159));
		assertEquals(0, pixel(190, 160));

		g.clearScreen(WHITE);
		g.drawScaledImage(part, 0, 0, 90, 70);
		assertEquals(ORANGE, pixel(89, 69));
		assertEquals(WHITE, pixel(90, 70));

		g.clearScreen(WHITE);
		g.drawRotate(part, 0, 0, 90);
		assertEquals(ORANGE, pixel(25, 150));
		assertEquals(WHITE, pixel(170, 10));

		g.clearScreen(WHITE);
		// Brightness -1 turns the part black. Alpha 0.5 over white gives (229 + 255) / 2 = 242,
		// (129 + 255) / 2 = 192 and (57 + 255) / 2 = 156, within 2.
		g.drawImageAlphaBright(part, 0, 0, 1f, -1f);
		g.drawImageAlphaBright(part, 200, 0, 0.5f, 0f);
		assertEquals(0xFF000000, pixel(50, 50));
		int half = pixel(250, 50);
		assertEquals(242, Color.red(half), 2);
		assertEquals(192, Color.green(half), 2);
		assertEquals(156, Color.blue(half), 2);
	}

	@Test
	public void aSourceRectangleIsInBitmapPixelsOrInTheImagesOwnUnits() {
		AndroidGraphics doubled = graphics(256, 144);
		// A 256x144 framebuffer for a 128x72 layout has scale 2, so a 100x50 image gets a bitmap
		// 200 wide.
		doubled.enableScale(128, 72);
		Image halves = doubled.createImage(100, 50, Graphics.DEPTH_ARGB8888, 0, true);
		assertEquals(100, halves.getWidth());
		assertEquals(200, halves.getBitmap().getWidth());
		assertEquals(Bitmap.Config.RGB_565,
				doubled.createImage(10, 10, Graphics.DEPTH_RGB565, 0, true).getBitmap().getConfig());
		Graphics inside = halves.getGraphics();
		// The image's own graphics draws in bitmap pixels. The bitmap is red in columns 0 to 99
		// and blue in columns 100 to 199.
		inside.drawRect(0, 0, 100, 100, RED);
		inside.drawRect(100, 0, 100, 100, BLUE);

		// With the flag true, source x 50 is in image units, which is bitmap column 100, so blue.
		// With false it is bitmap column 50, so red. Each case fills 100x100 at its target.
		g.drawScaledImage(halves, 0, 0, 100, 100, 50, 0, 50, 50, true);
		g.drawScaledImage(halves, 150, 0, 100, 100, 50, 0, 50, 50, false);
		assertEquals(BLUE, pixel(1, 1));
		assertEquals(BLUE, pixel(98, 98));
		assertEquals(0, pixel(101, 50));
		assertEquals(RED, pixel(151, 1));
		assertEquals(RED, pixel(248, 98));
		assertEquals(0, pixel(251, 50));

		// Position 10,10 is scaled to 20,20. The 100-pixel source from bitmap column 100 then
		// covers 20 to 119 in blue.
		doubled.drawImage(halves, 10, 10, 100, 0, 100, 100);
		assertEquals(0, doubled.framebuffer.getPixel(19, 19));
		assertEquals(BLUE, doubled.framebuffer.getPixel(20, 20));
		assertEquals(BLUE, doubled.framebuffer.getPixel(119, 119));
		assertEquals(0, doubled.framebuffer.getPixel(120, 120));
	}

	@Test
	public void anImageIsFilledBrightensDrawsIntoItselfAndIsDisposed() {
		// The fill colour is applied at creation. clearScreen on the image's graphics draws into
		// the same bitmap.
		Image image = g.createImage(10, 10, Graphics.DEPTH_ARGB8888, 0xFF323232, true);
		assertEquals(0xFF323232, image.getBitmap().getPixel(5, 5));
		image.getGraphics().clearScreen(0xFF646464);
		assertEquals(0xFF646464, image.getBitmap().getPixel(5, 5));
		// setBright(50) adds 50 to each channel, 100 + 50 = 150. dispose recycles the bitmap.
		image.setBright(50);
		assertEquals(0xFF969696, image.getBitmap().getPixel(5, 5));
		image.dispose();
		assertTrue(image.getBitmap().isRecycled());
	}
}
