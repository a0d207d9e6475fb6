/*
 * Builds a user info query. The constructor joins the platform, format, protocol code 20001 and
 * the user id, given twice, into the request URI. It appends the MD5 of the protocol code followed
 * by the user id as sign, and logs the URI. The JSON body is empty, and UserInfoResponse parses
 * the reply.
 */
package com.zaldenix.cet6.activity.protocol;

import android.util.Log;

import com.zaldenix.cet6.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet6.frame.protocol.BaseJSONRequest;
import com.zaldenix.core.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends BaseJSONRequest {

	// 参数
	protected String platform="android";
	protected String format="json";
	protected String protocolCode="20001";
	private String userId;
    public UserInfoRequest(String userId) {
        this.userId = userId;
        // For user id 42 the signed text is "2000142".
        setAbsoluteURI("" + platform + "&format=" + format
				+ "&protocol=" + protocolCode + "" + userId + "&myid="
				+ userId + "&sign=" + MD5.getMD5ofStr(protocolCode + userId + ""));
		Log.e("UserInfoRequest", "" + platform + "&format=" + format
				+ "&protocol=" + protocolCode + "" + userId + "&myid="
				+ userId + "&sign=" + MD5.getMD5ofStr(protocolCode + userId + ""));
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new UserInfoResponse();
    }

    @Override
    protected void fillBody(JSONObject jsonObject) throws JSONException {

    }
}
