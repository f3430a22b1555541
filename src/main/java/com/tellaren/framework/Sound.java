package com.tellaren.framework;

/**
 * Controls a sound effect: play at the default or a given volume, stop, change volume and release.
 */
public interface Sound {

	public void play();
	
	public void play(float volume);

	public void stop();
	
	public void setVolume(float volume);

	public void dispose();

}
