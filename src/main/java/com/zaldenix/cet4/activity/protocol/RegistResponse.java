/*
 * Reads the registration reply by splitting the raw body text on commas and colons instead of
 * parsing it as JSON. It then picks out the result code and, on success, the account fields.
 */
package com.zaldenix.cet4.activity.protocol;

import android.util.Log;

import com.zaldenix.cet4.frame.protocol.BaseJSONRsponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistResponse extends BaseJSONRsponse {
	public String result;
	public String uid;
	public String username;
	public String email;
	public String imgSrc;
	public String message;

	@Override
	protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
		// Each comma-separated piece is split at its first colon into a key and a value, and both
		// keep their quotes and braces. {"result":"111" becomes the key {"result" with the value
		// "111".
		String[] body = bodyElement.split(",");
		Log.e("注册结果", bodyElement);
		JSONObject jsonObject = new JSONObject();

		// split the raw body into "key:value" pairs, keeping the quotes around keys and values
		for (int i = 0; i < body.length; i++) {
			if (body[i].indexOf(":") < 0) {
				continue;
			}
			try {
				jsonObject.put(body[i].substring(0, body[i].indexOf(":")).trim(),
						body[i].substring(body[i].indexOf(":") + 1));
				System.out.println("body qian=== " + i + body[i].substring(0, body[i].indexOf(":")).trim());
				System.out.println("body hou=== " + i + body[i].substring(body[i].indexOf(":") + 1));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// With fewer than three pieces, result is the first key, so it still carries the opening
		// brace. Otherwise result is looked up without the brace, and uid is then read as the
		// first key.
		if (body.length < 3) {
			try {
				result = jsonObject.getString("{\"result\"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				result = jsonObject.getString("\"result\"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Codes are compared with their quotes included. "111" fills the account fields, while
		// "112" and "113" set fixed messages for a user name or e-mail that is already taken. Any
		// other code leaves message null.
		if ("\"111\"".equals(result)) {
			try {
				uid = jsonObject.getString("{\"uid\"");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				username = jsonObject.getString("\"username\"");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				email = jsonObject.getString("\"email\"");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				imgSrc = jsonObject.getString("\"imgSrc\"");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				message = jsonObject.getString("\"message\"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("\"112\"".equals(result)) {
			message = "用户名已存在";
		} else if ("\"113\"".equals(result)) {
			message = "邮箱已存在";
		}

		return true;
	}

}
