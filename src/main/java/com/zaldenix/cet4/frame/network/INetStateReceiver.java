/*
 * The callbacks run on ClientSession's worker thread, and each one carries the rspCookie of the
 * call it belongs to. fetch sends nothing in the body, so onStartSend gets 0.
 */
package com.zaldenix.cet4.frame.network;

import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.ErrorResponse;

/** The steps of one exchange with the server, in the order they happen. */
public interface INetStateReceiver {
	void onStartConnect(BaseHttpRequest request, int rspCookie);

	void onConnected(BaseHttpRequest request, int rspCookie);

	void onStartSend(BaseHttpRequest request, int rspCookie, int totalLen);

	void onSend(BaseHttpRequest request, int rspCookie, int len);

	void onSendFinish(BaseHttpRequest request, int rspCookie);

	/**
	 * totalLen is the connection's content length, which is -1 when the server sends none.
	 */
	void onStartRecv(BaseHttpRequest request, int rspCookie, int totalLen);

	/**
	 * len is the byte count of one read, at most 8192 in ClientSession.fetch.
	 */
	void onRecv(BaseHttpRequest request, int rspCookie, int len);

	void onRecvFinish(BaseHttpRequest request, int rspCookie);

	void onNetError(BaseHttpRequest request, int rspCookie, ErrorResponse errorInfo);

	void onCancel(BaseHttpRequest request, int rspCookie);
}
