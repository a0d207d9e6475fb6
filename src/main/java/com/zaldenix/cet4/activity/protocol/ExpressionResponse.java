/*
 * Accepts any JSON reply without reading it, and extractBody reports success every time.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseJSONResponse;

import org.json.JSONObject;

public class ExpressionResponse extends BaseJSONResponse {
	@Override
	protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
		return true;
	}
}
