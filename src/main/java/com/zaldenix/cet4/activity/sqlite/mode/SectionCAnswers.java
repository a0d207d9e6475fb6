/*
 * Pairs a user answer with the standard one. bCorrect starts false and KeyWordsCount starts at
 * zero until set.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * 
 * Section C答题
 * 
 */
public class SectionCAnswers
{
	public int iNum;// 题号 1,2,3..
	public String strUserAnswer;// 用户答案
	public String strStandardAnswer;// 标准答案
	public boolean bCorrect = false;
	public int KeyWordsCount = 0;
}
