/*
 * Builds a signed GET request for a user's account information. The user id is sent as both id and
 * myid, and the sign is MD5(protocolCode + userId + fixed salt). The body is empty, and
 * UserInfoResponse parses the reply.
 */
package com.zaldenix.cet4.activity.protocol;

import android.util.Log;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;
import com.zaldenix.cet4.frame.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends BaseJSONRequest {
	private String userId;
	/**
	 * Field initialisers run before the constructor body, so platform, format and protocolCode are
	 * already set when the URL is built.
	 */
	protected String platform = "android";
	protected String format = "json";
	protected String protocolCode = "20001";

	public UserInfoRequest(String userId) {
		this.userId = userId;
		// Example: for userId "42" the hashed text is "20001" + "42" + salt; with no time
		// component, the sign is identical on every request for that user.
		setAbsoluteURI("http://api.learnsite.example/v2/api.learnsite?" + "platform=" + platform + "&format=" + format + "&protocol=" + protocolCode + "&id=" + userId + "&myid="
				+ userId + "&sign=" + MD5.getMD5ofStr(protocolCode + userId + "API_SIGN_SALT_PLACEHOLDER"));
		Log.e("UserInfoRequest", "http://api.learnsite.example/v2/api.learnsite?" + "platform=" + platform + "&format=" + format + "&protocol=" + protocolCode + "&id=" + userId
				+ "&myid=" + userId + "&sign=" + MD5.getMD5ofStr(protocolCode + userId + "API_SIGN_SALT_PLACEHOLDER"));
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {

	}

	@Override
	public BaseHttpResponse createResponse() {
		return new UserInfoResponse();
	}
}
