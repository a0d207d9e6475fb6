/*
 * Parses the JSON reply for the startup ad picture, reading the body text as one JSON object and
 * copying four string fields from it.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动图广告: times are yyyy-MM-dd; a field the reply leaves out stays "".
 */
public class AdResponse extends BaseJSONResponse {
	public String adPicTime = "";
	public String adPicUrl = "";
	public String basePicTime = "";
	public String startuppic_Url = "";

	@Override
	protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
		try {
			JSONObject jsonObject = new JSONObject(bodyElement);
			adPicTime = jsonObject.optString("adPicTime");
			adPicUrl = jsonObject.optString("adPicUrl");
			basePicTime = jsonObject.optString("basePicTime");
			startuppic_Url = jsonObject.optString("startuppic_Url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
}
