/*
 * Requests a user's word list by putting the user id, unencoded, into the query string. The XML
 * body is empty, and WordListResponse parses the reply.
 */
package com.zaldenix.cet6.activity.protocol;

import com.zaldenix.cet6.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet6.frame.protocol.BaseXMLRequest;
import com.zaldenix.cet6.frame.util.xml.XmlSerializer;

import java.io.IOException;

/**
 * 词汇列表
 */
public class WordListRequest extends BaseXMLRequest {
	// 参数
	String userId;

	public WordListRequest(String userId) {
		this.userId = userId;
		setAbsoluteURI("http://word.studyapp.example/words/wordListService.jsp?u=" + userId);
	}

	@Override
	protected void fillBody(XmlSerializer serializer) throws IOException {
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new WordListResponse();
	}

}
