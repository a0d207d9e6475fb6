package com.zaldenix.cet4.activity.protocol;

import com.zaldenix.cet4.activity.sqlite.mode.Word;
import com.zaldenix.cet4.frame.protocol.BaseXMLResponse;
import com.zaldenix.cet4.frame.util.xml.Utility;
import com.zaldenix.cet4.frame.util.xml.kXMLElement;

/**
 * word is always set; when the dictionary does not know the word (result other than 1) its def is
 * empty, which the callers report as "not found".
 */
public class DictResponse extends BaseXMLResponse {
	public Word word;

	@Override
	protected boolean extractBody(kXMLElement headerEleemnt, kXMLElement bodyElement) {
		word = new Word();
		word.key = Utility.getSubTagContent(bodyElement, "key");
		if ("1".equals(Utility.getSubTagContent(bodyElement, "result"))) {
			word.def = Utility.getSubTagContent(bodyElement, "def");
			word.pron = Utility.getSubTagContent(bodyElement, "pron");
			word.audioUrl = Utility.getSubTagContent(bodyElement, "audio");
		}
		return true;
	}
}
