/*
 * Turns an XML word list into Word objects. Each "row" child of the body after the first child
 * becomes a Word holding the text of its Word, Audio and Pron sub-tags. words is replaced by a new
 * list on each call.
 */
package com.zaldenix.cet6.activity.protocol;

import android.util.Log;

import com.zaldenix.cet6.activity.sqlite.mode.Word;
import com.zaldenix.cet6.frame.protocol.BaseXMLResponse;
import com.zaldenix.cet6.frame.util.xml.Utility;
import com.zaldenix.cet6.frame.util.xml.kXMLElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 单词列表
 */
public class WordListResponse extends BaseXMLResponse {
	public List<Word> words;

	@Override
	protected boolean extractBody(kXMLElement headerEleemnt, kXMLElement bodyElement) {
		Log.e("", bodyElement.toString());
		Vector wordsVector = bodyElement.getChildren();
		words = new ArrayList<Word>();
		// The loop starts at index 1, so the first child is not read even if it is a row.
		for (int i = 1; i < wordsVector.size(); i++) {
			kXMLElement wordElement = (kXMLElement) wordsVector.elementAt(i);
			Log.e("%%%%%%%%%%%%%%%%%%", wordElement.getTagName());
			if (wordElement.getTagName().equals("row")) {
				Word word = new Word();
				word.key = Utility.getSubTagContent(wordElement, "Word");
				word.audioUrl = Utility.getSubTagContent(wordElement, "Audio");
				word.pron = Utility.getSubTagContent(wordElement, "Pron");
				word.def = Utility.getSubTagContent(wordElement, "");
				words.add(word);
			}
		}
		// Returns true even when no rows were found, leaving words empty.
		return true;
	}

}
