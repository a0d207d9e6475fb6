/*
 * Gets a parsed reply on ClientSession's worker thread, along with that call's cookie.
 */
package com.zaldenix.cet4.frame.network;

import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;

public interface IResponseReceiver {
	void onResponse(BaseHttpResponse response, BaseHttpRequest request, int rspCookie);
}
