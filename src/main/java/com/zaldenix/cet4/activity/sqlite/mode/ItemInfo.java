/*
 * Wraps one private boolean flag, reachable only inside this class.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

public class ItemInfo {
	private boolean isLoading;
}
