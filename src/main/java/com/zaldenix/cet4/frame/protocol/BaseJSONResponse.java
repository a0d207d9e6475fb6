package com.zaldenix.cet4.frame.protocol;

import org.json.JSONObject;

/** A JSON reply; extractBody gets the raw body text to parse itself (header is null). */
public abstract class BaseJSONResponse extends BaseHttpResponse {

	@Override
	public boolean parse(String body) throws Exception {
		return extractBody(null, body);
	}

	protected abstract boolean extractBody(JSONObject header, String body);
}
