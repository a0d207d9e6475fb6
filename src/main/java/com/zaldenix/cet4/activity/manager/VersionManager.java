package com.zaldenix.cet4.activity.manager;

import android.content.Context;

import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.IErrorReceiver;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;
import com.zaldenix.cet4.frame.protocol.BaseJSONResponse;
import com.zaldenix.cet4.frame.protocol.ErrorResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本管理器: asks the server whether a newer version of the app than the running one exists.
 */
public class VersionManager {
	private static VersionManager instance;
	private Context mContext;

	private VersionManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized VersionManager Instace(Context context) {
		if (instance == null) {
			instance = new VersionManager(context);
		}
		return instance;
	}

	/**
	 * Calls appUpdateSave(version, apk url) when the server has a newer version, appUpdateFaild
	 * when it has none or could not be asked. The callback runs on the network thread.
	 */
	public void checkNewVersion(int curVersionCode, final AppUpdateCallBack callBack) {
		ClientSession.Instace().asynGetResponse(new VersionRequest(curVersionCode),
				new IResponseReceiver() {
					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, int rspCookie) {
						VersionResponse res = (VersionResponse) response;
						if (res.result.equals("1")) {
							callBack.appUpdateSave(res.version, res.url);
						} else {
							callBack.appUpdateFaild();
						}
					}
				}, new IErrorReceiver() {
					@Override
					public void onError(ErrorResponse errorResponse, BaseHttpRequest request, int rspCookie) {
						callBack.appUpdateFaild();
					}
				}, null);
	}

	static class VersionRequest extends BaseJSONRequest {
		VersionRequest(int curVersionCode) {
			setAbsoluteURI("http://api.learnsite.example/getVersion.jsp?appId=" + Constant.APPID + "&version=" + curVersionCode);
		}

		@Override
		protected void fillBody(JSONObject jsonObject) throws JSONException {
		}

		@Override
		public BaseHttpResponse createResponse() {
			return new VersionResponse();
		}
	}

	/** result "1": version and url name the newer app; "0": the running one is the newest. */
	static class VersionResponse extends BaseJSONResponse {
		String result = "";
		String version;
		String url;

		@Override
		protected boolean extractBody(JSONObject header, String body) {
			try {
				JSONObject jsonObject = new JSONObject(body);
				result = jsonObject.getString("result");
				version = jsonObject.optString("version");
				url = jsonObject.optString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	}
}
