/*
 * Plays one music track through a MediaPlayer that the constructor loads from an asset descriptor
 * and prepares. isPrepared records whether the player may start: stop clears it, and play prepares
 * again before starting. completed is set by the completion listener and cleared by play, and a
 * registered Screen is told each time the track ends. play and stop hold the object's lock, so a
 * prepare and a stop can't run into each other.
 */
package com.tellaren.framework.implementation;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.tellaren.framework.Music;
import com.tellaren.framework.Screen;

import java.io.IOException;

public class AndroidMusic implements Music, OnCompletionListener {

	MediaPlayer mediaPlayer;
	boolean isPrepared = false;
	boolean completed = false;
	Screen callback = null;

	public AndroidMusic(AssetFileDescriptor assetDescriptor) {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
					assetDescriptor.getStartOffset(), assetDescriptor.getLength());
			// The descriptor is closed once setDataSource has taken its file descriptor, offset
			// and length, and before prepare.
			assetDescriptor.close();
			mediaPlayer.prepare();
			isPrepared = true;
			// The listener is set only after a successful prepare; any IOException becomes a
			// RuntimeException.
			mediaPlayer.setOnCompletionListener(this);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music");
		}
	}

	/**
	 * A stopped player is prepared again first; a completed one starts over.
	 */
	@Override
	public void play() {
		// A track that is already playing is left as it is, and its completed flag is not touched.
		if (mediaPlayer.isPlaying()) {
			return;
		}
		try {
			synchronized (this) {
				// After stop the player must be prepared again before start can run.
				if (!isPrepared) {
					mediaPlayer.prepare();
					isPrepared = true;
				}
				// Cleared on every start, so isCompleted reports only the run that is playing now.
				completed = false;
				mediaPlayer.start();
			}
		} catch (IOException e) {
			throw new RuntimeException("Couldn't play music");
		}
	}

	@Override
	public void seekBegin() {
		mediaPlayer.seekTo(0);
	}

	@Override
	public void stop() {
		synchronized (this) {
			// stop is called only on a prepared player. isPrepared ends up false in every case, so
			// the next play prepares again.
			if (isPrepared) {
				mediaPlayer.stop();
			}
			isPrepared = false;
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	@Override
	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public boolean isLooping() {
		return mediaPlayer.isLooping();
	}

	@Override
	public boolean isCompleted() {
		return completed;
	}

	@Override
	public void setCompletionCallback(Screen scr) {
		callback = scr;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// The flag is set before the callback runs, so the screen already sees isCompleted true.
		completed = true;
		if (callback != null) {
			callback.onMusicCompleted(this);
		}
	}

	@Override
	public void dispose() {
		// After release the player can't be used again.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();
	}
}
