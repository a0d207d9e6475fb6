/*
 * Reports the outcome of one file download: the saved path on success or an error text on failure.
 */
package com.zaldenix.cet4.activity.util;

public interface DownLoadStatusCallBack {

    public void downLoadSuccess(String localFilePath);

    public void downLoadFaild(String errorInfo);
}
