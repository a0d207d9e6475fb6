/*
 * Turns the XML test reply into three lists. Rows under testData become AnswerAB entries, rows
 * under textData become NetTextA lines, and rows under explainData become Explain records.
 * extractBody walks the sections in that order and keeps only children tagged row. Each field is
 * read in its own try block, so a missing or bad value leaves only that field at its default while
 * the rest of the row is still added. The section elements are also kept in public fields.
 */
package com.zaldenix.cet4.activity.protocol;

import android.util.Log;

import com.zaldenix.cet4.activity.sqlite.mode.AnswerAB;
import com.zaldenix.cet4.activity.sqlite.mode.Explain;
import com.zaldenix.cet4.activity.sqlite.mode.NetTextA;
import com.zaldenix.cet4.frame.protocol.BaseXMLResponse;
import com.zaldenix.cet4.frame.util.xml.Utility;
import com.zaldenix.cet4.frame.util.xml.kXMLElement;

import java.util.ArrayList;
import java.util.Vector;

public class NewCet4TestAResponse extends BaseXMLResponse {
	/**
	 * The lists are created with the instance and only appended to, so calling extractBody twice
	 * on one object adds the rows again.
	 */
	public ArrayList<AnswerAB> answerABs= new ArrayList<AnswerAB>();
	public ArrayList<NetTextA> textAs= new ArrayList<NetTextA>();
	public ArrayList<Explain>  explains= new ArrayList<Explain>();

	/**
	 * These hold the raw section elements found by tag name, kept after parsing.
	 */
	public kXMLElement dataAnswer;
	public kXMLElement dataText;
	public kXMLElement dataExplain;

