package com.zaldenix.cet4.frame.util.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

/** One element of an XML document: its tag, its text and its child elements in order. */
public class kXMLElement {
	private final String tagName;
	private final String contents;
	private final Vector<kXMLElement> children = new Vector<kXMLElement>();

	private kXMLElement(Element element) {
		tagName = element.getTagName();
		StringBuilder text = new StringBuilder();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				children.add(new kXMLElement((Element) node));
			} else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(node.getNodeValue());
			}
		}
		contents = text.toString();
	}

	/** The root element of the XML document xml. */
	public static kXMLElement parse(String xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		return new kXMLElement(root);
	}

	public String getTagName() {
		return tagName;
	}

	/** The element's own text (CDATA included), "" when it has none. */
	public String getContents() {
		return contents;
	}

	/** The child elements (kXMLElement) in document order. */
	public Vector<kXMLElement> getChildren() {
		return children;
	}

	/** The element written back as XML. */
	@Override
	public String toString() {
		StringBuilder xml = new StringBuilder();
		xml.append('<').append(tagName).append('>');
		if (children.isEmpty()) {
			xml.append(escape(contents));
		}
		for (kXMLElement child : children) {
			xml.append(child.toString());
		}
		return xml.append("</").append(tagName).append('>').toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
