/*
 * Records one answered test question for a user: lesson, test and number, start time, user and
 * right answers, result and upload flag.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 测试记录表
 */
public class TestRecord {
	public String uid;//用户id
	public String LessonId;
	public String TestTime;
	public int TestNumber;
	public String BeginTime;//开始时间
	public int AnswerResult;//答题结果
	public boolean IsUpload;
	public String UserAnswer = "";//用户答案
	public String RightAnswer;//正确答案
}
