package com.zaldenix.abilitytest.utils;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "abilitytest";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
