/*
 * Builds a GET request for a discount code for a given user and area; fillBody is empty and
 * ResponseDiscountCode parses the XML reply.
 */
package com.zaldenix.cet4.activity.protocol.blog;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseXMLRequest;
import com.zaldenix.cet4.frame.util.xml.XmlSerializer;

import java.io.IOException;
import java.net.URLEncoder;

public class RequestDiscountCode extends BaseXMLRequest{
	private String uid;
	private String area;

	public RequestDiscountCode(String uid,String area) {
		// Only uid is encoded, using the one-argument URLEncoder.encode and the platform default
		// charset, and a null uid throws NullPointerException. area goes in raw, so it must
		// already be URL-safe.
		this.uid = URLEncoder.encode(uid);
    	this.area=area;
		setAbsoluteURI("http://cet.learnsite.example/xdfCode.jsp?platform=android"+"&userId="+this.uid+"&area="+area);
	}



	@Override
	protected void fillBody(XmlSerializer serializer) throws IOException {

	}

	@Override
	public BaseHttpResponse createResponse() {

		return new ResponseDiscountCode();
	}

}
