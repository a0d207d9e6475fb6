/*
 * Uses the same ad entry endpoint as the payment-side ad request, but with flag=1 and its own app
 * id, and has the reply parsed by AdResponse. No body is sent because every parameter sits in the
 * URI.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest extends BaseJSONRequest {
	public AdRequest() {
		this.setAbsoluteURI("http://app.learnsite.example/dev/getAdEntryAll.jsp?appId=YOUR_AD_APP_ID&flag=1");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new AdResponse();
	}

	@Override
	protected void fillBody(JSONObject header) throws JSONException {
	}
}
