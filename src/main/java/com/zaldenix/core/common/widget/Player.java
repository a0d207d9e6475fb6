package com.zaldenix.core.common.widget;

import android.content.Context;
import android.media.MediaPlayer;

import com.zaldenix.core.common.listener.OnPlayStateChangedListener;

/**
 * Plays one sound at a time, from a local path or a URL. playUrl starts over with the new
 * source; the listener, which may be null, hears when it ends or fails.
 */
public class Player implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public MediaPlayer mediaPlayer;
	private OnPlayStateChangedListener listener;

	public Player(Context context, OnPlayStateChangedListener listener) {
		this.listener = listener;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
	}

	/**
	 * Preparing is asynchronous, so isPlaying() stays false until the sound has loaded.
	 */
	public void playUrl(String url) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null)
				listener.playFaild();
		}
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	public void pause() {
		mediaPlayer.pause();
	}

	public void stop() {
		mediaPlayer.stop();
	}

	/** Length of the loaded sound in milliseconds. */
	public int getDur() {
		return mediaPlayer.getDuration();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null)
			listener.playCompletion();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (listener != null)
			listener.playFaild();
		return true;
	}
}
