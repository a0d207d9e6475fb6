/*
 * Builds a GET request for a user's word list, keyed only by the user id in the query; fillBody
 * writes nothing and WordListResponse parses the XML reply.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseXMLRequest;
import com.zaldenix.cet4.frame.util.xml.XmlSerializer;

import java.io.IOException;

public class WordListRequest extends BaseXMLRequest {
	String userId;
	public WordListRequest(String userId){
		this.userId = userId;
		// userId is not encoded, so it must already be URL-safe.
		setAbsoluteURI("http://word.learnsite.example/words/wordListService.jsp?u=" + this.userId);
	}

	@Override
	protected void fillBody(XmlSerializer serializer) throws IOException {

	}

	@Override
	public BaseHttpResponse createResponse() {
		return new WordListResponse();
	}

}
