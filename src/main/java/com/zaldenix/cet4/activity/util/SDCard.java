package com.zaldenix.cet4.activity.util;

import android.os.Environment;

public class SDCard {

	/** True when external storage is mounted for reading and writing. */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
