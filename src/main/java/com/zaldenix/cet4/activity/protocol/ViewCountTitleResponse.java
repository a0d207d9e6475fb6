/*
 * Parses a JSON reply body, keeping it whole in jsonBody and copying out its ResultCode string.
 * Invalid JSON returns false. A missing ResultCode still returns true, with ResultCode null.
 */
package com.zaldenix.cet4.activity.protocol;

import android.util.Log;

import com.zaldenix.cet4.frame.protocol.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewCountTitleResponse extends BaseJSONResponse {
    public String ResultCode;
    public JSONObject jsonBody;
    public String responseString;


    @Override
    protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
        try {
            jsonBody = new JSONObject(bodyElement);
            // The log tag names the pack response class, so log lines from both classes share one
            // tag.
            Log.e("ViewCountPackResponse jsonBody", "" + jsonBody);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        try {
            ResultCode = jsonBody.getString("ResultCode");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

}
