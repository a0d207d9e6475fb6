/*
 * Holds one answered question of a test session with user, device and timing data; UserAnswer
 * starts as an empty string, not null.
 */
package com.zaldenix.abilitytest.entity;

public class TestRecord {
	public String uid;
	public String testMode;
	public String Categroy;
	public String LessonId;
	public int index;
	public int TestNumber;
	public String RightAnswer;
	public String UserAnswer = "";
	public int AnswerResult;
	public String deviceId;
	public String BeginTime;
	public String TestTime;
	public String appId;
	public boolean IsUpload;
	public int mode;
}
