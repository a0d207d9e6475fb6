/*
 * Stores two login flags as booleans in ConfigManager under the keys autoLogin and rememberPwd.
 * The object holds no state of its own, so the lazily created singleton only gives one access
 * point to them.
 */
package com.zaldenix.cet4.activity.setting;

import com.zaldenix.cet4.frame.components.ConfigManager;

/**
 * Login settings, kept through ConfigManager.
 */
public class SettingConfig {
	private static SettingConfig instance;

	/**
	 * synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized SettingConfig Instance() {
		if (instance == null) {
			instance = new SettingConfig();
		}
		return instance;
	}

	public boolean isAutoLogin() {
		return ConfigManager.Instance().loadBoolean("autoLogin");
	}

	public void setAutoLogin(boolean autoLogin) {
		ConfigManager.Instance().putBoolean("autoLogin", autoLogin);
	}

	public void setRememberPwd(boolean rememberPwd) {
		ConfigManager.Instance().putBoolean("rememberPwd", rememberPwd);
	}
}
