package com.tellaren.framework.auxiliary;

import android.graphics.Paint;

import com.tellaren.framework.Graphics;

public class FrameCtrl {
	
	/*
	 * Frame controller auxiliary class to calculate FPS
	 * */
	public FrameCtrl(Graphics graphic, Paint pen) {
		this.graphics = graphic;
		this.pen = pen;

		reset();
	}

	public void reset() {
		frameCount = 0;
		frameTime = 0;
	}

	/**
	 * The 1000 factor turns the mean frame time into FPS when deltaTime is in milliseconds.
	 */
	public void paint(float x, float y, float deltaTime) {
		frameTime += deltaTime;
		frameCount++;

		/*
		 * Paint current FPS on (x, y)
		 */

		graphics.drawString(String.format("%.2f", 1000 / (frameTime / frameCount)),
				(int) x, (int) y, pen);

		// Drop the weight of 100 average frames so the value follows recent frame times
		if (frameCount > 1000) {
			// Removes 100 average frames so the count stays near 1000 and recent frames weigh
			// more. Example: 1001 frames over 20020 ms average 20 ms; this leaves 901 frames over
			// 18020 ms, still 20 ms.
			frameTime -= frameTime / frameCount * 100; 
			frameCount -= 100;
		}
	}

	/*
	 * This class paint on what graphic?
	 */
	public Graphics graphics;

	/*
	 * What shape is the pen? How the paint is print on the graphic?
	 */
	public Paint pen;

	/*
	 * Accumulated frame time of the counted frames
	 */
	public double frameTime;

	/*
	 * Number of frames counted in frameTime
	 */
	public int frameCount;
}
