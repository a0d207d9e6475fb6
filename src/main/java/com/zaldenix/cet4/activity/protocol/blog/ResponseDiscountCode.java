/*
 * Copies five sub-tags of the XML reply body into public string fields, storing the userId tag's
 * content in uid.
 */
package com.zaldenix.cet4.activity.protocol.blog;

import com.zaldenix.cet4.frame.protocol.BaseXMLResponse;
import com.zaldenix.cet4.frame.util.xml.Utility;
import com.zaldenix.cet4.frame.util.xml.kXMLElement;

public class ResponseDiscountCode extends BaseXMLResponse
{
	
	public String result;
	public String msg;
	public String uid;
	public String code;
	public String area;
	@Override
	protected boolean extractBody(kXMLElement headerEleemnt, kXMLElement bodyElement) 
	{
		System.out.println("ResponseDiscountCode==="+bodyElement);
		result=Utility.getSubTagContent(bodyElement, "result");
		msg=Utility.getSubTagContent(bodyElement, "msg");
		uid=Utility.getSubTagContent(bodyElement, "userId");
		code=Utility.getSubTagContent(bodyElement, "code");
		area=Utility.getSubTagContent(bodyElement, "area");
		return true;
	}
	
}
