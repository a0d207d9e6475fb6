/*
 * Reads a plain comma-separated feedback reply rather than JSON. The first field is the status,
 * and any status other than "OK" takes the second field as the message.
 */
package com.zaldenix.cet4.activity.protocol;

import android.util.Log;

import com.zaldenix.cet4.frame.protocol.BaseJSONRsponse;

import org.json.JSONObject;

public class FeedBackJsonResponse extends BaseJSONRsponse {

	public String status; //OK表示成功
	public String msg;	//失败时为错误原因，成功时为null

	@Override
	protected boolean extractBody(JSONObject header, String bodyElement) {
		status = bodyElement.split(",")[0];
		if (status.equals("OK")) {
			msg = null;
		} else {
			// For example, "ERR,bad input" gives status "ERR" and msg "bad input". Text after a
			// second comma is dropped.
			msg = bodyElement.split(",")[1];
		}
		Log.e("feedback.response", bodyElement);
		return true;
	}

}
