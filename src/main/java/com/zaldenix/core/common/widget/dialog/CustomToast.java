package com.zaldenix.core.common.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast shown for a given number of milliseconds. One toast is reused, so a new message
 * replaces the one on screen instead of queueing behind it.
 */
public class CustomToast {

	private static final int DEFAULT_DURATION = 2000;

	private static Toast mToast;
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	private static Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			mToast.cancel();
		}
	};

	public static void showToast(Context mContext, String text) {
		showToast(mContext, text, DEFAULT_DURATION);
	}

	public static void showToast(Context mContext, int resId, int duration) {
		showToast(mContext, mContext.getResources().getString(resId), duration);
	}

	public static void showToast(Context mContext, String text, int duration) {
		mHandler.removeCallbacks(hideTask);
		if (mToast != null) {
			mToast.setText(text);
		} else {
			mToast = Toast.makeText(mContext.getApplicationContext(), text, Toast.LENGTH_LONG);
		}
		mHandler.postDelayed(hideTask, duration);
		mToast.show();
	}
}
