package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * One multiple-choice question of sections A and B (and of the new-type sections). flg 1 marks a
 * question that shares its conversation or passage sound with the ones around it.
 */
public class AnswerAB
{
	public String TestTime;
	public int Number;
	public String Question;
	public String AnswerA;
	public String AnswerB;
	public String AnswerC;
	public String AnswerD;
	public String Answer;
	public String Sound;
	public int flg;
	public String localSound;
	public String currAnswer;	/*用户选择的答案*/
	public String selectTime;
	public boolean isShowAnswer;

	/**
	 * Every string starts empty, so currAnswer "" means not answered yet.
	 */
	public AnswerAB()
	{
		TestTime = "";
		Number = 0;
		Question = "";
		AnswerA = "";
		AnswerB = "";
		AnswerC = "";
		AnswerD = "";
		Answer = "";
		Sound = "";
		flg = 0;
		localSound = "";
		currAnswer = "";
		selectTime = "";
		isShowAnswer = false;
	}
}
