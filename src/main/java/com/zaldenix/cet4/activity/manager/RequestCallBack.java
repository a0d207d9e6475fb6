/*
 * Single-method callback reporting whether an account request succeeded.
 */
package com.zaldenix.cet4.activity.manager;

public interface RequestCallBack {
	public void requestResult(boolean result);

}
