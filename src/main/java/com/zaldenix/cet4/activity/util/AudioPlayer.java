package com.zaldenix.cet4.activity.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.zaldenix.cet4.activity.architecture.OnPlayStatusListener;

import java.io.IOException;

/**
 * The one player for a paper's listening audio. It tells its listener 1 when playback starts,
 * 2 when it is paused and 3 when the audio has played to its end. Times are in ms, 0 while
 * nothing is prepared. After release, playUrl loads afresh.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	private static AudioPlayer instance;

	private MediaPlayer mediaPlayer;
	private boolean isPrepared = false;
	private OnPlayStatusListener onPlayStatusListener;

	private AudioPlayer() {
	}

	public static synchronized AudioPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	public void setOnPlayStatusListener(OnPlayStatusListener listener) {
		onPlayStatusListener = listener;
	}

	/** Loads a local path or an http address and starts it once prepared. */
	public void playUrl(String url) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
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
		start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		notifyStatus(3);
	}

	public void start() {
		if (isPrepared) {
			mediaPlayer.start();
			notifyStatus(1);
		}
	}

	public void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
			notifyStatus(2);
		}
	}

	public void release() {
		isPrepared = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void seekTo(int msec) {
		if (isPrepared) {
			mediaPlayer.seekTo(msec);
		}
	}

	public boolean isPlaying() {
		return isPrepared && mediaPlayer.isPlaying();
	}

	public int getCurrentTime() {
		return isPrepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	public int getTotalTime() {
		return isPrepared ? mediaPlayer.getDuration() : 0;
	}

	private void notifyStatus(int status) {
		if (onPlayStatusListener != null) {
			onPlayStatusListener.onPlayStatusListener(status);
		}
	}
}
