/*
 * Parses the JSON reply to a share-for-credits request, copying result and totalcredit only when
 * each key is present.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCoinResponse extends BaseJSONResponse {
	public int result; // 200 加分成功, 201 今天已分享过
	public String totalcredit;

	@Override
	protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
		try {
			JSONObject jsonObject = new JSONObject(bodyElement);
			// Without the key, result stays at its default 0 and totalcredit stays null, so 0
			// means the reply gave no code.
			if (jsonObject.has("result")) {
				result = jsonObject.getInt("result");
			}
			if (jsonObject.has("totalcredit")) {
				totalcredit = jsonObject.getString("totalcredit");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
}
