/*
 * Holds one section C question with its answer, sound url and local sound path, plus three
 * keywords and their count.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

public class AnswerC {
	public String TestTime = "";
	public int Number = 0;
	public String Question = "";
	public String Answer = "";
	public String Sound = ""; // sds文件url
	public String KeyWord1 = "";
	public String KeyWord2 = "";
	public String KeyWord3 = "";
	public int KeyWordsCount = 0;
	public String localSound = "";
}
