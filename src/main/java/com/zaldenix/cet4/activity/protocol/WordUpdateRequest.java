/*
 * Builds the online word-list update request: user id, operation and word go in the query string,
 * the XML body stays empty, and WordUpdateResponse reads the reply.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseXMLRequest;
import com.zaldenix.cet4.frame.util.xml.XmlSerializer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 网络生词本: applies op (e.g. "insert") with word to the user's online word list.
 */
public class WordUpdateRequest extends BaseXMLRequest {

	public WordUpdateRequest(String uid, String op, String word) {
		try {
			// Only word is URL-encoded; uid and op are appended exactly as given.
			setAbsoluteURI("http://word.learnsite.example/words/updateWord.jsp?userId=" + uid + "&mod=" + op
					+ "&word=" + URLEncoder.encode(word, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void fillBody(XmlSerializer serializer) throws IOException {
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new WordUpdateResponse();
	}
}
