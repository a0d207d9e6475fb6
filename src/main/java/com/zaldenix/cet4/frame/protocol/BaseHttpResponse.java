package com.zaldenix.cet4.frame.protocol;

/** The reply to a request; its subclass reads the fields its callers use from the body. */
public class BaseHttpResponse {

	public BaseHttpResponse() {
	}

	/**
	 * Fills this response from the reply body. Returns false, or throws, when the body cannot
	 * be read. A response with nothing to read accepts any body.
	 */
	public boolean parse(String body) throws Exception {
		return true;
	}
}
