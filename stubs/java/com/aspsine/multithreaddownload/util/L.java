/*
 * Stand-in for the multithreaddownload library (com.aspsine.multithreaddownload), which no
 * registry here serves: a small working downloader over HttpURLConnection, one thread per
 * download. Only the members the app calls.
 */
package com.aspsine.multithreaddownload.util;

import android.util.Log;

/** Log shorthand. */
public class L {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
