package com.zaldenix.cet4.frame.util.xml;

/**
 * Handed to BaseXMLRequest.fillBody. Every request sends its parameters in its URI, so no body
 * is written and this holds nothing.
 */
public class XmlSerializer {
}
