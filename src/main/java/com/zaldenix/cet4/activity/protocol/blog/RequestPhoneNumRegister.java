/*
 * Builds the phone registration request with the username, hashed password, phone number and a
 * signature all in the query string; ResponsePhoneNumRegister parses the reply.
 */
package com.zaldenix.cet4.activity.protocol.blog;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;
import com.zaldenix.cet4.frame.util.MD5;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号注册: the password travels as its MD5.
 */
public class RequestPhoneNumRegister extends BaseJSONRequest {

	public RequestPhoneNumRegister(String userName, String password, String phone) {
		String pwd = MD5.getMD5ofStr(password);
		// The signature hashes the protocol number, the raw username, the hashed password and a
		// fixed suffix, in the same order as the login request; phone is appended without
		// encoding.
		setAbsoluteURI("http://api.cet-listening.example/v2/api.service?protocol=11002&username=" + Uri.encode(userName)
				+ "&password=" + pwd + "&mobile=" + phone
				+ "&sign=" + MD5.getMD5ofStr("11002" + userName + pwd + "SIGN_SALT_V2_PLACEHOLDER")
				+ "&platform=android&app=cet4&format=json");
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ResponsePhoneNumRegister();
	}
}
