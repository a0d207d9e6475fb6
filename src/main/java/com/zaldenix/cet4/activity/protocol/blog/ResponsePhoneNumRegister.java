/*
 * Parses the registration reply, in which resultCode is required and uid is optional.
 */
package com.zaldenix.cet4.activity.protocol.blog;

import com.zaldenix.cet4.frame.protocol.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponsePhoneNumRegister extends BaseJSONResponse {
	public String resultCode = ""; // "111" 成功; 105, 110, 112, 114 失败原因
	public String uid;

	@Override
	protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
		try {
			JSONObject jsonObject = new JSONObject(bodyElement);
			// If resultCode is missing, the exception leaves it "" and uid null; uid is also null
			// whenever the reply leaves it out.
			resultCode = jsonObject.getString("resultCode");
			if (jsonObject.has("uid")) {
				uid = jsonObject.getString("uid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
}
