/*
 * Hears on ClientSession's worker thread why a request failed, with its cookie.
 */
package com.zaldenix.cet4.frame.network;

import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.ErrorResponse;

public interface IErrorReceiver {
	void onError(ErrorResponse errorResponse, BaseHttpRequest request, int rspCookie);
}
