/*
 * Flat record of seventeen string fields, filled either by the all-arguments constructor or by the
 * nested Builder, whose setters each return the builder so calls can be chained before build().
 * All fields are public, so they can also be set directly. The no-argument constructor leaves
 * every field as an empty string. A built record, though, holds null for any field its builder
 * never set.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

public class StudyRecord {
	/**
	 * Every field starts as "", so an object made with the no-argument constructor never returns
	 * null from a getter.
	 */
	public String format = "";
	public String uid = "";
	public String DeviceId = "";
	public String appId = "";
	public String BeginTime = "";
	public String EndTime = "";
	public String Lesson = "";
	public String LessonId = "";
	public String TestNumber = "";
	public String TestWords = "";
	public String TestMode = "";
	public String UserAnswer = "";
	public String Score = "";
	public String EndFlg = "";
	public String Device = "";
	public String platform = "";
	public String sign = "";

	public StudyRecord() {
	}

	/**
	 * Copies all seventeen values as given, null included, so it overwrites the "" defaults.
	 * Argument order matters because every parameter is a String, and a swap will still compile.
	 */
	public StudyRecord(String format, String uid, String deviceId,
			String appId, String beginTime, String endTime, String lesson,
			String lessonId, String testNumber, String testWords,
			String testMode, String userAnswer, String score, String endFlg,
			String device, String platform, String sign) {
		this.format = format;
		this.uid = uid;
		DeviceId = deviceId;
		this.appId = appId;
		BeginTime = beginTime;
		EndTime = endTime;
		Lesson = lesson;
		LessonId = lessonId;
		TestNumber = testNumber;
		TestWords = testWords;
		TestMode = testMode;
		UserAnswer = userAnswer;
		Score = score;
		EndFlg = endFlg;
		Device = device;
		this.platform = platform;
		this.sign = sign;
	}

	/**
	 * Each getter returns its field directly, with no fallback for null.
	 */
	public String getFormat() {
		return format;
	}

	public String getUid() {
		return uid;
	}

	public String getDeviceId() {
		return DeviceId;
	}

	public String getAppId() {
		return appId;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getLesson() {
		return Lesson;
	}

	public String getLessonId() {
		return LessonId;
	}

	public String getTestNumber() {
		return TestNumber;
	}

	public String getTestWords() {
		return TestWords;
	}

	public String getTestMode() {
		return TestMode;
	}

	public String getUserAnswer() {
		return UserAnswer;
	}

	public String getEndFlg() {
		return EndFlg;
	}

	public String getScore() {
		return Score;
	}

	public String getDevice() {
		return Device;
	}

	public String getPlatform() {
		return platform;
	}

	public String getSign() {
		return sign;
	}

	/**
	 * bulider模式创建对象
	 *
	 */
	public static class Builder {
		/**
		 * Builder fields start as null, unlike the record's "" defaults.
		 */
		public String format;
		public String uid;
		public String DeviceId;
		public String appId;
		public String BeginTime;
		public String EndTime;
		public String Lesson;
		public String LessonId;
		public String TestNumber;
		public String TestWords;
		public String TestMode;
		public String UserAnswer;
		public String Score;
		public String EndFlg;
		public String Device;
		public String platform;
		public String sign;

		public Builder setFormat(String format) {
			// Each setter returns Builder.this, which makes chains like new
			// Builder().setUid(u).setScore(s) possible.
			this.format = format;
			return Builder.this;
		}

		public Builder setUid(String uid) {
			this.uid = uid;
			return Builder.this;
		}

		public Builder setDeviceId(String deviceId) {
			DeviceId = deviceId;
			return Builder.this;
		}

		public Builder setAppId(String appId) {
			this.appId = appId;
			return Builder.this;
		}

		public Builder setBeginTime(String beginTime) {
			BeginTime = beginTime;
			return Builder.this;
		}

		public Builder setEndTime(String endTime) {
			EndTime = endTime;
			return Builder.this;
		}

		public Builder setLesson(String lesson) {
			Lesson = lesson;
			return Builder.this;
		}

		public Builder setLessonId(String lessonId) {
			LessonId = lessonId;
			return Builder.this;
		}

		public Builder setTestNumber(String testNumber) {
			TestNumber = testNumber;
			return Builder.this;
		}

		public Builder setTestWords(String testWords) {
			TestWords = testWords;
			return Builder.this;
		}

		public Builder setTestMode(String testMode) {
			TestMode = testMode;
			return Builder.this;
		}

		public Builder setUserAnswer(String userAnswer) {
			UserAnswer = userAnswer;
			return Builder.this;
		}

		public Builder setScore(String score) {
			Score = score;
			return Builder.this;
		}

		public Builder setEndFlg(String endFlg) {
			EndFlg = endFlg;
			return Builder.this;
		}

		public Builder setDevice(String device) {
			Device = device;
			return Builder.this;
		}

		public Builder setPlatform(String platform) {
			this.platform = platform;
			return Builder.this;
		}

		public Builder setSign(String sign) {
			this.sign = sign;
			return Builder.this;
		}

		/**
		 * Passes the builder's fields to the constructor in its parameter order; for example, a
		 * builder with only setUid("7") called builds a record with uid "7" and null in the other
		 * sixteen fields.
		 */
		public StudyRecord build() {
			return new StudyRecord(format, uid, DeviceId, appId, BeginTime,
					EndTime, Lesson, LessonId, TestNumber, TestWords, TestMode,
					UserAnswer, Score, EndFlg, Device, platform, sign);
		}
	}
}
