package com.zaldenix.cet4.frame.protocol;

import com.zaldenix.cet4.frame.util.xml.kXMLElement;

/** A reply that is an XML document; extractBody gets its root element as body (no header). */
public abstract class BaseXMLResponse extends BaseHttpResponse {

	@Override
	public boolean parse(String body) throws Exception {
		return extractBody(null, kXMLElement.parse(body));
	}

	protected abstract boolean extractBody(kXMLElement header, kXMLElement body);
}
