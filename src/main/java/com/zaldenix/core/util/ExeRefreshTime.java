package com.zaldenix.core.util;

import com.zaldenix.cet4.frame.components.ConfigManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExeRefreshTime {

	/**
	 * Returns the last refresh time saved under key ("yyyy-MM-dd HH:mm:ss", "" the first time)
	 * and saves now in its place.
	 */
	public static String lastRefreshTime(String key) {
		String last = ConfigManager.Instance().loadString(key);
		ConfigManager.Instance().putString(key,
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return last;
	}
}
