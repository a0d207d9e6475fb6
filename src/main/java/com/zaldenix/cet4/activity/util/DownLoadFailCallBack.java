/*
 * Callbacks that report one download's saved file path or its error text.
 */
package com.zaldenix.cet4.activity.util;

public interface DownLoadFailCallBack {
	// 下载成功，返回下载成功的文件路径
		public void downLoadSuccess(String localFilePath);
		// 下载失败
		public void downLoadFaild(String errorInfo);
}
