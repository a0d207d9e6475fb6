/*
 * Parses the reply to a test-record upload, copying result and jiFen as strings when each key is
 * present.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTestRecordResponse extends BaseJSONResponse {
	public String result; // "1" 成功, "0" 失败, "-1" 异常
	public String jiFen;

	@Override
	protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
		try {
			JSONObject jsonObject = new JSONObject(bodyElement);
			// Absent keys leave the fields null; a malformed body is only logged, and extractBody
			// still returns true.
			if (jsonObject.has("result")) {
				result = jsonObject.getString("result");
			}
			if (jsonObject.has("jiFen")) {
				jiFen = jsonObject.getString("jiFen");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
}
