/*
 * Describes a call to the pay record endpoint for one user and one product. The constructor sets
 * the default request id, fixes the app id and builds the full query URI, and createResponse
 * supplies PayRecordResponse to parse the reply.
 */
package com.zaldenix.cet4.activity.payment.protocol;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseXMLRequest;
import com.zaldenix.cet4.frame.util.xml.XmlSerializer;

import java.io.IOException;

public class PayRecordRequest extends BaseXMLRequest {
	private String userId;
	private String appId;
	private String productId;

	public PayRecordRequest(String userId, String productId) {
		this.requestId = R.string.REQID_DEFAULT;
		this.userId = userId;
		this.productId = productId;
		this.appId = "YOUR_APP_ID";
		// appId has to be assigned before this line, since its value is concatenated into the
		// query string. No value is URL-encoded, so each argument appears exactly as passed.
		this.setAbsoluteURI("http://app.learnsite.example/pay/recordApi.jsp?userId="
				+ userId + "&appId=" + appId + "&productId=" + productId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new PayRecordResponse();
	}

	@Override
	protected void fillBody(XmlSerializer doc) throws IOException {
	}

}
