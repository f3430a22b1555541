/*
 * Creates music and sound objects for the framework from asset paths or raw resource ids. Music
 * wraps a file descriptor in AndroidMusic, and every sound is loaded into one SoundPool shared by
 * all AndroidSound objects. A bad asset path throws RuntimeException, while resource-id music
 * returns null when no descriptor is obtained.
 */
package com.tellaren.framework.implementation;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.tellaren.framework.Audio;
import com.tellaren.framework.Music;
import com.tellaren.framework.Sound;

import java.io.IOException;

public class AndroidAudio implements Audio {
	
	public AndroidAudio(AndroidUge activity) {
		this.uge = activity;
		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		this.uge.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// At most 16 sounds play at once on the music stream.
		this.soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public Music createMusic(String filePath) {
		try {
			AssetFileDescriptor assetDescriptor = uge.getAssetsUge().openFd(filePath);
			return new AndroidMusic(assetDescriptor);
		} catch(IOException e) {
			throw new RuntimeException("Couldn't load music '" + filePath + "'");			
		}
	}
	
	@Override
	public Music createMusic(int id){
		AndroidMusic m;
		AssetFileDescriptor assetDescriptor = uge.getResourcesByUge().openRawResourceFd(id);
		if(assetDescriptor==null){
			Log.e("UgeAudio", "fail to create music.");
			m=null;			
		}
		else  m = new AndroidMusic(assetDescriptor);
	    return m;
	}

	@Override
	public Sound createSound(String filePath) {
		try {
			AssetFileDescriptor assetDescriptor = uge.getAssetsUge().openFd(filePath);
			int soundId = soundPool.load(assetDescriptor, 1);
			// Only the sound path closes its descriptor here; music hands its descriptor to
			// AndroidMusic instead.
			assetDescriptor.close();
			return new AndroidSound(soundPool, soundId);
		} catch(IOException e) {
			throw new RuntimeException("Couldn't load sound '" + filePath + "'");
		}
	}
	
	@Override
	public Sound createSound(int id) {
		// Priority 1, matching the asset-path overload.
		int soundId = soundPool.load(uge.getContextByUge() , id, 1);
		return new AndroidSound(soundPool, soundId);
	}

	
	AndroidUge uge;	
	SoundPool soundPool;	 	
}
