/*
 * Callback through which a Volley Request is handed back to the caller.
 */
package com.zaldenix.abilitytest.listener;

import com.android.volley.Request;

public interface RequestCallback {
	public void requestResult(Request result);
}
