package com.zaldenix.cet4.frame.network;

import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.ErrorResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends requests to the back end: a GET of the request's absolute URI, whose reply body fills the
 * response the request creates. Replies and errors are handed over on the worker thread.
 */
public class ClientSession {
	private static ClientSession instance;
	private final AtomicInteger lastCookie = new AtomicInteger();

	public static synchronized ClientSession Instace() {
		if (instance == null) {
			instance = new ClientSession();
		}
		return instance;
	}

	public void asynGetResponse(BaseHttpRequest request, IResponseReceiver responseReceiver) {
		asynGetResponse(request, responseReceiver, null, null);
	}

	/**
	 * A reply that cannot be fetched goes to onNetError and onError; one that cannot be read goes
	 * to onError; a read reply goes to onResponse. Any receiver may be null.
	 */
	public void asynGetResponse(final BaseHttpRequest request, final IResponseReceiver responseReceiver,
			final IErrorReceiver errorReceiver, final INetStateReceiver stateReceiver) {
		final int rspCookie = lastCookie.incrementAndGet();
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					body = fetch(request, rspCookie, stateReceiver);
				} catch (IOException e) {
					ErrorResponse error = new ErrorResponse(e.toString());
					if (stateReceiver != null) {
						stateReceiver.onNetError(request, rspCookie, error);
					}
					if (errorReceiver != null) {
						errorReceiver.onError(error, request, rspCookie);
					}
					return;
				}
				BaseHttpResponse response = request.createResponse();
				String failure = null;
				try {
					if (!response.parse(body)) {
						failure = "unreadable reply";
					}
				} catch (Exception e) {
					failure = e.toString();
				}
				if (failure != null) {
					if (errorReceiver != null) {
						errorReceiver.onError(new ErrorResponse(failure), request, rspCookie);
					}
				} else if (responseReceiver != null) {
					responseReceiver.onResponse(response, request, rspCookie);
				}
			}
		});
		worker.setDaemon(true);
		worker.start();
	}

	/** Sends the request on the calling thread and returns its filled response. */
	public BaseHttpResponse getResponse(BaseHttpRequest request) throws Exception {
		BaseHttpResponse response = request.createResponse();
		if (!response.parse(fetch(request, 0, null))) {
			throw new IOException("unreadable reply");
		}
		return response;
	}

	/**
	 * Percent-encodes the UTF-8 bytes of characters above ASCII (such as a Chinese app name in a
	 * query), as Android's HTTP client does; the rest of the address is sent as written.
	 */
	private static String toAscii(String uri) throws IOException {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < uri.length(); i++) {
			char c = uri.charAt(i);
			if (c < 0x80) {
				out.append(c);
				continue;
			}
			int end = Character.isHighSurrogate(c) && i + 1 < uri.length() ? i + 2 : i + 1;
			for (byte b : uri.substring(i, end).getBytes("UTF-8")) {
				out.append('%').append(String.format("%02X", b & 0xff));
			}
			i = end - 1;
		}
		return out.toString();
	}

	private String fetch(BaseHttpRequest request, int rspCookie, INetStateReceiver state) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(toAscii(request.getAbsoluteURI())).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (state != null) {
				state.onStartConnect(request, rspCookie);
			}
			connection.connect();
			if (state != null) {
				state.onConnected(request, rspCookie);
				state.onStartSend(request, rspCookie, 0);
				state.onSendFinish(request, rspCookie);
			}
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status);
			}
			if (state != null) {
				state.onStartRecv(request, rspCookie, connection.getContentLength());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				if (state != null) {
					state.onRecv(request, rspCookie, n);
				}
			}
			in.close();
			if (state != null) {
				state.onRecvFinish(request, rspCookie);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
