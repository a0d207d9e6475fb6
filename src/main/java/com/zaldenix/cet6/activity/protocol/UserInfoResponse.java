/*
 * Parses a user info JSON reply. result is read when present, and icoins is read only when result
 * is 201. A JSON error is printed and leaves fields at their defaults, with result 0 and icoins
 * null. extractBody returns true on every path.
 */
package com.zaldenix.cet6.activity.protocol;

import com.zaldenix.cet6.frame.protocol.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponse extends BaseJSONResponse {

	public int result;
	public String icoins;


	@Override
	protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
		JSONObject mJsonObject;
		try {
			mJsonObject = new JSONObject(bodyElement);
			if (mJsonObject.has("result")) {
				result = mJsonObject.getInt("result");
			}
			if (result == 201 && mJsonObject.has("icoins")) {
				icoins = mJsonObject.getString("icoins");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

}
