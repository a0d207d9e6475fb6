/*
 * Builds the request for one listening test. The constructor signs the test type, level and year
 * with an MD5 digest, puts all four values into the query string and logs the URL. The XML body is
 * left empty, and NewCet6TestCResponse parses the reply.
 */
package com.zaldenix.cet4.activity.protocol;

import android.util.Log;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseXMLRequest;
import com.zaldenix.cet4.frame.util.MD5;
import com.zaldenix.cet4.frame.util.xml.XmlSerializer;

import java.io.IOException;

public class NewCet6TestCRequest extends BaseXMLRequest {
	private int TestType;
	private int Level;
	private String Year;
	private String Sign;
	public NewCet6TestCRequest(int testType, int level, String year){
		TestType = testType;
		Level = level;
		Year = year;
		// The digest covers the three values joined with no separator. For example, type 1, level
		// 6 and year y hash the text "16" followed by y.
		Sign = MD5.getMD5ofStr(TestType + "" + Level + Year + "");
		setAbsoluteURI("http://apps.studyapp.example/newcet/cetTest.jsp?&testType="
				+ TestType + "&level=" + Level + "&year=" + Year + "&code="
				+ Sign);
		Log.d("NewCet6TestCRequest:", "http://apps.studyapp.example/newcet/cetTest.jsp?&testType="
				+ TestType + "&level=" + Level + "&year=" + Year + "&code="
				+ Sign);
	}
	@Override
	protected void fillBody(XmlSerializer serializer) throws IOException {}
	@Override
	public BaseHttpResponse createResponse() {
		return new NewCet6TestCResponse();
	}
}
