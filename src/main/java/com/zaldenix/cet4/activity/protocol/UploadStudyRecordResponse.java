/*
 * Parses the upload reply as a JSON object and copies result, message and jifen when present,
 * leaving absent keys null. A malformed body only prints a stack trace, and true is still
 * returned.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadStudyRecordResponse extends BaseJSONResponse {
	public String result;
	public String message;
	public String jifen;

	@Override
	protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
		try {
			JSONObject response = new JSONObject(bodyElement);
			// Each key is checked with has first, so a missing key leaves its field null instead
			// of throwing.
			if(response.has("result")){
				result = response.getString("result");
			}
			if(response.has("message")){
				message = response.getString("message");
			}
			if(response.has("jifen")){
				jifen = response.getString("jifen");
			}
			result.equals("1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;

	}

}
