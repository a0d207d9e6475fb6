/*
 * Builds a registration request entirely in the query string. The password is sent only as its MD5
 * digest. The username and email are URI-encoded. A sign value is the MD5 of the protocol number,
 * the raw username, the hashed password and the raw email. The JSON body is empty, and
 * RegistResponse parses the reply.
 */
package com.zaldenix.cet6.activity.protocol;

import com.zaldenix.cet6.R;
import com.zaldenix.cet6.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet6.frame.protocol.BaseJSONRequest;
import com.zaldenix.cet6.frame.util.MD5;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistRequest extends BaseJSONRequest {

    private String userName;
    private String password;
    private String email;

    public RegistRequest(String userName, String password, String realName, String email) {
        // Uses the default request id resource.
        this.requestId = R.string.REQID_DEFAULT;

        this.userName = userName;
        this.password = password;
        this.email = email;

        new MD5();
        // The sign covers the unencoded username and email while the query carries their encoded
        // forms. For example, user u and email e hash "10002u" + MD5(password) + "e".
        setAbsoluteURI("http://api.studyapp.example/v2/api.studyapp?protocol=10002&username=" + Uri.encode(this.userName) + "&password=" + MD5.getMD5ofStr(this.password) + "&email=" + Uri.encode(this.email) + "&sign=" + MD5.getMD5ofStr(10002 + this.userName + MD5.getMD5ofStr(this.password) + this.email + "") + "&platform=android&app=cet6");
        // The console copy masks the password as *** but still prints the username, email and
        // sign.
        System.out.println("URI===  http://api.studyapp.example/v2/api.studyapp?protocol=10002&username=" + this.userName + "&password=***" + "&email=" + this.email + "&sign=" + MD5.getMD5ofStr(10002 + this.userName + MD5.getMD5ofStr(this.password) + this.email + "") + "&platform=android&app=cet6");
    }

    @Override
    protected void fillBody(JSONObject jsonObject) throws JSONException {
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new RegistResponse();
    }

}
