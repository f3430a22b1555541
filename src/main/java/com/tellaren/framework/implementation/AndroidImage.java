package com.tellaren.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.tellaren.framework.Graphics;
import com.tellaren.framework.Image;

/**
 * An image with a logical size (width, height) and the pixel size it is drawn at on the
 * framebuffer (scaledWidth, scaledHeight).
 */
public class AndroidImage implements Image {

	Bitmap bitmap;
	int width, height;
	int scaledWidth, scaledHeight;

	public AndroidImage(Bitmap bitmap, int width, int height, int scaledWidth, int scaledHeight) {
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
		this.scaledWidth = scaledWidth;
		this.scaledHeight = scaledHeight;
	}

	/**
	 * Adds val to each colour channel, as drawImageAlphaBright's bright does.
	 */
	@Override
	public void setBright(int val) {
		Bitmap bright = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix cm = new ColorMatrix(new float[] {
				1, 0, 0, 0, val,
				0, 1, 0, 0, val,
				0, 0, 1, 0, val,
				0, 0, 0, 1, 0});
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(bright).drawBitmap(bitmap, 0, 0, paint);
		bitmap.recycle();
		bitmap = bright;
	}

	@Override
	public void dispose() {
		bitmap.recycle();
	}

	/**
	 * Draws into this image's bitmap, which must be mutable (as createImage makes it).
	 */
	@Override
	public Graphics getGraphics() {
		return new AndroidGraphics(bitmap, null);
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	public int getScaledWidth() {
		return scaledWidth;
	}

	public int getScaledHeight() {
		return scaledHeight;
	}
}
