/*
 * Reads the result and msg sub-tag contents of the XML body into public fields; extractBody
 * reports success whatever those tags hold.
 */
package com.zaldenix.cet4.activity.payment.protocol;

import com.zaldenix.cet4.frame.protocol.BaseXMLResponse;
import com.zaldenix.cet4.frame.util.xml.Utility;
import com.zaldenix.cet4.frame.util.xml.kXMLElement;

public class CheckAmountResponse extends BaseXMLResponse {
	public String result; // 余额查询
	public String msg;

	@Override
	protected boolean extractBody(kXMLElement headerEleemnt, kXMLElement bodyElement) {
		result = Utility.getSubTagContent(bodyElement, "result");
		msg = Utility.getSubTagContent(bodyElement, "msg");
		return true;
	}
}
