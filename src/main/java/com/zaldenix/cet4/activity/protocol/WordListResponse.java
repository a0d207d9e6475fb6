/*
 * Turns the XML word-list reply into a list of Word objects, one for each row element, filled from
 * that row's Word, Audio, Pron and Def sub-tags.
 */
package com.zaldenix.cet4.activity.protocol;

import android.util.Log;

import com.zaldenix.cet4.activity.sqlite.mode.Word;
import com.zaldenix.cet4.frame.protocol.BaseXMLResponse;
import com.zaldenix.cet4.frame.util.xml.Utility;
import com.zaldenix.cet4.frame.util.xml.kXMLElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class WordListResponse extends BaseXMLResponse {

	public List<Word> words;

	@Override
	protected boolean extractBody(kXMLElement headerEleemnt, kXMLElement bodyElement) {
		Log.e("网络生词本", bodyElement.toString());
		Vector children = bodyElement.getChildren();
		words = new ArrayList<Word>();
		// Starting at index 1 means the first child is never read, even when it is a row; children
		// with other tag names are skipped.
		for (int i = 1; i < children.size(); i++) {
			kXMLElement child = (kXMLElement) children.elementAt(i);
			Log.e("%%%%%%%%%%%%%%%%%%", child.getTagName());
			if (child.getTagName().equals("row")) {
				Word word = new Word();
				word.key = Utility.getSubTagContent(child, "Word");
				word.audioUrl = Utility.getSubTagContent(child, "Audio");
				word.pron = Utility.getSubTagContent(child, "Pron");
				word.def = Utility.getSubTagContent(child, "Def");
				words.add(word);
			}
		}
		return true;
	}

}
