/*
 * Holds the game's single music player and an eight-stream sound pool as static state, with music
 * and sound switches saved in AwEngine.preferences. initialize must run before any other call,
 * because it creates both players and reads the saved switches. terminate releases both players.
 */
package com.lanrelio.awengine;

import android.content.SharedPreferences.Editor;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;

public class Audio {
	public static MediaPlayer currentMusic;
	public static SoundPool sounds;
	public static boolean isMusicEnabled, isSoundEnabled;
	
	public static void initialize() {
		currentMusic = new MediaPlayer();
		sounds = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		isMusicEnabled = AwEngine.preferences.getBoolean("bAudioMusic", true);
		isSoundEnabled = AwEngine.preferences.getBoolean("bAudioSound", true);
		if (isMusicEnabled) {
			// Disabled music is silenced through volume rather than stopped, so a track keeps
			// playing at its position and becomes audible again when re-enabled.
			currentMusic.setVolume(1.0f, 1.0f);
		} else {
			currentMusic.setVolume(0.0f, 0.0f);
		}
	}
	
	public static void setEnabled(boolean bEnabled) {
		setMusicEnabled(bEnabled);
		setSoundEnabled(bEnabled);
	}
	
	public static void setMusicEnabled(boolean bEnabled) {
		isMusicEnabled = bEnabled;
		Editor edit = AwEngine.preferences.edit();
		edit.putBoolean("bAudioMusic", bEnabled);
		if (bEnabled) {
			currentMusic.setVolume(1.0f, 1.0f);
		} else {
			currentMusic.setVolume(0.0f, 0.0f);
		}
		edit.commit();
	}
	
	public static void setSoundEnabled(boolean bEnabled) {
		isSoundEnabled = bEnabled;
		Editor edit = AwEngine.preferences.edit();
		edit.putBoolean("bAudioSound", bEnabled);
		// Sound has no mute at the player level; instead playSound checks this flag on each call.
		edit.commit();
	}
	
	public static void playMusic(String filename, boolean loop) {
		if (currentMusic.isPlaying()) {
			currentMusic.stop();
		}
		// reset puts the player back into its idle state, which setDataSource needs even after
		// stop.
		currentMusic.reset();
		// A missing or unreadable file under assets/music leaves the player reset and silent, and
		// no error is reported.
		try {
			AssetFileDescriptor fd = AwEngine.ctx.getResources().getAssets().openFd("music/" + filename);
			currentMusic.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			currentMusic.prepare();
			currentMusic.setLooping(loop);
			currentMusic.start();
		} catch (IOException e) {
			
		}
	}
	public static void playMusic(String filename) {
		playMusic(filename, false);
	}
	
	public static void playSound(int sound) {
		if (isSoundEnabled) {
			// sound id must already be loaded into the pool
			sounds.play(sound, 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}
	
	public static void terminate() {
		currentMusic.release();
		sounds.release();
	}
}
