package com.zaldenix.cet4.frame.util.xml;

/** Looks up the children of a kXMLElement by tag. */
public class Utility {

	/** The first child of element tagged name, or null. */
	public static kXMLElement getChildByName(kXMLElement element, String name) {
		for (kXMLElement child : element.getChildren()) {
			if (child.getTagName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	/** The text of the first child of element tagged name, or null when there is no such child. */
	public static String getSubTagContent(kXMLElement element, String name) {
		kXMLElement child = getChildByName(element, name);
		return child == null ? null : child.getContents();
	}
}
