/*
 * Sends a test record entirely in the query string. The constructor appends the given JSON text,
 * the format "json", the app name, appId 208 and the device id to the update URL, and logs that
 * URL. The body is empty, and UploadTestRecordResponse parses the reply.
 */
package com.zaldenix.cet6.activity.protocol;

import android.util.Log;

import com.zaldenix.cet6.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet6.frame.protocol.BaseJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传测试记录
 */
public class UploadTestRecordRequest extends BaseJSONRequest {

    //参数
    String format = "json";
    public UploadTestRecordRequest(String jsonStr, String deviceId,
                                   String appName) {
        Log.d("RequestUpdateTestRecords", "http://daxue.studyapp.example/ecollege/updateTestRecord.jsp?jsonStr="
                        + jsonStr + "&format=" + format + "&appName=" + appName
                        + "&appId=208&DeviceId="
                        + deviceId);
        // jsonStr, appName and deviceId are concatenated without URL encoding, so they reach the
        // query exactly as passed.
        setAbsoluteURI("http://daxue.studyapp.example/ecollege/updateTestRecord.jsp?jsonStr="
                + jsonStr + "&format=" + format + "&appName=" + appName
                + "&appId=208&DeviceId=" + deviceId);
    }
    @Override
    protected void fillBody(JSONObject jsonObject) throws JSONException {
    }
    @Override
    public BaseHttpResponse createResponse() {
        return new UploadTestRecordResponse();
    }

}
