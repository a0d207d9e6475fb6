/*
 * Parses a test-paper reply into three lists: multiple-choice questions from the row children of
 * testData, timed transcript sentences from textData, and explanations from explainData.
 * extractBody handles the three sections one after another. It fills the public lists and keeps
 * each section element in a field, so callers can reach the raw XML as well. Each value of a row
 * is read in its own try block, so a missing or malformed value only prints a stack trace and
 * leaves that field as the model object had it; the row is still added. The method returns true
 * once all three sections are read.
 */
package com.zaldenix.cet4.activity.protocol;

import android.util.Log;

import com.zaldenix.cet4.activity.sqlite.mode.AnswerAB;
import com.zaldenix.cet4.activity.sqlite.mode.Explain;
import com.zaldenix.cet4.activity.sqlite.mode.NetTextB;
import com.zaldenix.cet4.frame.protocol.BaseXMLResponse;
import com.zaldenix.cet4.frame.util.xml.Utility;
import com.zaldenix.cet4.frame.util.xml.kXMLElement;

import java.util.ArrayList;
import java.util.Vector;

public class NewCet4TestBResponse extends BaseXMLResponse{
	
	/**
	 * One entry per row child of testData, kept in document order.
	 */
	public ArrayList<AnswerAB> answerABs = new ArrayList<AnswerAB>();// 题目和答案

	public ArrayList<NetTextB> textBs = new ArrayList<NetTextB>();// 文本

	public ArrayList<Explain> explains = new ArrayList<Explain>();//解析知识
	/**
	 * Set by extractBody; they stay null until it has run.
	 */
	public kXMLElement dataAnswer;
	public kXMLElement dataText;
	public kXMLElement dataExplain;

	@Override
	protected boolean extractBody(kXMLElement headerEleemnt,
			kXMLElement bodyElement) {
		// The result is used directly, so this method relies on the body carrying a testData
		// child.
		dataAnswer = Utility.getChildByName(bodyElement, "testData");
		// 处理第一个union节点下的子节点
		Vector answerRankVector = dataAnswer.getChildren();
		Log.d("mark NewCet4TestResponse:", "" + answerRankVector.size());
		for (int i = 0; i < answerRankVector.size(); i++) {
			// 对于每个row节点
			kXMLElement ranKXMLElement = (kXMLElement) answerRankVector.elementAt(i);
			// Only row children become entries; children with any other tag are skipped.
			if (ranKXMLElement.getTagName().equals("row")) {
				AnswerAB answerAB = new AnswerAB();
				
				// Each field has its own try block. A number tag holding "12a" makes parseInt
				// throw, which loses only Number and keeps the rest of the row.
				try {
					answerAB.TestTime = Utility.getSubTagContent(ranKXMLElement, "testTime");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					// parseInt throws NumberFormatException for null or empty text as well as for
					// non-digits, so a missing number tag ends up in the catch.
					answerAB.Number = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement, "number"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerAB.Question = Utility.getSubTagContent(ranKXMLElement, "question");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerAB.AnswerA = Utility.getSubTagContent(ranKXMLElement, "answer1");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerAB.AnswerB = Utility.getSubTagContent(ranKXMLElement, "answer2");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerAB.AnswerC = Utility.getSubTagContent(ranKXMLElement, "answer3");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					answerAB.AnswerD = Utility.getSubTagContent(ranKXMLElement, "answer4");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try{
					answerAB.Sound = Utility.getSubTagContent(ranKXMLElement, "sound");
				}catch(Exception e){
					e.printStackTrace();
				}
				try{
					answerAB.Answer=Utility.getSubTagContent(ranKXMLElement, "answer");
				}catch(Exception e){
					e.printStackTrace();
				}
				try{
					answerAB.flg=Integer.parseInt(Utility.getSubTagContent(ranKXMLElement, "flg"));
				}catch(Exception e){
					e.printStackTrace();
				}

				// The row is added even if every field failed to parse.
				answerABs.add(answerAB);
			}
		}
		
		// The same rules apply to textData: it must be present, and only its row children are
		// read.
		dataText = Utility.getChildByName(bodyElement, "textData");
		// 处理第2个union节点下的子节点
		Vector textRankVector = dataText.getChildren();
		Log.d("mark NewCet4TestResponse:", "" + textRankVector.size());
		for (int i = 0; i < textRankVector.size(); i++) {
		// 对于每个row节点
		kXMLElement ranKXMLElement = (kXMLElement) textRankVector.elementAt(i);
		if (ranKXMLElement.getTagName().equals("row")) {
			NetTextB textB = new NetTextB();
			
			try {
				textB.TestTime = Utility.getSubTagContent(ranKXMLElement, "testTime");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				textB.Number = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement, "number"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				textB.NumberIndex = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement, "indexNumber"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Timing is parsed only when the lookup is neither null nor the literal text "null".
			// <timing>null</timing> gives Timing 0, and <timing>35</timing> gives 35.
			try {
				if(Utility.getSubTagContent(ranKXMLElement, "timing") != null
				   && !(Utility.getSubTagContent(ranKXMLElement, "timing").equals("null"))){
					 textB.Timing =  Integer.parseInt(
					 Utility.getSubTagContent(ranKXMLElement, "timing"));
				}else{

					textB.Timing = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				textB.Sentence = Utility.getSubTagContent(ranKXMLElement, "sentence");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
				textB.Sound = Utility.getSubTagContent(ranKXMLElement, "sound");
			}catch(Exception e){
				e.printStackTrace();
			}
			try{
				// VipFlg follows the same rule as Timing: a null lookup or the text "null" stores
				// 0, and anything else goes through parseInt.
				if (Utility.getSubTagContent(ranKXMLElement, "vipFlg") != null && !(Utility.getSubTagContent(
					ranKXMLElement, "vipFlg").equals("null"))) {
					textB.VipFlg = Integer
							.parseInt(Utility.getSubTagContent(ranKXMLElement, "vipFlg"));
				} else {
					textB.VipFlg = 0;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			textBs.add(textB);
		}
		}	

		// Tag names in explainData are capitalised (TestTime, Number, Explains, Knowledges),
		// unlike the lower-case names in the other two sections, and must be matched with that
		// exact case.
		dataExplain = Utility.getChildByName(bodyElement, "explainData");
		Vector explainRankVector = dataExplain.getChildren();
		Log.d("mark NewCet4TestResponse:", "" + explainRankVector.size());
		for (int i = 0; i < explainRankVector.size(); i++) {
		// 对于每个row节点
		kXMLElement ranKXMLElement = (kXMLElement) explainRankVector.elementAt(i);
		if (ranKXMLElement.getTagName().equals("row")) {
			Explain explain = new Explain();
			try {
				explain.TestTime = Utility.getSubTagContent(ranKXMLElement, "TestTime");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				explain.Number = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement, "Number"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				explain.TestType = Integer.parseInt(Utility.getSubTagContent(ranKXMLElement, "TestType"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				explain.Keys = Utility.getSubTagContent(ranKXMLElement, "Keys");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
				explain.Explain = Utility.getSubTagContent(ranKXMLElement, "Explains");
			}catch(Exception e){
				e.printStackTrace();
			}
			try{
				explain.Knowledge = Utility.getSubTagContent(ranKXMLElement, "Knowledges");
			}catch(Exception e){
				e.printStackTrace();
			}
			explains.add(explain);
		}
		}	
		// Returns true no matter how many individual fields failed.
		return true;
	}
	
}
