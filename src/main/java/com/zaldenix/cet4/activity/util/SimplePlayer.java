package com.zaldenix.cet4.activity.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The one player for short sounds (a question, a word): playUrl plays a local path or an http
 * address from its start, replacing whatever it played before. After release, playUrl loads
 * afresh.
 */
public class SimplePlayer implements MediaPlayer.OnPreparedListener {
	private static SimplePlayer instance;

	private MediaPlayer mediaPlayer;
	private boolean isPrepared = false;

	private SimplePlayer() {
	}

	public static synchronized SimplePlayer getInstance(Context context) {
		if (instance == null) {
			instance = new SimplePlayer();
		}
		return instance;
	}

	public void playUrl(String url) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
		} else {
			mediaPlayer.reset();
		}
		isPrepared = false;
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		isPrepared = true;
		mp.start();
	}

	public void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void release() {
		isPrepared = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public boolean isPlaying() {
		return isPrepared && mediaPlayer.isPlaying();
	}
}
