/*
 * Listener with one hook for resuming and one for pausing a player.
 */
package com.zaldenix.cet6.activity.util;

public interface OnPausedPlayerListener {
	public void OnContinuePlayer();

	public void OnPausedPlayer();

}
