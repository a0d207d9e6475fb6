package com.zaldenix.core.common.listener;

/**
 * Told by core.common.widget.Player when a sound ends or cannot be played.
 */
public interface OnPlayStateChangedListener {
	//播放完毕
	public void playCompletion();
	//播放失败
	public void playFaild();
}
