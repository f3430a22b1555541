/*
 * Drawing contract for images, text and shapes, with a layer that maps logical coordinates to the
 * drawing surface. enableScale, setScale and setBorders configure that mapping, and the scale,
 * unScale and unConvert methods convert between the two spaces. Images come from loadImage or
 * createImage and are drawn through the drawImage family, and getCanvas exposes the underlying
 * Android Canvas for anything the interface lacks.
 */
package com.tellaren.framework;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Graphics {

	/**
	 * The DEPTH_ values are the depth argument of createImage; LINE_ROUND is a style for the
	 * seven-argument drawLine.
	 */
	public static final int 
		LINE_ROUND = 0x0a,
		DEPTH_RGB565 = 0x00,
		DEPTH_ARGB8888 = 0x01;
	
	public Image loadImage(int res_id, boolean transparency);
	
	public Image loadImage(int res_id, boolean transparency, float autoScaleUnit);
	
	public Image loadImage(int res_id, boolean transparency, float autoScaleX, float autoScaleY);

	public Image createImage(float width, float height, int depth, int fillColor, boolean center);
	
	public void drawImage(Image image, float x, float y);
	
	public void drawImageAlreadySized(Image image, float x, float y);

	public void drawImage(Image image, float x, float y, float dx, float dy, float w, float h);

	public void drawImageAlreadySized(Image image, float x, float y, float dx, float dy, float w, float h);
	
	public void drawImageAlphaBright(Image image, float x, float y, float alpha, float bright);
	
	public void drawFast(Image image, float x, float y);

	public void drawScaledImage(Image image, float x, float y, float w, float h);
	
	public void drawRotate(Image image, float x, float y, float angle);

	public void drawScaledImage(Image image, float x, float y, float w, float h, float dx, float dy, float dw, float dh, boolean center);
	
	public void clearScreen(int color);

	public void drawARGB(int a, int r, int g, int b);

	public void drawString(String str, float x, float y, Paint paint);

	public void drawStringAlreadySized(String str, float x, float y, Paint paint);

	public void drawStringRotate(String str, float x, float y, float angle, Paint paint);
	
	public void drawLine(float x1, float y1, float x2, float y2, int size, int color);

	public void drawLine(float x1, float y1, float x2, float y2, int size, int color, int style);
	
	public void drawCircle(float x, float y, float width, int color);
	
	/**
	 * Takes a position plus width and height rather than two corners; Screen.printClickAreas
	 * passes click-area rows in that order.
	 */
	public void drawRect(float x, float y, float width, float height, int color, boolean fill);
	
	public void drawRect(float x, float y, float width, float height, int color);

	public void setBorders(int left, int top, int right, int bottom);
	
	public void enableScale(int width, int height);
	
	public void setScale(float xScale, float yScale);
	
	public float getScaleX();

	public float getScaleY();

	public int getWidth();
	
	public int getHeight();

	/**
	 * The scaleX and scaleY conversions, and the unScale and unConvert ones, return int, so their
	 * results are whole coordinates.
	 */
	public int scaleX(int x);
	
	public int scaleY(int y);
	
	public int unScaleX(float x);

	public int unScaleY(float y);

	/**
	 * Screen._checkClickArea applies unConvertX and unConvertY to raw MotionEvent coordinates
	 * before comparing them with its click areas.
	 */
	public int unConvertX(float x);
	
	public int unConvertY(float y);

	public float getDPI();
	
	public int scaleFontSize(float newSize);
	
	public Canvas getCanvas();

}
