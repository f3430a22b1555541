/*
 * Plays one sample loaded into a shared SoundPool and keeps the stream id that each play returns,
 * so stop can halt the latest stream.
 */
package com.tellaren.framework.implementation;

import android.media.SoundPool;

import com.tellaren.framework.Sound;

public class AndroidSound implements Sound {

	public AndroidSound(SoundPool sp,	int sid) {
		soundPool=sp;
		soundId=sid;
	}
	
	SoundPool soundPool;
    int soundId;

    
    float volume=1.0f;
    
    /**
     * Identificador del stream que está reproduciendo el sonido.
     * 
     */
    int streamId=-1;
    
	@Override
	public void play(float volume) {
		// Plays once at normal rate with equal left and right volume; the argument does not
		// replace the stored volume.
		streamId=soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	@Override
	public void play() {
		play(volume);
	}

	@Override
	public void stop() {
		if(streamId>=0){
			soundPool.stop(streamId);
		}
	}

	@Override
	public void dispose() {
		soundPool.unload(soundId);
	}

	@Override
	public void setVolume(float volume) {
		this.volume=volume;
	}

}
