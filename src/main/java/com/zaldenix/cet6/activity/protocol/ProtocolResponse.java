/*
 * A callback pair for a request: finish receives the parsed response, and error reports a failure.
 */
package com.zaldenix.cet6.activity.protocol;

import com.zaldenix.cet6.frame.protocol.BaseHttpResponse;

public interface ProtocolResponse {
	public abstract void finish(BaseHttpResponse response);

	public void error();
}
