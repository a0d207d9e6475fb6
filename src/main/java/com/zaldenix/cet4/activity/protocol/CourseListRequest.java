/*
 * Builds a course-pack list request whose parameters all travel in the query string; the JSON body
 * is left empty and the reply is read by CourseListResponse.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微课课程包列表 of one owner (packId) and pack type.
 */
public class CourseListRequest extends BaseJSONRequest {

	public CourseListRequest(String packId, String packType) {
		// packId and packType are appended exactly as given, with no URL encoding.
		setAbsoluteURI("http://class.learnsite.example/getClass.jsp?type=pack&packid=" + packId + "&packtype=" + packType);
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new CourseListResponse();
	}
}
