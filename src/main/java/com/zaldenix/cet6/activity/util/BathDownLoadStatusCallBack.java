/*
 * Notifies a listener once a batch downloader has worked through its list.
 */
package com.zaldenix.cet6.activity.util;

public interface BathDownLoadStatusCallBack {
	public void downLoadAllSuccess(String information);
}
