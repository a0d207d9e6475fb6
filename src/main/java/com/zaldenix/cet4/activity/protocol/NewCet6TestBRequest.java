/*
 * Builds the request for the B variant of a test paper. Type, level and year go into the query
 * string along with their MD5 signature, the body stays empty, and NewCet6TestBResponse parses the
 * reply.
 */
package com.zaldenix.cet4.activity.protocol;

import android.util.Log;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseXMLRequest;
import com.zaldenix.cet4.frame.util.MD5;
import com.zaldenix.cet4.frame.util.xml.XmlSerializer;

import java.io.IOException;

public class NewCet6TestBRequest extends BaseXMLRequest {
	private int TestType;
	private int Level;
	private String Year;
	private String Sign;
 
	public NewCet6TestBRequest(int TestType,int Level,String Year) {
		this.TestType = TestType;
		this.Level = Level;
		this.Year = Year;
		// The digest covers type, level, year and a fixed suffix joined directly; for example, 2,
		// 6 and "2016" hash "262016" followed by the suffix.
		this.Sign = MD5.getMD5ofStr(String.valueOf(this.TestType)+String.valueOf(this.Level)
				              +this.Year+"SIGN_SALT_PLACEHOLDER");
		// The parameter order is testType, level, year and then the signature as code, after a
		// leading "?&".
		this.setAbsoluteURI("http://apps.examplehost.example/newcet/cetTest.jsp?" +
				    "&testType="+this.TestType+"&level="+this.Level+"&year="+this.Year+"&code="+this.Sign);
		Log.d("NewCet6TestBRequest:","http://apps.examplehost.example/newcet/cetTest.jsp?" +
			    "&testType="+this.TestType+"&level="+this.Level+"&year="+this.Year+"&code="+this.Sign);
	}

	/**
	 * The body is intentionally blank because all inputs are carried by the URI.
	 */
	@Override
	protected void fillBody(XmlSerializer arg0) throws IOException {

	}

	@Override
	public BaseHttpResponse createResponse() {
		return new NewCet6TestBResponse();

	}

}
