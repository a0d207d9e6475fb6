/*
 * Parses a login reply as text rather than as JSON. Bodies longer than 50 characters are split on
 * commas and colons into a JSONObject whose keys keep their quote characters, and shorter bodies
 * count as a failed login. When the result is 101, the user profile fields are copied out. A value
 * derived from the body is also stored in ConfigManager under loginsyb.
 */
package com.zaldenix.cet6.activity.protocol;

import android.util.Log;

import com.zaldenix.cet6.frame.components.ConfigManager;
import com.zaldenix.cet6.frame.protocol.BaseJSONRsponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseJSONRsponse {
	public String result;
	public String message;
	public String uid;
	public String username;
	public String email;
	public String Amount;
	public String imgSrc;
	public String expireTime;
	public String vipStatus;

	@Override
	protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
		Log.e("登录结果", bodyElement + bodyElement.length());
		// This stores the index of the last 'e' with a 0 appended as text; for example, index 57
		// gives "570", and a body with no 'e' gives "-10".
		int symbol = bodyElement.lastIndexOf("e");
		String aString = symbol + "0";
		Log.e("last number", aString);
		ConfigManager.Instance().putString("loginsyb", aString);

		if (bodyElement.length() > 50) {
			// Each comma piece is split at its first colon only, so values keep their quotes and
			// any later colons, and pieces without a colon are skipped.
			String body[] = bodyElement.split(",");
			JSONObject jsonObject = new JSONObject();
			for (int i = 0; i < body.length; i++) {
				if (body[i].indexOf(":") < 0) {
					continue;
				}
				try {
					jsonObject.put(
							body[i].substring(0, body[i].indexOf(":")).trim(),
							body[i].substring(body[i].indexOf(":") + 1));
					System.out.println("body qian=== "
							+ i
							+ body[i].substring(0, body[i].indexOf(":")).trim());
					System.out.println("body hou=== " + i
							+ body[i].substring(body[i].indexOf(":") + 1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				// Keys still include their surrounding double quotes, so every lookup uses the
				// quoted name.
				result = jsonObject.getString("\"result\"");
				Log.e("result1=", result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {

				message = jsonObject.getString("\"message\"");
				Log.e("message==", message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only a result of "101", quotes included, goes on to profile extraction; any other or
			// missing result returns with just result and message set.
			if (result == null || !result.equals("\"101\"")) {
				return true;
			} else {
				try {
					uid = jsonObject.getString("\"uid\"");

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
					Amount = jsonObject.getString("\"Amount\"");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					imgSrc = jsonObject.getString("\"imgSrc\"");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// This key carries a leading brace, so it matches only when expireTime is the
					// first pair, whose piece starts with the object's opening brace.
					expireTime = jsonObject.getString("{\"expireTime\"");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					vipStatus = jsonObject.getString("\"vipStatus\"");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				return true;
			}
		} else {
			// Short bodies get result "0" and a fixed failure message, and the symbol is
			// recomputed here only for logging.
			result = "0";
			message = "登陆失败！请检查密码是否正确！";
			symbol = bodyElement.lastIndexOf("e");
			aString = symbol + "0";
			Log.e("last number", aString);
		}
		return true;
	}
}
