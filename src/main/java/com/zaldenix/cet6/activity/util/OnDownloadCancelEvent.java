/*
 * Notified when the user cancels a running batch download.
 */
package com.zaldenix.cet6.activity.util;

public interface OnDownloadCancelEvent {
	public void onDownloadCancel();
}
