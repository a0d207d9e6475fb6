/*
 * Parses the JSON body of a user-info reply into public fields that the caller reads after the
 * request finishes.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponse extends BaseJSONResponse {

	public int result;
	public String iyubi;
	public String icoins;
	
	@Override
	protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
		try {
			JSONObject jsonObject = new JSONObject(bodyElement);
			if (jsonObject.has("result")) {
				result = jsonObject.getInt("result");
			}
			if(result==201){
				if (jsonObject.has("icoins")) {
					icoins = jsonObject.getString("icoins");
				}
				if (jsonObject.has("amount")) {
					iyubi = jsonObject.getString("amount");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

}
