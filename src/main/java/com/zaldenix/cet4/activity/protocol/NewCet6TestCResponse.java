/*
 * Parses a test reply's XML body into three lists. Each "row" under testData becomes an AnswerC,
 * and each "row" under textData becomes a NetTextC. The explain rows are read by
 * NewCet4TestCResponse.readExplains into the shared explains list. Callers read the public lists
 * and elements after extractBody has run.
 */
package com.zaldenix.cet4.activity.protocol;

import android.util.Log;

import com.zaldenix.cet4.activity.sqlite.mode.AnswerC;
import com.zaldenix.cet4.activity.sqlite.mode.Explain;
import com.zaldenix.cet4.activity.sqlite.mode.NetTextC;
import com.zaldenix.cet4.frame.protocol.BaseXMLResponse;
import com.zaldenix.cet4.frame.util.xml.Utility;
import com.zaldenix.cet4.frame.util.xml.kXMLElement;

import java.util.ArrayList;
import java.util.Vector;

public class NewCet6TestCResponse extends BaseXMLResponse{
	/**
	 * One entry per "row" child of testData, in document order.
	 */
	public ArrayList<AnswerC> answerCs = new ArrayList<AnswerC>();
	public kXMLElement dataAnswer;
	public kXMLElement dataExplain;
	public kXMLElement dataText;
	public ArrayList<NetTextC> textCs = new ArrayList<NetTextC>();
	public ArrayList<Explain> explains = new ArrayList<Explain>();
	@Override
	protected boolean extractBody(kXMLElement headerEleemnt,
			kXMLElement bodyElement) {
		// testData is read first. Its element is kept in dataAnswer as well as turned into
		// answerCs.
		dataAnswer = Utility.getChildByName(bodyElement, "testData");
		Vector answerRankVector = dataAnswer.getChildren();
		Log.d("mark NewCet6TestResponse:", "" + answerRankVector.size());
		for (int i = 0; i < answerRankVector.size(); i++) {
			kXMLElement ranKXMLElement = (kXMLElement) answerRankVector
					.elementAt(i);
			// Only children tagged "row" become entries, so other children under testData are
			// skipped.
			if (ranKXMLElement.getTagName().equals("row")) {
				AnswerC answerC = new AnswerC();
				// Each field is read in its own try. A missing or malformed tag leaves only that
				// field at its default and the rest of the row is still parsed.
				try {
					answerC.TestTime = Utility.getSubTagContent(ranKXMLElement,
							"testTime");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Integer.parseInt throws on absent or non-numeric text, which leaves Number
					// at its default of 0.
					answerC.Number = Integer.parseInt(Utility.getSubTagContent(
							ranKXMLElement, "number"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerC.Question = Utility.getSubTagContent(ranKXMLElement,
							"question");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerC.Answer = Utility.getSubTagContent(ranKXMLElement,
							"answer");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerC.Sound = Utility.getSubTagContent(ranKXMLElement,
							"sound");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Missing or empty keywords are stored as the text "null"
				try {
					// The sub-tag is looked up again for the null test, the empty test and the
					// assignment. The stored value is the same as a single lookup.
					if (Utility.getSubTagContent(ranKXMLElement, "keyword1") == null|| Utility.getSubTagContent(ranKXMLElement, "keyword1").equals("")) {
						answerC.KeyWord1 = "null";
					} else {
						answerC.KeyWord1 = Utility.getSubTagContent(
								ranKXMLElement, "keyword1");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (Utility.getSubTagContent(ranKXMLElement, "keyword2") == null|| Utility.getSubTagContent(ranKXMLElement, "keyword2").equals("")) {
						answerC.KeyWord2 = "null";
					} else {
						answerC.KeyWord2 = Utility.getSubTagContent(
								ranKXMLElement, "keyword2");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (Utility.getSubTagContent(ranKXMLElement, "keyword3") == null || Utility.getSubTagContent(ranKXMLElement, "keyword3").equals("")) {
						answerC.KeyWord3 = "null";
					} else {
						answerC.KeyWord3 = Utility.getSubTagContent(
								ranKXMLElement, "keyword3");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				answerCs.add(answerC);
			}
		}
		// textData rows are parsed the same way, with one NetTextC per "row" child.
		dataText = Utility.getChildByName(bodyElement, "textData");
		Vector textRankVector = dataText.getChildren();
		Log.d("mark NewCet6TestResponse:", "" + textRankVector.size());
		for (int i = 0; i < textRankVector.size(); i++) {
			kXMLElement ranKXMLElement = (kXMLElement) textRankVector
					.elementAt(i);
			if (ranKXMLElement.getTagName().equals("row")) {
				NetTextC textC = new NetTextC();
				try {
					textC.TestTime = Utility.getSubTagContent(ranKXMLElement,
							"testTime");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					textC.Number = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement,
							"number"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// The XML tag is indexNumber, but it is stored in NumberIndex.
					textC.NumberIndex = Integer.parseInt(Utility
							.getSubTagContent(ranKXMLElement, "indexNumber"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// timing1 to timing3 are each parsed as an integer. A non-numeric value leaves
					// that timing at 0.
					textC.Timing1 = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement,
							"timing1"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					textC.Timing2 = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement,
							"timing2"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					textC.Timing3 = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement,
							"timing3"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					textC.Sentence = Utility.getSubTagContent(ranKXMLElement,
							"sentence");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					textC.Qwords = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement,
							"qwords"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				textCs.add(textC);
			}
		}
		// Hands the explains list to the shared reader and keeps the element it returns in
		// dataExplain.
		dataExplain = NewCet4TestCResponse.readExplains(bodyElement, explains);
		// Returns true however many individual fields failed to parse.
		return true;
	}
}
