/*
 * Parses a test reply into three public lists, filled by extractBody in this order: question rows
 * from testData become AnswerAB objects, transcript rows from textData become NetTextA objects,
 * and explanation rows from explainData become Explain objects. Each field of a row is read in its
 * own try block, so a missing or malformed value leaves only that field unassigned and the row is
 * still added. Callers read the lists and the three section nodes after parsing.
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

public class NewCet6TestAResponse extends BaseXMLResponse {
	/**
	 * Holds one entry per "row" child of testData, in document order.
	 */
	public ArrayList<AnswerAB> answerABs;
	public ArrayList<NetTextA> textAs;
	public ArrayList<Explain> explains;
	/**
	 * These hold the section nodes that extractBody found, and they stay null until it runs.
	 */
	public kXMLElement dataAnswer;
	public kXMLElement dataText;
	public kXMLElement dataExplain;
	
	/**
	 * The lists start empty, so callers can iterate them even when a section has no rows.
	 */
	public NewCet6TestAResponse() {
		answerABs = new ArrayList<AnswerAB>();  
		textAs = new ArrayList<NetTextA>();    
		explains = new ArrayList<Explain>();
	}

	@Override
	protected boolean extractBody(kXMLElement headerEleemnt,
			kXMLElement bodyElement) {
	    
		// This assumes the body has a testData child, because the result is dereferenced directly
		// by getChildren.
		dataAnswer = Utility.getChildByName(bodyElement, "testData");
		//解析Answer
		Vector answerRankVector = dataAnswer.getChildren();
		Log.d("mark NewCet6TestResponse:", ""+answerRankVector.size());
		for (int i = 0; i < answerRankVector.size(); i++) {
			Log.d("mark","mark31");
			kXMLElement ranKXMLElement = (kXMLElement)answerRankVector.elementAt(i);
				
			// Children with any other tag are skipped, so only "row" elements produce entries.
			if (ranKXMLElement.getTagName().equals("row")) {
				AnswerAB answerAB = new AnswerAB();
				Log.d("mark","mark41");
				// TestTime
				try {
					answerAB.TestTime = Utility.getSubTagContent(
							ranKXMLElement, "testTime");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// If the content is absent or not numeric, parseInt throws, and the catch
					// leaves Number as AnswerAB initialises it.
					answerAB.Number = Integer.parseInt(Utility
							.getSubTagContent(ranKXMLElement, "number"));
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
					answerAB.Sound = Utility
							.getSubTagContent(ranKXMLElement, "sound");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					answerAB.Answer = Utility
							.getSubTagContent(ranKXMLElement, "answer");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					// flg is numeric like Number and fails the same way on non-numeric content.
					answerAB.flg = Integer.parseInt(Utility
							.getSubTagContent(ranKXMLElement, "flg"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The row is added even when some fields failed, so an entry may be only partly
				// filled.
				answerABs.add(answerAB);
			}
		}
		//解析Text
		dataText = Utility.getChildByName(bodyElement, "textData");
		Vector textRankVector = dataText.getChildren();
		for (int i = 0; i < textRankVector.size(); i++) {
			kXMLElement ranKXMLElement = (kXMLElement)textRankVector.elementAt(i);
				
			if (ranKXMLElement.getTagName().equals("row")) {
				NetTextA textA = new NetTextA();
				
				try {
					textA.TestTime = Utility.getSubTagContent(
							ranKXMLElement, "testTime");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					textA.Number = Integer.parseInt(Utility
							.getSubTagContent(ranKXMLElement, "number"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					// The indexNumber tag goes into NumberIndex.
					textA.NumberIndex = Integer.parseInt(Utility
							.getSubTagContent(ranKXMLElement, "indexNumber"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					// A missing tag or the literal text "null" sets Timing to 0, while any other
					// value must parse as an int; for example, "12" gives 12 and "abc" throws,
					// leaving Timing unset.
					if (Utility.getSubTagContent(
							ranKXMLElement, "timing")==null||Utility
							.getSubTagContent(ranKXMLElement, "timing").equals("null"))
					{
						textA.Timing = 0;
					}else{
						textA.Timing = Integer.parseInt(Utility.getSubTagContent(
								ranKXMLElement, "timing"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					textA.Sentence = Utility
							.getSubTagContent(ranKXMLElement, "sentence");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					textA.Sex = Utility
							.getSubTagContent(ranKXMLElement, "sex");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					textA.Sound = Utility
							.getSubTagContent(ranKXMLElement, "sound");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					// vipFlg gets the same null handling as timing: missing content or "null"
					// gives 0, and "1" gives 1.
					if (Utility.getSubTagContent(
							ranKXMLElement, "vipFlg")==null||Utility
							.getSubTagContent(ranKXMLElement, "vipFlg").equals("null"))
					{
						textA.VipFlg = 0;
					}else
						textA.VipFlg = Integer.parseInt(Utility.getSubTagContent(
							ranKXMLElement, "vipFlg"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				textAs.add(textA);
			}
		}
		//解析explain
		dataExplain = Utility.getChildByName(bodyElement, "explainData");
		Vector explainRankVector = dataExplain.getChildren();
		for (int i = 0; i < explainRankVector.size(); i++) {
			kXMLElement ranKXMLElement = (kXMLElement)explainRankVector.elementAt(i);
				
			if (ranKXMLElement.getTagName().equals("row")) {
				Explain explain = new Explain();
				// TestTime
				try {
					explain.TestTime = Utility.getSubTagContent(
							ranKXMLElement, "TestTime");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					explain.Number = Integer.parseInt(Utility
							.getSubTagContent(ranKXMLElement, "Number"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					explain.TestType = Integer.parseInt(Utility
							.getSubTagContent(ranKXMLElement, "TestType"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					explain.Keys = Utility.getSubTagContent(
							ranKXMLElement, "Keys");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					// Explain comes from the plural tag Explains, and Knowledge likewise comes
					// from Knowledges.
					explain.Explain = Utility.getSubTagContent(
							ranKXMLElement, "Explains");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					explain.Knowledge = Utility
							.getSubTagContent(ranKXMLElement, "Knowledges");
				} catch (Exception e) {
					e.printStackTrace();
				}

				explains.add(explain);
			}
		}
		// Reaching this point returns success whatever happened to individual fields, since
		// per-field failures only print stack traces.
		return true;
	}
}
