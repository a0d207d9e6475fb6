package com.zaldenix.cet6.activity.manager;

/**
 * Single callback that reports whether a request succeeded, as used by AccountManager's login
 * methods.
 */
public interface RequestCallBack {
	public void requestResult(boolean sucess);
}
