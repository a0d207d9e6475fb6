package com.zaldenix.cet4.activity.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * A MediaPlayer tied to a SeekBar. Once prepared it starts by itself; while it plays, the bar
 * and the listener's setPlayTime ("mm:ss") are updated once a second. Times are in ms.
 * playUrl needs a fresh or reset player.
 */
public class Player implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	public MediaPlayer mediaPlayer;
	public boolean isPrepared = false;
	/** True while a long-press rewind or fast-forward (addBack/addGo) runs. */
	public boolean isAudioBackOrForwordOp = false;

	private OnPlayStateChangedListener onPlayStateChangedListener;
	private SeekBar seekBar;
	private String audioUrl = "";
	private int opStep;
	private Handler handler = new Handler();

	private Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			if (isPlaying()) {
				int dur = getDur();
				if (dur > 0) {
					seekBar.setProgress((int) ((long) getCur() * seekBar.getMax() / dur));
				}
				onPlayStateChangedListener.setPlayTime(getAudioCurrTime(), getAudioAllTime());
			}
			handler.postDelayed(this, 1000);
		}
	};

	private Runnable opRunnable = new Runnable() {
		@Override
		public void run() {
			if (isAudioBackOrForwordOp && isPrepared) {
				mediaPlayer.seekTo(Math.max(0, Math.min(getDur(), getCur() + opStep)));
				handler.postDelayed(this, 500);
			}
		}
	};

	public Player(Context context, OnPlayStateChangedListener listener, SeekBar seekBar) {
		this.onPlayStateChangedListener = listener;
		this.seekBar = seekBar;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
	}

	/** Loads a local path or an http address and plays it once prepared. */
	public void playUrl(String url) {
		audioUrl = url;
		isPrepared = false;
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			onPlayStateChangedListener.playFaild();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		isPrepared = true;
		mp.start();
		onPlayStateChangedListener.playSuccess();
		handler.removeCallbacks(updateRunnable);
		handler.post(updateRunnable);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(updateRunnable);
		onPlayStateChangedListener.playCompletion();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		isPrepared = false;
		handler.removeCallbacks(updateRunnable);
		onPlayStateChangedListener.playFaild();
		return true;
	}

	public void play() {
		if (isPrepared) {
			mediaPlayer.start();
			handler.removeCallbacks(updateRunnable);
			handler.post(updateRunnable);
		}
	}

	public void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void stop() {
		handler.removeCallbacks(updateRunnable);
		stopAudioOp();
		if (mediaPlayer != null) {
			// Before it is prepared there is nothing to stop: reset drops a load still going on.
			if (isPrepared) {
				mediaPlayer.stop();
			} else {
				mediaPlayer.reset();
			}
			isPrepared = false;
		}
	}

	public void reset() {
		handler.removeCallbacks(updateRunnable);
		stopAudioOp();
		isPrepared = false;
		mediaPlayer.reset();
	}

	public void release() {
		handler.removeCallbacks(updateRunnable);
		stopAudioOp();
		isPrepared = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
	}

	/** Position in ms, 0 before the audio is prepared. */
	public int getCur() {
		return isPrepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	/** Length in ms, 0 before the audio is prepared. */
	public int getDur() {
		return isPrepared ? mediaPlayer.getDuration() : 0;
	}

	public String getAudioAllTime() {
		return formatTime(getDur());
	}

	public String getAudioCurrTime() {
		return formatTime(getCur());
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void seekToForParagraph(int msec) {
		if (isPrepared) {
			mediaPlayer.seekTo(msec);
		}
	}

	/** Starts a rewind: every half second it goes back msec, until stopAudioOp. */
	public void addBack(int msec) {
		startAudioOp(-msec);
	}

	/** Starts a fast-forward: every half second it goes on msec, until stopAudioOp. */
	public void addGo(int msec) {
		startAudioOp(msec);
	}

	public void stopAudioOp() {
		isAudioBackOrForwordOp = false;
		handler.removeCallbacks(opRunnable);
	}

	private void startAudioOp(int step) {
		opStep = step;
		isAudioBackOrForwordOp = true;
		handler.removeCallbacks(opRunnable);
		handler.post(opRunnable);
	}

	/** 83000 ms gives "01:23". */
	private String formatTime(int msec) {
		int sec = msec / 1000;
		return String.format("%02d:%02d", sec / 60, sec % 60);
	}
}
