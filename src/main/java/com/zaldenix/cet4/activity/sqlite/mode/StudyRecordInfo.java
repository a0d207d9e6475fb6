/*
 * Holds one study record with user, lesson, timing, end flag, IP, app and device strings plus an
 * upload flag. The no-argument constructor sets only IsUpload to false and leaves every string
 * null. The copy constructor copies every field one to one.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

public class StudyRecordInfo
{
	public String uid;
	public String BeginTime;
	public String EndTime;
	public String Lesson;
	public String LessonId;
	public String TestNumber;
	public String EndFlg;
	public String IP;
	public String appId;
	public boolean IsUpload;
	public String appName;
	public String Device;
	public String DeviceId;
	public String updateTime;

	public StudyRecordInfo()
	{
		IsUpload = false;
	}

	/** A copy, so that a record queued for upload keeps the times it was saved with. */
	public StudyRecordInfo(StudyRecordInfo other)
	{
		uid = other.uid;
		BeginTime = other.BeginTime;
		EndTime = other.EndTime;
		Lesson = other.Lesson;
		LessonId = other.LessonId;
		TestNumber = other.TestNumber;
		EndFlg = other.EndFlg;
		IP = other.IP;
		appId = other.appId;
		IsUpload = other.IsUpload;
		appName = other.appName;
		Device = other.Device;
		DeviceId = other.DeviceId;
		updateTime = other.updateTime;
	}
}
