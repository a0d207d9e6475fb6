package com.zaldenix.cet4.frame.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/** A request whose reply is JSON text. */
public abstract class BaseJSONRequest extends BaseHttpRequest {
	protected abstract void fillBody(JSONObject jsonObject) throws JSONException;
}
