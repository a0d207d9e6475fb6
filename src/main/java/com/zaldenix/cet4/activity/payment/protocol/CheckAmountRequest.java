/*
 * Builds a request whose only parameter, the user id, is carried in the absolute URI, and pairs it
 * with CheckAmountResponse as the parser for the reply.
 */
package com.zaldenix.cet4.activity.payment.protocol;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseXMLRequest;
import com.zaldenix.cet4.frame.util.xml.XmlSerializer;

import java.io.IOException;

public class CheckAmountRequest extends BaseXMLRequest {
	private String userId;

	public CheckAmountRequest(String userId) {
		this.userId = userId;
		this.setAbsoluteURI("http://app.learnsite.example/pay/checkApi.jsp?userId="
				+ userId);

	}

	@Override
	public BaseHttpResponse createResponse() {
		return new CheckAmountResponse();
	}

	/**
	 * The body stays empty because this request sends its user id in the URI query.
	 */
	@Override
	protected void fillBody(XmlSerializer doc) throws IOException {
	}

}
