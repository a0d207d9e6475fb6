/*
 * Builds a GET request sending a points amount (integration) for a user and app, with a sign
 * computed by the caller. fillBody is empty, and jifenExchangeResponse parses the XML reply, which
 * matches format=xml in the URI.
 */
package com.zaldenix.cet4.activity.protocol;

import android.util.Log;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class jifenExchangeRequest extends BaseJSONRequest {
	private String uid;
	private String integration;
	private String appid;
	private String sign;
	
	public jifenExchangeRequest(String uid,String integration,String appid,String sign){
		this.requestId = R.string.REQID_DEFAULT;
		// All four values, sign included, go into the query without encoding, so the caller must
		// supply URL-safe strings.
		setAbsoluteURI("http://app.learnsite.example/pay/updatepay.jsp?format=xml&uid="+uid+"&appid="+appid+"&integration="+integration + "&sign=" + sign);
		Log.e("################", "http://app.learnsite.example/pay/updatepay.jsp?format=json&uid="+uid+"&appid="+appid+"&integration="+integration + "&sign=" + sign);
	   }

	 @Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {

	}

	@Override
	public BaseHttpResponse createResponse() {
		return new jifenExchangeResponse();
	}
}
