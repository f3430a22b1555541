package com.tellaren.framework;

/**
 * Controls a music track: playback, seeking to the start, looping, volume, state queries, a
 * completion callback Screen, and release.
 */
public interface Music {

	public void play();

	public void seekBegin();
	
	public void stop();

	public void pause();

	public void setLooping(boolean looping);
	
	public void setVolume(float volume);

	public boolean isPlaying();

	public boolean isLooping();
	
	public boolean isCompleted();

	public void setCompletionCallback(Screen scr);

	public void dispose();

}
