package com.zaldenix.cet6.activity.sqlite.mode;

public class ItemInfo {
	/**
	 * Private flag, false by default.
	 */
	private boolean isLoading;
}
