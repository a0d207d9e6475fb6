/*
 * Sends user feedback entirely in the query string of a fixed protocol URI; the JSON body is left
 * empty and FeedBackJsonResponse reads the reply.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈: the reply is "OK" or "ERR,<reason>".
 */
public class FeedBackJsonRequest extends BaseJSONRequest {

	public FeedBackJsonRequest(String content, String email, String uid) {
		try {
			// email and content are free text, so they are URL-encoded as UTF-8; uid is appended
			// exactly as given.
			setAbsoluteURI("http://api.learnsite.example/v2/api.learnsite?protocol=91001&platform=android&app=cet4&format=json"
					+ "&uid=" + uid + "&email=" + URLEncoder.encode(email, "UTF-8")
					+ "&content=" + URLEncoder.encode(content, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new FeedBackJsonResponse();
	}
}
