package com.tellaren.framework;

import android.graphics.Bitmap;

/**
 * Handle to a bitmap-backed image that exposes its size, Bitmap, a Graphics and brightness, and is
 * released with dispose.
 */
public interface Image {

	public void setBright(int val);
	
	public void dispose();
	
	public Graphics getGraphics();
	
	public Bitmap getBitmap();
	
	public int getWidth();

	public int getHeight();
	
}
