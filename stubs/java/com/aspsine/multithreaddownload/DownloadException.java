/*
 * Stand-in for the multithreaddownload library (com.aspsine.multithreaddownload), which no
 * registry here serves: a small working downloader over HttpURLConnection, one thread per
 * download. Only the members the app calls.
 */
package com.aspsine.multithreaddownload;

public class DownloadException extends Exception {

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
