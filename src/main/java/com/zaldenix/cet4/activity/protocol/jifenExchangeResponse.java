/*
 * Reads the XML reply of a points exchange into five string fields, each starting as "" so they
 * are non-null before extractBody runs.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseXMLResponse;
import com.zaldenix.cet4.frame.util.xml.Utility;
import com.zaldenix.cet4.frame.util.xml.kXMLElement;

public class jifenExchangeResponse extends BaseXMLResponse {
	
	public String result = "";
	public String message = "";
	public String userId = "";
	public String integrationString = "";
	public String amount = "";

	@Override
	protected boolean extractBody(kXMLElement headerEleemnt, kXMLElement bodyElement) {
		result = Utility.getSubTagContent(bodyElement, "result");
		message = Utility.getSubTagContent(bodyElement, "message");
		userId = Utility.getSubTagContent(bodyElement, "userId");
		integrationString= Utility.getSubTagContent(bodyElement, "integrationString");
		amount = Utility.getSubTagContent(bodyElement, "amount");

		return true;
	}
}
