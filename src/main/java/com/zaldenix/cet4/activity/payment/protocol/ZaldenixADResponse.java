/*
 * Parses the ad reply, a JSON array whose first object holds a result code. When that code is "1",
 * the object also holds a data object whose string fields are copied into the public fields for
 * callers to read.
 */
package com.zaldenix.cet4.activity.payment.protocol;

import com.zaldenix.cet4.frame.protocol.BaseJSONResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZaldenixADResponse extends BaseJSONResponse {
	public String adId, picUrl, beginTime, desc1, url, firstLevel, secondLevel, thirdLevel, title, result, classNum;

	@Override
	protected boolean extractBody(JSONObject header, String bodyElement) {
		try {
			JSONArray resultArray = new JSONArray(bodyElement);
			// Only element 0 is read, and any further entries are ignored. An empty array or text
			// that is not an array throws JSONException, which is handled at the end.
			JSONObject resultObject = resultArray.getJSONObject(0);
			if (resultObject.has("result")) {
				result = resultObject.getString("result");
			}
			// Data is read only when result is "1". Each data key is copied only if present, so an
			// absent key leaves its field unchanged, which is null on a fresh instance.
			if (result.equals("1")) {
				if (resultObject.has("data")) {
					JSONObject dataObject = resultObject.getJSONObject("data");
					if (dataObject.has("adId")) {
						adId = dataObject.getString("adId");
					}
					if (dataObject.has("picUrl")) {
						picUrl = dataObject.getString("picUrl");
					}
					if (dataObject.has("classNum")) {
						classNum = dataObject.getString("classNum");
					}
					if (dataObject.has("beginTime")) {
						beginTime = dataObject.getString("beginTime");
					}
					if (dataObject.has("desc1")) {
						desc1 = dataObject.getString("desc1");
					}
					if (dataObject.has("url")) {
						url = dataObject.getString("url");
					}
					if (dataObject.has("firstLevel")) {
						firstLevel = dataObject.getString("firstLevel");
					}
					if (dataObject.has("secondLevel")) {
						secondLevel = dataObject.getString("secondLevel");
					}
					if (dataObject.has("thirdLevel")) {
						thirdLevel = dataObject.getString("thirdLevel");
					}
					if (dataObject.has("title")) {
						title = dataObject.getString("title");
					}
				}
			}
		} catch (JSONException e) {
			// Parse errors are only printed. Fields set before the failure keep their values, and
			// the method still returns true.
			e.printStackTrace();
		}
		return true;
	}

}
