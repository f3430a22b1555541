/*
 * Base class for one game screen, bound to the Uge it is built with: subclasses supply update,
 * paint and lifecycle hooks and may override back-button, touch, music and slider callbacks. Touch
 * hit-testing uses clickAreas, rows of x, y, width and height; _checkClickArea converts event
 * coordinates with unConvertX and unConvertY and passes the matching row index to onClickArea.
 */
package com.tellaren.framework;

import android.view.MotionEvent;

public abstract class Screen {
	
	protected final Uge uge;
	
	/**
	 * Each row needs at least four entries; null turns off both hit-testing and printClickAreas.
	 */
	protected int[][] clickAreas = null;
	
	public Screen(Uge uge) {
		this.uge = uge;
	}
	
	public abstract void update(float deltaTime);
	
	public abstract void paint(float deltaTime);
	
	public void pause() {
	}
	
	public void resume() {
	}
	
	public abstract void onCreate();

	public abstract void onDestroy();
	
	public boolean backButton() {
		return false;
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
	public boolean onClickArea(MotionEvent event, int id) {
		return true;
	}

	public void onMusicCompleted(Music music) {
		
	}
	
	public void onSlideCompleted(Slider slide) {
		
	}
	
	public void setClickAreas(int[][] areas) {
		clickAreas = areas;
	}
	
	public void printClickAreas(int color) {
		Graphics g = uge.getGraphics();
		if (clickAreas!=null) {
			for (int i=0; i <clickAreas.length; i++) { 
				g.drawRect(clickAreas[i][0], clickAreas[i][1], clickAreas[i][2], clickAreas[i][3], color);
			}
		}
	}
	
	// Walks the areas from last to first; stops when a hit area's handler returns false
	public void _checkClickArea(MotionEvent event) {
		if (clickAreas==null) {
			return;
		}
		// Coordinates are cast to int before conversion, dropping any fraction.
		int last_x = uge.getGraphics().unConvertX((int)event.getX());
		int last_y = uge.getGraphics().unConvertY((int)event.getY());
		for (int i=clickAreas.length-1; i>=0; i--) {
			// Edges are inclusive: the area {10,10,20,20} matches x and y from 10 through 30.
			if (last_x>=clickAreas[i][0] && last_y>=clickAreas[i][1] && last_x<=clickAreas[i][0]+clickAreas[i][2] && last_y<=clickAreas[i][1]+clickAreas[i][3]) {
				if (!onClickArea(event, i)) {
					break;
				}
			}
		}
	}
	
}
