/*
 * Holds one answered test item. The constructor sets only UserAnswer to empty, so the other
 * strings start null and IsUpload starts false.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

public class TestRecord
{
	public String uid;
	public String LessonId;
	public String BeginTime;
	public String TestTime;
	public int TestNumber;
	public String UserAnswer;	/*该字段用于A，B和C题型*/
	public String RightAnswer;
	public int AnswerResult;
	public boolean IsUpload;

	public TestRecord()
	{
		UserAnswer = "";
	}
}
