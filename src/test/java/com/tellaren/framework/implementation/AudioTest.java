/*
 * Tests the audio layer on a started game. Sounds and music are made from resource ids and asset
 * paths. Resources.play is silent while SaveData.sound is off, and an asset that doesn't exist
 * throws a RuntimeException. The music test goes through the Resources helpers: a switch that
 * turns SaveData.music off and back on, pause and resume keeping the position, completion telling
 * the screen, and stop. Device makes every track last 2000 ms, so after 500 ms plus 2000 ms of
 * idling the track has ended.
 */
package com.tellaren.framework.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralderia.beaverbuilder.R;
import com.ralderia.beaverbuilder.Resources;
import com.ralderia.beaverbuilder.SaveData;
import com.tellaren.framework.Audio;
import com.tellaren.framework.Music;
import com.tellaren.framework.Sound;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class AudioTest extends GameCase {

	private Audio audio;

	@Before
	public void setUp() {
		start();
		audio = device.game.getAudio();
	}

	@Test
	public void soundsAndMusicComeFromIdsAndAssetsAndSoundsPlayOnlyWhenOn() {
		Sound button = audio.createSound(R.raw.button);
		device.sounds().clearPlayed();
		SaveData.sound = false;
		Resources.play(button);
		assertFalse(device.sounds().wasResourcePlayed(R.raw.button));
		SaveData.sound = true;
		Resources.play(button);
		assertTrue(device.sounds().wasResourcePlayed(R.raw.button));

		assertNotNull(audio.createSound("sounds/tone.wav"));
		Music tone = audio.createMusic("sounds/tone.wav");
		tone.play();
		assertTrue(tone.isPlaying());
		try {
			audio.createSound("sounds/none.wav");
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void musicSwitchesPausesResumesStopsAndTellsItsScreenWhenDone() {
		AndroidMusic track = (AndroidMusic) audio.createMusic(R.raw.theme);
		Listener screen = new Listener(device.game);
		// Clearing lastMusic makes musicPlay start this track without a previous one to stop.
		Resources.lastMusic = null;
		Resources.musicPlay(track, false, screen);
		assertTrue(track.isPlaying());
		Resources.musicSwitch(false);
		assertFalse(track.isPlaying());
		assertFalse(SaveData.music);
		Resources.musicSwitch(false);
		assertTrue(track.isPlaying());
		assertFalse(track.isLooping());

		device.idle(500);
		Resources.musicPause();
		// The position is read from the MediaPlayer itself. Resuming must continue from there and
		// not go back to 0.
		int at = track.mediaPlayer.getCurrentPosition();
		assertTrue(at > 0);
		Resources.musicResume();
		assertTrue(track.isPlaying());
		assertTrue(track.mediaPlayer.getCurrentPosition() >= at);

		device.idle(2000);
		// The listener is told once, with the track itself. musicResume then starts a completed
		// track again.
		assertTrue(track.isCompleted());
		assertEquals(Arrays.asList(track), screen.told);
		Resources.musicResume();
		assertTrue(track.isPlaying());
		Resources.musicStop();
		assertFalse(track.isPlaying());
	}
}
