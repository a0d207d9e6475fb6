/*
 * Holds one advertisement read from the server reply, one public string field per key of its data
 * object.
 */
package com.zaldenix.cet6.activity.payment.protocol;

import com.zaldenix.cet6.frame.protocol.BaseJSONResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZaldenixADResponse extends BaseJSONResponse {
	public String adId;
	public String picUrl;
	public String classNum;
	public String beginTime;
	public String desc1;
	public String url;
	public String title;
	public String result;
	public String firstLevel;
	public String secondLevel;
	public String thirdLevel;
	/**
	 * Reads the body as a JSON array and fills the fields from its first element.
	 */
	@Override
    protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
        try {
			// Only the first element of the top-level array is read; any further elements are
			// ignored.
			JSONObject jsonObject = new JSONArray(bodyElement).getJSONObject(0);
            if (jsonObject.has("result")) {
				result = jsonObject.getString("result");
			}
            // Data is copied only when result is "1"; each key missing from data leaves its field
            // unchanged, null on a new object. For [{"result":"1","data":{"adId":"7"}}] result
            // becomes "1", adId "7" and the rest stay null.
            if("1".equals(result)){
            	if(jsonObject.has("data")){
            		JSONObject data = jsonObject.getJSONObject("data");
                    if(data.has("adId")){
                    	adId = data.getString("adId");
                    }
                    if(data.has("picUrl")){
                    	picUrl = data.getString("picUrl");
                    }
                    if(data.has("classNum")){
                    	classNum = data.getString("classNum");
                    }
                    if(data.has("beginTime")){
                    	beginTime = data.getString("beginTime");
                    }
                    if(data.has("desc1")){
                    	desc1 = data.getString("desc1");
                    }
                    if(data.has("url")){
                    	url = data.getString("url");
                    }
                    if(data.has("firstLevel")){
                    	firstLevel = data.getString("firstLevel");
                    }
                    if(data.has("secondLevel")){
                    	secondLevel = data.getString("secondLevel");
                    }
                    if(data.has("thirdLevel")){
                    	thirdLevel = data.getString("thirdLevel");
                    }
                    if(data.has("title")){
                    	title = data.getString("title");
                    }
            	}
            }
		} catch (JSONException e) {
			// A malformed body is only printed; the method still returns true and fields already
			// set keep their values.
			e.printStackTrace();
		}
        return true;
	}
}
