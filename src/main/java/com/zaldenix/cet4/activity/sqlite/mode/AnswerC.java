/*
 * Holds one numbered question with its answer, sound, three keyword slots and a keyword count. The
 * constructor sets every string to empty and every number to zero.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

public class AnswerC
{
	public String TestTime;
	public int Number;	
	public String Question;
	public String Answer;
	public String Sound;
	public String KeyWord1;
	public String KeyWord2;
	public String KeyWord3;
	public int KeyWordsCount;
	
	public String localSound;

	public AnswerC()
	{
		TestTime = "";
		Number = 0;
		Question = "";
		Answer = "";
		Sound = "";
		KeyWord1 = "";
		KeyWord2 = "";
		KeyWord3 = "";
		KeyWordsCount = 0;
		
		localSound = "";
	}
}
