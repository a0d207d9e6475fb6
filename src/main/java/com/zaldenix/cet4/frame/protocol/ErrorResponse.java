package com.zaldenix.cet4.frame.protocol;

/** Tells why a request got no usable reply. */
public class ErrorResponse extends BaseHttpResponse {
	public String message;

	public ErrorResponse(String message) {
		this.message = message;
	}
}
