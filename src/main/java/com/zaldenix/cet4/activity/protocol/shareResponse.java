/*
 * Reads the share reply's XML body: a numeric result, then shareId and msg as strings.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseXMLResponse;
import com.zaldenix.cet4.frame.util.xml.Utility;
import com.zaldenix.cet4.frame.util.xml.kXMLElement;

public class shareResponse extends BaseXMLResponse {
	public int result;
	public String shareId;
	public String msg;

	@Override
	protected boolean extractBody(kXMLElement headerEleemnt, kXMLElement bodyElement) {
		// parseInt runs first, so non-numeric result content throws before shareId and msg are
		// read.
		result = Integer.parseInt(Utility.getSubTagContent(bodyElement, "result"));
		shareId = Utility.getSubTagContent(bodyElement, "shareId");
		msg = Utility.getSubTagContent(bodyElement, "msg");
		return true;
	}
}
