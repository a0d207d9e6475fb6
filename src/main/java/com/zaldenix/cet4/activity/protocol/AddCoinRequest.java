package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享加积分: srid names the kind of share, idindex the shared item. The third argument (always
 * "" from the callers) is not sent.
 */
public class AddCoinRequest extends BaseJSONRequest {

	public AddCoinRequest(String uid, String idindex, String unused, String srid) {
		setAbsoluteURI("http://api.learnsite.example/credits/updateScore.jsp?srid=" + srid + "&uid=" + uid
				+ "&idindex=" + idindex + "&mobile=1");
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new AddCoinResponse();
	}
}
