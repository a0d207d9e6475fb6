/*
 * Builds the login request with every parameter in the query string, including a signature over
 * the credentials; the reply is parsed by LoginResponse.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;
import com.zaldenix.cet4.frame.util.MD5;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录协议: the password travels as its MD5; x and y (a location) may be empty.
 */
public class LoginRequest extends BaseJSONRequest {

	public LoginRequest(String userName, String password) {
		// The two-argument form sends empty coordinates.
		this(userName, password, "", "");
	}

	public LoginRequest(String userName, String password, String x, String y) {
		// The hash is computed once and then used both as the password parameter and inside the
		// signature.
		String pwd = MD5.getMD5ofStr(password);
		// sign is the MD5 of the protocol number, the raw username, the hashed password and a
		// fixed suffix, so the username is hashed before Uri.encode is applied; a null x or y is
		// sent empty.
		setAbsoluteURI("http://api.cet-listening.example/v2/api.service?protocol=11001&username=" + Uri.encode(userName)
				+ "&password=" + pwd + "&x=" + (x == null ? "" : x) + "&y=" + (y == null ? "" : y)
				+ "&sign=" + MD5.getMD5ofStr("11001" + userName + pwd + "SIGN_SALT_V2_PLACEHOLDER")
				+ "&platform=android&app=cet4&format=json");
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new LoginResponse();
	}
}
