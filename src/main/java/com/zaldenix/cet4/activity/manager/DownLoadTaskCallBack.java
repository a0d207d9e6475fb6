/*
 * Callback a download task uses to report progress and hand over its result.
 */
package com.zaldenix.cet4.activity.manager;

/**
 * 下载任务的回调
 * 
 */
public interface DownLoadTaskCallBack {
	/**
	 * 下载后的回调
	 * */
	abstract void onSuccess(Object obj);

	abstract void isLoading(long pos, long size);
}
