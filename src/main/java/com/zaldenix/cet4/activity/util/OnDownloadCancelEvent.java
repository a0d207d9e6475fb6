/*
 * Declares a single no-argument callback for reporting that a download was cancelled.
 */
package com.zaldenix.cet4.activity.util;

public interface OnDownloadCancelEvent {
	void onDownloadCancel();
}
