/*
 * Parses a reply into three lists: questions with a reference answer and up to three keywords from
 * testData, transcript sentences with three timing marks from textData, and explanations from
 * explainData. extractBody reads the first two sections itself. It hands the third to
 * readExplains, a static helper that appends to the list it is given and returns the section
 * element. Fields are read one by one in separate try blocks, so a bad value leaves that field
 * unset while the row is still kept.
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

public class NewCet4TestCResponse extends BaseXMLResponse{

	/**
	 * One entry per row child of testData, in document order.
	 */
	public ArrayList<AnswerC> answerCs = new ArrayList<AnswerC>();// 题目和答案

	public ArrayList<NetTextC> textCs = new ArrayList<NetTextC>();// 文本

	public ArrayList<Explain> explains = new ArrayList<Explain>();//解析知识
	public kXMLElement dataAnswer;
	public kXMLElement dataText;
	public kXMLElement dataExplain;

	@Override
	protected boolean extractBody(kXMLElement headerEleemnt,
			kXMLElement bodyElement) {
		// The result is used directly, so testData must be present in the body.
		dataAnswer = Utility.getChildByName(bodyElement, "testData");
		// 处理第一个union节点下的子节点
		Vector answerRankVector = dataAnswer.getChildren();
		Log.d("mark NewCet4TestResponse:", "" + answerRankVector.size());
		for (int i = 0; i < answerRankVector.size(); i++) {
			// 对于每个row节点
			kXMLElement ranKXMLElement = (kXMLElement) answerRankVector.elementAt(i);
			// Children whose tag is not row are skipped.
			if (ranKXMLElement.getTagName().equals("row")) {
				AnswerC answerC = new AnswerC();
				
				try {
					answerC.TestTime = Utility.getSubTagContent(ranKXMLElement, "testTime");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerC.Number = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement, "number"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					answerC.Question = Utility.getSubTagContent(ranKXMLElement, "question");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try{
					answerC.Answer = Utility.getSubTagContent(ranKXMLElement, "answer");
				}catch(Exception e){
					e.printStackTrace();
				}
				try{
					answerC.Sound = Utility.getSubTagContent(ranKXMLElement, "sound");
				}catch(Exception e){
					e.printStackTrace();
				}
				// An absent or empty keyword is stored as the literal text "null" instead of null
				// or "". <keyword2></keyword2> yields KeyWord2 "null", and
				// <keyword2>cat</keyword2> yields "cat".
				try {
					if(Utility.getSubTagContent(ranKXMLElement, "keyword1") != null 
					  && !Utility.getSubTagContent(ranKXMLElement, "keyword1").equals("")){
						answerC.KeyWord1 = Utility.getSubTagContent(ranKXMLElement, "keyword1");
					}else{
						answerC.KeyWord1 = "null";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if(Utility.getSubTagContent(ranKXMLElement, "keyword2") != null
					   && !Utility.getSubTagContent(ranKXMLElement, "keyword2").equals("")){
						answerC.KeyWord2 = Utility.getSubTagContent(ranKXMLElement, "keyword2");
					}else{
						answerC.KeyWord2 = "null";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if(Utility.getSubTagContent(ranKXMLElement, "keyword3") != null
					   && !Utility.getSubTagContent(ranKXMLElement, "keyword3").equals("")){
						answerC.KeyWord3 = Utility.getSubTagContent(ranKXMLElement, "keyword3");
					}else{
						answerC.KeyWord3 = "null";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				

				answerCs.add(answerC);
			}
		}
		
		// textData is dereferenced directly as well, so it must be present.
		dataText = Utility.getChildByName(bodyElement, "textData");
		// 处理第2个union节点下的子节点
		Vector textRankVector = dataText.getChildren();
		Log.d("mark NewCet4TestResponse:", "" + textRankVector.size());
		for (int i = 0; i < textRankVector.size(); i++) {
		// 对于每个row节点
		kXMLElement ranKXMLElement = (kXMLElement) textRankVector.elementAt(i);
		if (ranKXMLElement.getTagName().equals("row")) {
			NetTextC textC = new NetTextC();
			
			try {
				textC.TestTime = Utility.getSubTagContent(ranKXMLElement, "testTime");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				textC.Number = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement, "number"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				textC.NumberIndex = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement, "indexNumber"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The three timing marks have no fallback. A missing or non-numeric mark makes
			// parseInt throw and leaves that field as the model object had it.
			try {
				textC.Timing1 = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement, "timing1"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {	
				textC.Timing2 = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement, "timing2"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {	
				textC.Timing3 = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement, "timing3"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
				textC.Sentence =Utility.getSubTagContent(ranKXMLElement, "sentence");
			}catch(Exception e){
				e.printStackTrace();
			}
			try{
				// Qwords is read as an integer under the same rule: any parse failure leaves it
				// unset.
				textC .Qwords= Integer.parseInt(Utility.getSubTagContent(ranKXMLElement, "qwords"));
			}catch(Exception e){
				e.printStackTrace();
			}
			

			textCs.add(textC);
		}
		}	

		// readExplains fills the explains list and returns the explainData element, which is
		// stored here and is null when the body has none.
		dataExplain = readExplains(bodyElement, explains);

		return true;
	}
	
	
	/** Adds explainData's rows to explains and returns explainData; a reply without it adds none. */
	static kXMLElement readExplains(kXMLElement bodyElement, ArrayList<Explain> explains) {
		// Unlike the other two sections, a missing explainData is tolerated: an empty Vector makes
		// the loop run zero times, and null is returned.
		kXMLElement dataExplain = Utility.getChildByName(bodyElement, "explainData");
		Vector explainRankVector = dataExplain == null ? new Vector() : dataExplain.getChildren();
		for (int i = 0; i < explainRankVector.size(); i++) {
			kXMLElement ranKXMLElement = (kXMLElement) explainRankVector.elementAt(i);
			if (ranKXMLElement.getTagName().equals("row")) {
				Explain explain = new Explain();
				// Only the two integer fields are wrapped in try blocks. An exception from one of
				// the string lookups propagates out of readExplains and extractBody.
				explain.TestTime = Utility.getSubTagContent(ranKXMLElement, "TestTime");
				try {
					// A non-numeric Number or TestType only prints a stack trace and leaves that
					// field unset.
					explain.Number = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement, "Number"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					explain.TestType = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement, "TestType"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				explain.Keys = Utility.getSubTagContent(ranKXMLElement, "Keys");
				explain.Explain = Utility.getSubTagContent(ranKXMLElement, "Explains");
				explain.Knowledge = Utility.getSubTagContent(ranKXMLElement, "Knowledges");
				// Rows are appended to the caller's list, so calling this twice with the same list
				// doubles the entries.
				explains.add(explain);
			}
		}
		return dataExplain;
	}
}
