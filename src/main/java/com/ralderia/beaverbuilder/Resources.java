/*
 * Holds the game's shared assets and sound settings in static fields: ScreenLoading fills in the
 * fonts, sounds and theme, and the screens read them. The play methods sound an effect only while
 * SaveData.sound is on. The music helpers all act on lastMusic, which musicPlay records, and
 * musicSwitch flips SaveData.music before pausing or resuming that track.
 */
package com.ralderia.beaverbuilder;

import android.graphics.Typeface;

import com.tellaren.framework.Image;
import com.tellaren.framework.Music;
import com.tellaren.framework.Screen;
import com.tellaren.framework.Sound;

public class Resources
{	
	/**
	 * Parallel to COLOR_COLOR: the same index gives a colour's name and its ARGB value, 11 entries
	 * each.
	 */
	public static final String[] COLOR_NAME = {
		"GRAY",
		"BROWN",
		"PURPLE",
		"BLACK",
		"WHITE",
		"PINK",
		"ORANGE",
		"YELLOW",
		"RED",
		"GREEN",
		"BLUE",
	};
	public static final int[] COLOR_COLOR = {
		0xFF888888, //GRAY
		0xFF72491D, //BROWN
		0xFF8424A5, //PURPLE
		0xFF090909, //BLACK
		0xFFFAFAFA, //WHITE
		0xFFFF00FF, //PINK
		0xFFE8820F, //ORANGE
		0xFFFFFF00, //YELLOW
		0xFFFF0000, //RED
		0xFF00FF00, //GREEN
		0xFF0000FF, //BLUE
	};
	
	// Fonts
	public static Typeface impact = null;
	public static Typeface arial = null;
	public static Typeface arialbold = null;
	public static Typeface arialblack = null;
	public static Typeface arialround = null;
	
	public static Image[] color = null;
	public static Sound next = null;
    public static Sound back = null;
	public static Sound cheers = null;
	public static Music theme = null;    
	
	public static void play(Sound s)
	{
		if(SaveData.sound) s.play();
	}
	
	public static void play(Sound s, double volume)
	{
		// The volume arrives as a double and is narrowed to float for the sound call.
		if(SaveData.sound) s.play((float)volume);
	}
	
	public static Music lastMusic = null;
	/**
	 * Toggles SaveData.music. A playing track is paused. A stopped or paused one is resumed,
	 * looping as asked, only when music has just been turned on.
	 */
	public static void musicSwitch(boolean looping)
	{
		SaveData.music = !SaveData.music;
		
		if(lastMusic != null)
		{
			if(lastMusic.isPlaying()) lastMusic.pause();
			else
			{
				if(SaveData.music)
				{
					lastMusic.play();
					lastMusic.setLooping(looping);
				}
			}
		}
	}
	
	public static void musicStop()
	{
		if(lastMusic != null) lastMusic.stop();
	}
	
	public static void musicPause()
	{
		if(lastMusic != null) lastMusic.pause();
	}
	
	public static void musicResume()
	{
		if(lastMusic != null) lastMusic.play();
	}
	
	public static void musicPlay(Music music, boolean looping, Screen onEnd)
	{
		boolean ok = true;
		// A track that is already playing is left alone and the new one is not started, but the
		// new one still becomes lastMusic below, so later pause, resume or switch calls act on it.
		if(lastMusic != null && lastMusic.isPlaying()) ok = false;
		
		if(SaveData.music && ok)
		{
			music.play();
			music.setLooping(looping);
			// onEnd is registered as the completion callback only when the track is actually
			// started here.
			if(onEnd != null) music.setCompletionCallback(onEnd);
		}
		lastMusic = music;
	}
}
