package com.zaldenix.cet4.frame.protocol;

import com.zaldenix.cet4.frame.util.xml.XmlSerializer;

import java.io.IOException;

/** A request whose reply is an XML document. */
public abstract class BaseXMLRequest extends BaseHttpRequest {
	protected abstract void fillBody(XmlSerializer serializer) throws IOException;
}
