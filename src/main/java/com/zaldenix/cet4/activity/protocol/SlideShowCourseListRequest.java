/*
 * Builds the slideshow course request, putting the pack type in the query string, leaving the JSON
 * body empty and reading the reply through SlideShowCourseListResponse.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微课轮播图: the courses shown in the slideshow for a pack type.
 */
public class SlideShowCourseListRequest extends BaseJSONRequest {

	public SlideShowCourseListRequest(String packType) {
		// packType is appended exactly as given, with no URL encoding.
		setAbsoluteURI("http://class.learnsite.example/getClass.jsp?type=slide&packtype=" + packType);
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SlideShowCourseListResponse();
	}
}
