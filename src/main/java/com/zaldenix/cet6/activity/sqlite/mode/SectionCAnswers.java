/*
 * Holds a user's section C answer beside the standard one, with correctness and keyword count.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

public class SectionCAnswers {
	public boolean bCorrect = false;
	public String strUserAnswer;
	public String strStandardAnswer;
	public int KeyWordsCount = 0;
	public int iNum;
}
