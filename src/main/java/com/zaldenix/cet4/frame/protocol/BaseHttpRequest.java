package com.zaldenix.cet4.frame.protocol;

/**
 * A request to the back end: its whole query travels in the absolute URI that the subclass sets
 * in its constructor, and createResponse names the response that reads the reply.
 */
public abstract class BaseHttpRequest {
	public int requestId;
	private String absoluteURI;

	protected void setAbsoluteURI(String absoluteURI) {
		this.absoluteURI = absoluteURI;
	}

	public String getAbsoluteURI() {
		return absoluteURI;
	}

	public abstract BaseHttpResponse createResponse();
}
