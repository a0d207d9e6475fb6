package com.zaldenix.abilitytest.protocol;

import com.zaldenix.abilitytest.entity.ExamData;
import com.zaldenix.cet4.frame.protocol.BaseJSONResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of ExamDetailRequest: {"result":..,"data":[{"id":..,"score":..},..]}, the practised
 * questions of one test mode with their scores.
 */
public class ExamDetailResponse extends BaseJSONResponse {
	public String result;
	public ArrayList<ExamData> list = new ArrayList<ExamData>();

	@Override
	protected boolean extractBody(JSONObject header, String body) {
		try {
			JSONObject json = new JSONObject(body);
			result = json.optString("result");
			JSONArray data = json.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				ExamData d = new ExamData();
				d.id = data.getJSONObject(i).optInt("id");
				d.score = data.getJSONObject(i).optInt("score");
				list.add(d);
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
