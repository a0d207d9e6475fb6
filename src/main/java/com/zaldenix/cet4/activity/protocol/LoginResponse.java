/*
 * Parses a login reply by hand instead of as JSON. It first stores a marker derived from the reply
 * text under "loginsyb" in ConfigManager. For replies longer than 50 characters, it splits the
 * text into key/value pieces and copies result and message, plus the profile fields when result is
 * "101". Shorter replies are treated as a failed login with a fixed message.
 */
package com.zaldenix.cet4.activity.protocol;

import android.util.Log;

import com.zaldenix.cet4.frame.components.ConfigManager;
import com.zaldenix.cet4.frame.protocol.BaseJSONRsponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseJSONRsponse {

	public String result, message, uid, username, email, Amount, imgSrc,
			expireTime, vipStatus;

	@Override
	protected boolean extractBody(JSONObject header, String bodyElement) {
		Log.e("登录结果",bodyElement+bodyElement.length());
		// 保存响应中最后一个 "e" 的位置，作为 loginsyb
		int symbol=bodyElement.lastIndexOf("e");
		// Appending "0" turns the index into text. An index of 37 stores "370", and a reply with
		// no "e" stores "-10".
		String ss = symbol+"0";
		Log.e("last number", ss);
		ConfigManager.Instance().putString("loginsyb", ss);

		if (bodyElement.length() > 50) {
			// 按逗号和冒号手动拆分响应，键保留原有的引号
			String[] bodyarray = bodyElement.split(",");
			JSONObject jobjarray = new JSONObject();
			for (int i = 0; i < bodyarray.length; i++) {
				if (bodyarray[i].indexOf(":") < 0) {
					continue;
				}
				try {
					// Each piece is split at its first colon, so keys and values keep their JSON
					// quotes. The piece "result":"101" gives a key and a value that both still
					// include their quotes. A value containing a comma is cut at that comma. A
					// later piece with the same key overwrites the earlier one.
					jobjarray.put(bodyarray[i].substring(0,
							bodyarray[i].indexOf(":")).trim(), bodyarray[i]
							.substring(bodyarray[i].indexOf(":") + 1));
					System.out.println("body qian=== " + i
							+ bodyarray[i].substring(0,
									bodyarray[i].indexOf(":")).trim());
					System.out.println("body hou=== " + i
							+ bodyarray[i].substring(bodyarray[i]
									.indexOf(":") + 1));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			try {
				// Lookup keys must include the quotes kept by the split above. A missing key
				// throws JSONException, which is printed and leaves the field null.
				result = jobjarray.getString("\"result\"");
				Log.e("result1=", result);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				message = jobjarray.getString("\"message\"");
				Log.e("message==", message);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// The comparison keeps the quotes, so success is the quoted five-character text "101".
			// Profile fields are read only in that case.
			if (result != null && result.equals("\"101\"")) {
				try {
					uid = jobjarray.getString("\"uid\"");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					username = jobjarray.getString("\"username\"");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					email = jobjarray.getString("\"email\"");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					Amount = jobjarray.getString("\"Amount\"");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					imgSrc = jobjarray.getString("\"imgSrc\"");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					// This key starts with an opening brace, matching a piece that began with "{"
					// after the comma split. Without the brace the lookup would miss.
					expireTime = jobjarray.getString("{\"expireTime\"");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					vipStatus = jobjarray.getString("\"vipStatus\"");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} else {
			// On this path result is an unquoted "0", unlike the quoted codes of the long path.
			result = "0";
			message = "登陆失败！请检查密码是否正确！";
			// This recomputes the same index as the stored marker and is only logged.
			int i2=bodyElement.lastIndexOf("e");
			String ss2 = i2+"0";
			Log.e("last number", ss2);
		}

		return true;
	}

}
