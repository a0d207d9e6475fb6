/*
 * Builds a registration GET request. The user name, the hashed password and the e-mail go into the
 * query string together with an MD5 signature, and the reply is parsed by RegistResponse.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;
import com.zaldenix.cet4.frame.util.MD5;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册协议
 * */
public class RegistRequest extends BaseJSONRequest {
	private String userName;
	private String password;
	private String email;

	public RegistRequest(String userName, String password, String realName, String email) {
		requestId = R.string.REQID_DEFAULT;
		this.userName = userName;
		this.password = password;
		this.email = email;

		new MD5();

		// The password is sent only as its MD5. The sign hashes protocol id 10002, the user name,
		// that password hash, the e-mail and a fixed salt, in that order. User name and e-mail are
		// URI-encoded in the query but go raw into the sign, so reordering or encoding these parts
		// changes the sign.
		this.setAbsoluteURI("http://api.cet-listening.example/v2/api.service?protocol=10002&username=" + Uri.encode(this.userName)
				+ "&password=" + MD5.getMD5ofStr(this.password) + "&email=" + Uri.encode(this.email)
				+ "&sign="
				+ MD5.getMD5ofStr("10002" + this.userName + MD5.getMD5ofStr(this.password) + this.email + "SIGN_SALT_V2_PLACEHOLDER")
				+ "&platform=android&app=cet4");

		System.out.println("URI===  http://api.cet-listening.example/v2/api.service?protocol=10002&username=" + this.userName
				+ "&password=***" + "&email=" + this.email + "&sign="
				+ MD5.getMD5ofStr("10002" + this.userName + MD5.getMD5ofStr(this.password) + this.email + "SIGN_SALT_V2_PLACEHOLDER")
				+ "&platform=android&app=cet4");

	}

	@Override
	protected void fillBody(JSONObject bodyElement) throws JSONException {

	}

	@Override
	public BaseHttpResponse createResponse() {
		return new RegistResponse();
	}

}
