/*
 * Implementers get two separate no-argument calls rather than one call carrying a flag.
 */
package com.zaldenix.cet4.activity.util;

/**
 * 暂停和继续的回调
 */

public interface OnPausedPlayerListener {
	void OnPausedPlayer();

	void OnContinuePlayer();
}
