/*
 * Request for the advertising entries, sent to a fixed absolute address with no added body fields;
 * its reply is parsed by ZaldenixADResponse, which createResponse returns.
 */
package com.zaldenix.cet6.activity.payment.protocol;

import com.zaldenix.cet6.frame.protocol.BaseJSONRequest;
import com.zaldenix.cet6.frame.protocol.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ZaldenixADRequest extends BaseJSONRequest{
	
	public ZaldenixADRequest(){
		setAbsoluteURI("http://app.example/dev/getAdEntryAll.jsp?appId=YOUR_APP_ID&flag=2");
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
		
	}

	@Override
	public BaseJSONResponse createResponse() {
		return new ZaldenixADResponse();		
	}
}
