package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 
 * 表学习记录
 * 
 */
public class StudyRecordInfo {
	public String uid;//用户id
	public String BeginTime;//开始时间
	public String EndTime;//结束时间
	public String Lesson;//章节
	/**
	 * Stored as a string, "0" or "1", not as a boolean.
	 */
	public String EndFlg;//0未结束，1结束
	public String LessonId;//章节id
	public String TestNumber;//题号
	public String Device;//平台
	public String IP;//ip地址
	/**
	 * Starts false so a new record counts as not yet uploaded.
	 */
	public boolean IsUpload = false;
	public String updateTime;
	public String DeviceId;//设备id
	public String appId;//appId
	public String appName;//appName

	public StudyRecordInfo() {
	}

	/** A copy, so that a record queued for upload keeps the times it was saved with. */
	public StudyRecordInfo(StudyRecordInfo other) {
		uid = other.uid;
		BeginTime = other.BeginTime;
		EndTime = other.EndTime;
		Lesson = other.Lesson;
		EndFlg = other.EndFlg;
		LessonId = other.LessonId;
		TestNumber = other.TestNumber;
		Device = other.Device;
		IP = other.IP;
		IsUpload = other.IsUpload;
		updateTime = other.updateTime;
		DeviceId = other.DeviceId;
		appId = other.appId;
		appName = other.appName;
	}
}
