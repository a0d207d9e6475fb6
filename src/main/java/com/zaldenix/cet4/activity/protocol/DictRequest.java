/*
 * Builds a dictionary lookup request: the word is URL-encoded into the query string, the XML body
 * stays empty, and the reply is parsed by DictResponse.
 */
package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseXMLRequest;
import com.zaldenix.cet4.frame.util.xml.XmlSerializer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 查词: looks a word up in the online dictionary.
 */
public class DictRequest extends BaseXMLRequest {

	/**
	 * The one-argument form sends an empty uid and the client name android.
	 */
	public DictRequest(String word) {
		this(word, "", "android");
	}

	public DictRequest(String word, String uid, String client) {
		try {
			// A null uid becomes empty and a null client becomes android; only the word is
			// encoded.
			setAbsoluteURI("http://word.learnsite.example/words/apiWord.jsp?q=" + URLEncoder.encode(word, "UTF-8")
					+ "&uid=" + (uid == null ? "" : uid) + "&client=" + (client == null ? "android" : client));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not reached in practice.
			e.printStackTrace();
		}
	}

	@Override
	protected void fillBody(XmlSerializer serializer) throws IOException {
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new DictResponse();
	}
}
