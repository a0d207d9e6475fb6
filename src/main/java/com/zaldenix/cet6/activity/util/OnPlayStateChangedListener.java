/*
 * Listener for player events: start succeeded, completed, failed, and elapsed and total time as
 * strings.
 */
package com.zaldenix.cet6.activity.util;

public interface OnPlayStateChangedListener {
	public void playSuccess();
	public void playCompletion();
	public void playFaild();
	public void setPlayTime(String playTime, String tatalTime);
}
