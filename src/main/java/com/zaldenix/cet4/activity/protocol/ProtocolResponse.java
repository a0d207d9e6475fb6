/*
 * Callback with two outcomes: error carries no data, while finish receives the parsed response.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;

public interface ProtocolResponse {

	public void error();

	public void finish(BaseHttpResponse bhr);
}
