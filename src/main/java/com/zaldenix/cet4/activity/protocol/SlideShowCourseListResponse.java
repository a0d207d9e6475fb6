/*
 * Parses the slideshow course reply into SlideShowCourse objects, building the list locally and
 * publishing it to ssCourseList only after every item has been read.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.activity.sqlite.mode.SlideShowCourse;
import com.zaldenix.cet4.frame.protocol.BaseJSONResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ssCourseList stays null unless the reply's result is "1".
 */
public class SlideShowCourseListResponse extends BaseJSONResponse {
	public ArrayList<SlideShowCourse> ssCourseList;

	@Override
	protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
		try {
			JSONObject jsonObject = new JSONObject(bodyElement);
			// getString throws if result is missing; the catch below then leaves the list null.
			if (jsonObject.getString("result").equals("1")) {
				ArrayList<SlideShowCourse> list = new ArrayList<SlideShowCourse>();
				// data must be present when result is "1", but an item may lack any field, which
				// then falls back to 0 or an empty string.
				JSONArray data = jsonObject.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					SlideShowCourse course = new SlideShowCourse();
					course.id = item.optInt("id");
					course.name = item.optString("name");
					course.ownerid = item.optInt("ownerid");
					course.price = item.optDouble("price", 0);
					course.pic = item.optString("pic");
					course.desc1 = item.optString("desc1");
					list.add(course);
				}
				// Because it is assigned after the loop, one bad item discards the whole list
				// rather than leaving a partial one.
				ssCourseList = list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
}
