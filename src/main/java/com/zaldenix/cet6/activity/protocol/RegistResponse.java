/*
 * Parses a registration reply without a JSON parser. The body is split on commas, and each piece
 * is split at its first colon into a key and value in a JSONObject. The quotes and braces stay
 * part of those keys and values. The result code picks which other fields are read. It also picks
 * the message.
 */
package com.zaldenix.cet6.activity.protocol;

import android.util.Log;

import com.zaldenix.cet6.frame.protocol.BaseJSONRsponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistResponse extends BaseJSONRsponse {
    public String uid;
    public String username;
    public String result;
    public String email;
    public String imgSrc;
    public String message;

    @Override
    protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
        // A piece with no colon is skipped.
        String body[] = bodyElement.split(",");
        Log.e("", bodyElement);
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < body.length; i++) {
            if (body[i].indexOf(":") < 0) {
                continue;
            }
            try {
                // The key is trimmed but the value is not. A piece "result":"111" stores the key
                // "result" with its quotes and the value "111" with its quotes. A repeated key
                // keeps the last value.
                jsonObject.put(body[i].substring(0, body[i].indexOf(":")).trim(), body[i].substring(body[i].indexOf(":") + 1));
                System.out.println("body qian=== " + i + body[i].substring(0, body[i].indexOf(":")).trim());
                System.out.println("" + i + body[i].substring(body[i].indexOf(":") + 1));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // With fewer than three pieces, result is expected as the first field, so its key carries
        // the opening brace. Otherwise it is looked up without the brace.
        if (body.length < 3) {
            try {
                result = jsonObject.getString("{\"result\"");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            try {
                result = jsonObject.getString("\"result\"");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // Codes are compared with their quotes included, because values keep them.
        if ("\"111\"".equals(result)) {

            try {
                // On success, uid is expected to be the first field, so its key includes the
                // opening brace.
                uid = jsonObject.getString("{\"uid\"");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                username = jsonObject.getString("\"username\"");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                email = jsonObject.getString("\"email\"");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                imgSrc = jsonObject.getString("\"imgSrc\"");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                message = jsonObject.getString("\"message\"");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("\"112\"".equals(result)) {
            // Code 112 gets a fixed message text, and 113 gets an empty one. Any other code leaves
            // message null.
            message = "用户名已存在";
        } else if ("\"113\"".equals(result)) {
            message = "";
        }
        // Returns true whatever result code was found.
        return true;
    }
}
