/*
 * Builds the same signed cetTest request as the A variant from test type, level and year, with the
 * hash in the code parameter. createResponse supplies NewCet4TestBResponse, so the reply is parsed
 * by that class instead.
 */
package com.zaldenix.cet4.activity.protocol;

import android.util.Log;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseXMLRequest;
import com.zaldenix.cet4.frame.util.MD5;
import com.zaldenix.cet4.frame.util.xml.XmlSerializer;

import java.io.IOException;

public class NewCet4TestBRequest extends BaseXMLRequest {
	private int TestType;
	private int Level;
	private String Year;
	private String Sign;

	public NewCet4TestBRequest(int _TestType,int _Level,String _Year) {
		TestType = _TestType;
		Level = _Level;
		Year = _Year;
		// The hashed text is type, level and year concatenated and followed by the fixed key. Type
		// 2, level 4 and year "B3" give "24B3" plus the key.
		Sign = MD5.getMD5ofStr(String.valueOf(TestType)+String.valueOf(Level)+Year+"YOUR_SIGN_KEY");
		this.setAbsoluteURI("http://apps.learnsite.example/" + "newcet/cetTest.jsp?&testType="
				+ TestType+"&level="+Level+"&year="+Year+"&code="+Sign);
		// The logged URI is rebuilt from the same values, so it matches the request URI exactly.
		Log.d("NewCet4TestBRequest:", "http://apps.learnsite.example/" + "newcet/cetTest.jsp?&testType="
				+ TestType+"&level="+Level+"&year="+Year+"&code="+Sign);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new NewCet4TestBResponse();
	}

	@Override
	protected void fillBody(XmlSerializer doc) throws IOException {
	}

}
