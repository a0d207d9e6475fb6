/*
 * Turns the JSON course-pack list into CoursePack objects appended to courseList, and copies the
 * reply's status string into result.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.activity.sqlite.mode.CoursePack;
import com.zaldenix.cet4.frame.protocol.BaseJSONResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseListResponse extends BaseJSONResponse {
	public String result = ""; // "1" 成功
	public ArrayList<CoursePack> courseList = new ArrayList<CoursePack>();

	@Override
	protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
		try {
			JSONObject jsonObject = new JSONObject(bodyElement);
			// getString throws when result is absent; the catch below then leaves result as "" and
			// courseList empty.
			result = jsonObject.getString("result");
			JSONArray data = jsonObject.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				CoursePack coursePack = new CoursePack();
				// id is required: an item without it throws and ends the loop, keeping the packs
				// already added; every other field falls back to 0 or an empty string.
				coursePack.id = item.getInt("id");
				coursePack.name = item.optString("name");
				coursePack.price = item.optDouble("price", 0);
				coursePack.ownerid = item.optInt("ownerid");
				coursePack.desc = item.optString("desc");
				coursePack.picUrl = item.optString("picUrl");
				coursePack.classNum = item.optInt("classNum");
				courseList.add(coursePack);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
}
