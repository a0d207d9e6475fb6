package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;

/**
 * Sends a request on a thread of its own and hands the filled response to finish, or calls error
 * when it could not be fetched or read. Each call gets a new thread, which ends when finish or
 * error returns.
 */
public class ExeProtocol {

	public static void exe(final BaseHttpRequest request, final ProtocolResponse protocolResponse) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				BaseHttpResponse response;
				try {
					response = ClientSession.Instace().getResponse(request);
				} catch (Exception e) {
					e.printStackTrace();
					protocolResponse.error();
					return;
				}
				protocolResponse.finish(response);
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
}
