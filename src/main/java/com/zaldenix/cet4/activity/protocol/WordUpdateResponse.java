/*
 * Reads the numeric result tag of the word-list update reply.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseXMLResponse;
import com.zaldenix.cet4.frame.util.xml.Utility;
import com.zaldenix.cet4.frame.util.xml.kXMLElement;

public class WordUpdateResponse extends BaseXMLResponse {
	public int result; // 1 表示成功

	@Override
	protected boolean extractBody(kXMLElement headerEleemnt, kXMLElement bodyElement) {
		// Non-numeric tag content makes parseInt throw NumberFormatException out of extractBody.
		result = Integer.parseInt(Utility.getSubTagContent(bodyElement, "result"));
		return true;
	}
}
