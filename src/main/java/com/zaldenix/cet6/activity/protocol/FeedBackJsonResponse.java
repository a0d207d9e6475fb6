/*
 * Reads a plain comma-separated feedback reply in which the first field is the status and, when
 * the status is not OK, the second field is the message.
 */
package com.zaldenix.cet6.activity.protocol;

import android.util.Log;

import com.zaldenix.cet6.frame.protocol.BaseJSONRsponse;

import org.json.JSONObject;

public class FeedBackJsonResponse extends BaseJSONRsponse {
	public String status;
	public String msg;

	@Override
	protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
		status = bodyElement.split(",")[0];
		if (status.equals("OK")) {
			msg = null;
		} else {
			String[] parts = bodyElement.split(",");
			// For example, "ERR,bad input" gives msg "bad input", while "ERR" alone leaves msg
			// null.
			msg = parts.length > 1 ? parts[1] : null;
		}
		Log.e("feedback.response", bodyElement);
		return true;
	}

}
