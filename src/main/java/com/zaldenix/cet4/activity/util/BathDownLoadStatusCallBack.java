/*
 * Receives notice that a download batch has finished; BatchDownloadUtil passes null as the path.
 */
package com.zaldenix.cet4.activity.util;

public interface BathDownLoadStatusCallBack {

    public void downLoadAllSuccess(String localFilePath);
}
