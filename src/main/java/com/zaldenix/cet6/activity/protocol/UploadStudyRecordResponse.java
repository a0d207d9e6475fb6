/*
 * Reads an upload result reply. result is the single character at position 10 of the raw body.
 * message is read from a JSON object cut out of the trimmed body. A JSONException is printed and
 * swallowed. extractBody returns true whenever it completes.
 */
package com.zaldenix.cet6.activity.protocol;

import android.util.Log;

import com.zaldenix.cet6.frame.protocol.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadStudyRecordResponse extends BaseJSONResponse {
    public String result;
    public String message;
    private String responseString;

    @Override
    protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
        try {
            responseString = bodyElement.toString().trim();
            JSONObject jsonObjectRootRoot = new JSONObject(responseString.substring(
                    responseString.indexOf("", 2),
                    responseString.lastIndexOf("") + 1));
            // Uses the untrimmed body, so leading whitespace shifts which character is read. For
            // {"result":1,...}, index 10 is the digit 1.
            result = bodyElement.charAt(10)+"";
            message = jsonObjectRootRoot.getString("");
            if (result.equals("")) {
                Log.d("", "");
            } else {
                Log.d("", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }
}
