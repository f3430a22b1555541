/*
 * Shows a black screen while the game starts: onCreate loads the save data. After the first frame
 * is painted, update creates the fonts, then the sounds and the theme on the next update. It then
 * moves on to the menu, or straight to the game in debug mode.
 */
package com.ralderia.beaverbuilder;

import android.graphics.Typeface;

import com.tellaren.framework.Screen;
import com.tellaren.framework.Uge;

public class ScreenLoading extends Screen
{
	long timer;
	/**
	 * 0 when nothing has been painted yet, 1 after the first frame, 2 once the fonts are loaded,
	 * and 3 once the sounds are loaded and the screen is ready to leave.
	 */
	int painted = 0;
	
	public ScreenLoading(Uge uge)
	{
		super(uge);
	}

	@Override
	public void onCreate()
	{
		timer = uge.getTimeMilli();
		
		SaveData.load(uge);
	}
	
	@Override
	public void onDestroy()
	{
		System.gc();
	}
	
	@Override
	public void update(float deltaTime)
	{
		// Resources are loaded in steps, after the first frame has been painted
		if(painted == 1)
		{
			painted = 2;
			
			Resources.impact = Typeface.createFromAsset(uge.getAssetsUge(), "fonts/impact.ttf");
			Resources.arial = Typeface.createFromAsset(uge.getAssetsUge(), "fonts/arial.ttf");
			Resources.arialbold = Typeface.createFromAsset(uge.getAssetsUge(), "fonts/arialbold.ttf");
			Resources.arialblack = Typeface.createFromAsset(uge.getAssetsUge(), "fonts/arialblack.ttf");
			Resources.arialround = Typeface.createFromAsset(uge.getAssetsUge(), "fonts/arlrdbd.ttf");
		}
		else if(painted == 2)
		{
			painted = 3;
			
			Resources.next = uge.getAudio().createSound(R.raw.button);
            // The back and next effects share one Sound object.
            Resources.back = Resources.next;
			Resources.cheers = uge.getAudio().createSound(R.raw.cheers);
			
			Resources.theme = uge.getAudio().createMusic(R.raw.theme);
			Resources.theme.setLooping(true);
			Resources.theme.setVolume(0.5f);
		}
		
		if(painted > 2)
		{
			// Waits until more than 10 ms have passed since onCreate; debug mode skips the wait.
			if(uge.getTimeMilli() - timer > 10 || uge.isDebugMode())
			{				
				restartScreen();
			}
		}
	}
	
	public void restartScreen()
	{
		if(uge.isDebugMode()) uge.setScreen(new ScreenGame(uge));
		else uge.setScreen(new ScreenMenu(uge));
	}

	@Override
	public void paint(float deltaTime)
	{
		uge.getGraphics().clearScreen(0xff000000);
		if(painted == 0) painted = 1;
	}
}
