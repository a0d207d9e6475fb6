/*
 * Builds GET requests that upload a test record, with every value carried in the query string
 * rather than the body, so fillBody writes nothing and createResponse pairs each request with an
 * UploadTestRecordResponse. One constructor targets an unsigned endpoint. The other signs the
 * request with an MD5 hash of the user id, a fixed salt and today's date.
 */
package com.zaldenix.cet4.activity.protocol;

import android.util.Log;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;
import com.zaldenix.cet4.frame.util.MD5;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTestRecordRequest extends BaseJSONRequest {

	/**
	 * jsonStr, deviceId and appName are concatenated without encoding, so the caller must pass
	 * values that are already URL-safe.
	 */
	public UploadTestRecordRequest(String jsonStr, String deviceId, String appName) {
		setAbsoluteURI("http://daxue.studyapp.example/ecollege/updateTestRecord.jsp?jsonStr="
				+ jsonStr + "&format=json&appName=" + appName
				+ "&appId=208&DeviceId=" + deviceId);
	}

	/**
	 * The sign is MD5(uid + salt + getCurTime()); because the date is part of the hash, the same
	 * uid gives a different sign on each calendar day.
	 */
	public UploadTestRecordRequest( String jsonStr,String deviceId, String appName,String uid) {
		// Any exception from hashing or building the URI is only printed, and the request keeps
		// whatever URI its base class already held.
		try {
			setAbsoluteURI("http://daxue.learnsite.example/ecollege/updateTestRecordNew.jsp?format=json&uid=" + uid + "&appId=APP_ID_PLACEHOLDER" + "&TestMode=1&DeviceId=" + deviceId + "&appName=&sign=" +MD5.getMD5ofStr(uid + "TEST_SIGN_SALT_PLACEHOLDER" +getCurTime())+ "&jsonStr=" + jsonStr);
			Log.e("uploadTestRecordToNet", "uploadTestRecordToNet:"+"http://daxue.learnsite.example/ecollege/updateTestRecordNew.jsp?format=json&uid=" + uid + "&appId=APP_ID_PLACEHOLDER" + "&TestMod=1&DeviceId=" + deviceId + "&appName=&sign=" +MD5.getMD5ofStr(uid + "TEST_SIGN_SALT_PLACEHOLDER" +getCurTime())+ "&jsonStr=" + jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {

	}

	@Override
	public BaseHttpResponse createResponse() {
		return new UploadTestRecordResponse();
	}
	/**
	 * Returns the current time as yyyy-MM-dd in the device's default time zone;
	 * SimpleDateFormat.format accepts the long millis value as a Number.
	 */
	private String getCurTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(System.currentTimeMillis());
	}
}
