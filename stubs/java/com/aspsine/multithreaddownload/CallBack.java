/*
 * Stand-in for the multithreaddownload library (com.aspsine.multithreaddownload), which no
 * registry here serves: a small working downloader over HttpURLConnection, one thread per
 * download. Only the members the app calls.
 */
package com.aspsine.multithreaddownload;

/** Told what a download does; called on the download's own thread. */
public interface CallBack {
    void onStarted();

    void onConnecting();

    void onConnected(long total, boolean isRangeSupport);

    void onProgress(long finished, long total, int progress);

    void onCompleted();

    void onDownloadPaused();

    void onDownloadCanceled();

    void onFailed(DownloadException e);
}
