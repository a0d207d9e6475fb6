/*
 * The app's key-value settings, read and written through one lazily made instance. Each call looks
 * up the "config" preferences afresh through RuntimeManager.getContext(), so the class keeps no
 * values of its own and a setting written here is read back on the next load call.
 */
package com.zaldenix.cet4.frame.components;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldenix.cet4.frame.runtimedata.RuntimeManager;

/**
 * The app's settings, kept in the shared preferences file "config" (AutoNoticeService reads the
 * same file). An unset key loads as false, 0 or "".
 */
public class ConfigManager {
	private static ConfigManager instance;

	/**
	 * Synchronized so that two threads calling it at the same time still share a single instance.
	 */
	public static synchronized ConfigManager Instance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	/**
	 * No preferences object is cached, so every load or put goes through
	 * RuntimeManager.getContext() again.
	 */
	private SharedPreferences preferences() {
		return RuntimeManager.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public boolean loadBoolean(String key) {
		return preferences().getBoolean(key, false);
	}

	public int loadInt(String key) {
		return preferences().getInt(key, 0);
	}

	public long loadLong(String key) {
		return preferences().getLong(key, 0);
	}

	public String loadString(String key) {
		return preferences().getString(key, "");
	}

	public void putBoolean(String key, boolean value) {
		// commit() writes to disk on the calling thread before returning; its success flag is
		// dropped. Each put opens its own editor, so saving several keys costs one commit per key.
		preferences().edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		preferences().edit().putInt(key, value).commit();
	}

	public void putLong(String key, long value) {
		preferences().edit().putLong(key, value).commit();
	}

	public void putString(String key, String value) {
		preferences().edit().putString(key, value).commit();
	}
}
