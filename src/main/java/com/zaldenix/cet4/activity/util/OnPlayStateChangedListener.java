/*
 * Reports the playback outcome through three no-argument calls, and elapsed and total time as
 * preformatted strings.
 */
package com.zaldenix.cet4.activity.util;

public interface OnPlayStateChangedListener {
	// 播放完成
	public void playCompletion();

	// 播放成功
	public void playSuccess();

	// 播放失败
	public void playFaild();

	public void setPlayTime(String currentTime, String totalTime);
}