	@Override
	protected boolean extractBody(kXMLElement headerEleemnt,
								  kXMLElement bodyElement) {
		kXMLElement ranKXMLElement = null;
		dataAnswer = Utility.getChildByName(bodyElement, "testData");
		Vector answerRankVector = dataAnswer.getChildren();
		Log.d("mark NewCet4TestResponse:",answerRankVector.size()+"");
		for (int i = 0; i < answerRankVector.size(); i++) {
			Log.d("mark","mark31");
			ranKXMLElement = (kXMLElement) answerRankVector.elementAt(i);
			// Children whose tag is not row are skipped and add no entry.
			if (ranKXMLElement.getTagName().equals(
					"row")) {
				AnswerAB answerAB= new AnswerAB();
				Log.d("mark","mark41");
				// Each field has its own try, so a missing tag or bad text is printed and skipped.
				// The entry then keeps whatever value AnswerAB gives that field by default.
				try {
					answerAB.TestTime = Utility.getSubTagContent(
							ranKXMLElement, "testTime");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Number and flg go through Integer.parseInt, which throws
					// NumberFormatException on text such as "null" or "". The field then keeps its
					// default.
					answerAB.Number = Integer.parseInt(Utility
							.getSubTagContent(ranKXMLElement,
									"number"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerAB.Question = Utility.getSubTagContent(
							ranKXMLElement, "question");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerAB.AnswerA = Utility.getSubTagContent(
							ranKXMLElement, "answer1");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerAB.AnswerB = Utility.getSubTagContent(
							ranKXMLElement, "answer2");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerAB.AnswerC = Utility.getSubTagContent(
							ranKXMLElement, "answer3");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerAB.AnswerD = Utility.getSubTagContent(
							ranKXMLElement, "answer4");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerAB.Sound = Utility.getSubTagContent(
							ranKXMLElement, "sound");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerAB.Answer = Utility.getSubTagContent(
							ranKXMLElement, "answer");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerAB.flg = Integer.parseInt(Utility
							.getSubTagContent(ranKXMLElement,
									"flg"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The entry is added even if every field failed, so the list holds one entry per
				// row element.
				answerABs.add(answerAB);
			}
		}


		kXMLElement ranKXMLElement2 = null;
		// The text section is parsed independently of the answers; rows are not matched by number
		// here.
		dataText= Utility.getChildByName(bodyElement, "textData");
		Vector textRankVector = dataText.getChildren();
		for (int i = 0; i < textRankVector.size(); i++) {
			ranKXMLElement2 = (kXMLElement) textRankVector.elementAt(i);
			if (ranKXMLElement2.getTagName().equals(
					"row")) {
				NetTextA netTextA= new NetTextA();
				try {
					netTextA.TestTime = Utility.getSubTagContent(
							ranKXMLElement2, "testTime");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					netTextA.Number = Integer.parseInt(Utility
							.getSubTagContent(ranKXMLElement2,
									"number"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					netTextA.NumberIndex = Integer.parseInt(Utility
							.getSubTagContent(ranKXMLElement2,
									"indexNumber"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {//一定要关注一下Timing属性，每个录音的Timing时间，可能会出现null错误，所以要处理一下null
					// Both a real null and the text "null" set Timing to 0. Any other value is
					// parsed, so "1500" gives 1500, while "abc" throws and leaves Timing at its
					// default.
					if(Utility.getSubTagContent(ranKXMLElement2, "timing") != null && !Utility.getSubTagContent(ranKXMLElement2, "timing").equals("null"))
						netTextA.Timing = Integer.parseInt(Utility
								.getSubTagContent(ranKXMLElement2,
										"timing"));
					else
						netTextA.Timing = 0;//把Timing设为为0
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					netTextA.Sentence = Utility.getSubTagContent(
							ranKXMLElement2, "sentence");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					netTextA.Sex = Utility.getSubTagContent(
							ranKXMLElement2, "sex");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					netTextA.Sound = Utility
							.getSubTagContent(ranKXMLElement2,"sound");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// VipFlg follows the same rule as Timing: null or "null" gives 0, and numeric
					// text is parsed.
					if(Utility.getSubTagContent(ranKXMLElement2, "vipFlg") != null && !Utility.getSubTagContent(ranKXMLElement2, "vipFlg").equals("null"))
						netTextA.VipFlg = Integer.parseInt(Utility
								.getSubTagContent(ranKXMLElement2,
										"vipFlg"));
					else
						netTextA.VipFlg = 0;//把VipFlg设为0
				} catch (Exception e) {
					e.printStackTrace();
				}

				// As with answers, the line is added whatever its fields held.
				textAs.add(netTextA);
			}
		}

		kXMLElement ranKXMLElement3 = null;
		dataExplain = Utility.getChildByName(bodyElement, "explainData");
		Vector explainRankVector = dataExplain.getChildren();
		for (int i = 0; i < explainRankVector.size(); i++) {
			ranKXMLElement3 = (kXMLElement) explainRankVector.elementAt(i);

			if (ranKXMLElement3.getTagName().equals("row")) {
				Explain explain= new Explain();

				try {
					// Tag names in this section are capitalized, unlike the lowercase names in the
					// other two sections, so they must be matched exactly as written.
					explain.TestTime = Utility.getSubTagContent(ranKXMLElement3, "TestTime");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					explain.Number = Integer.parseInt(Utility.getSubTagContent(
							ranKXMLElement3, "Number"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					explain.TestType = Integer.parseInt(Utility
							.getSubTagContent(ranKXMLElement3, "TestType"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					explain.Keys = Utility.getSubTagContent(ranKXMLElement3,
							"Keys");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// The XML tags are the plural Explains and Knowledges, while the fields are
					// singular.
					explain.Explain = Utility.getSubTagContent(ranKXMLElement3,
							"Explains");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					explain.Knowledge = Utility.getSubTagContent(ranKXMLElement3,
							"Knowledges");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// One Explain is added per row, even if some of its fields failed.
				explains.add(explain);
			}
		}
		// Returns true whenever the three loops finish. Field failures show up only in the printed
		// stack traces.
		return true;
	}
}
