/*
 * Callback pair for an app update result: either failure, or a new version with its URL.
 */
package com.zaldenix.cet4.activity.manager;

public interface AppUpdateCallBack {
	public void appUpdateFaild();

	public void appUpdateSave(String version, String url);
}
