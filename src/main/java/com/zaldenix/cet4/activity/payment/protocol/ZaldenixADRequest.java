/*
 * Requests the ad entry list with flag=2 as a JSON call, using ZaldenixADResponse to parse the
 * reply. The body is left empty because the query carries every parameter.
 */
package com.zaldenix.cet4.activity.payment.protocol;

import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;
import com.zaldenix.cet4.frame.protocol.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ZaldenixADRequest extends BaseJSONRequest {
	public ZaldenixADRequest(){
		this.setAbsoluteURI("http://app.learnsite.example/dev/getAdEntryAll.jsp?appId=YOUR_APP_ID&flag=2");
	}
	@Override
	public BaseJSONResponse createResponse() {
		return new ZaldenixADResponse();
	}
	@Override
	protected void fillBody(JSONObject header) throws JSONException {
	}

}
