/*
 * Carries one study-record entry as seventeen string fields covering user, device, app, lesson,
 * timing, answer, score and signature. A record is made either with the all-argument constructor
 * or through the nested Builder. Each Builder setter stores one value and returns the same
 * Builder, so calls chain and end in build(). The record offers only getters, yet its fields are
 * public, so they can also be written directly.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

public class StudyRecord {

	/**
	 * Every field starts as an empty string, so a record from the no-argument constructor returns
	 * "" from each getter rather than null.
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

	/**
	 * 默认构造器
	 * 
	 * */
	public StudyRecord() {
		// Runs Object's constructor only, so all fields keep their empty-string defaults.
		super();
	}

	/**
	 * Parameters arrive in field order and are stored as given, so a null argument replaces the
	 * empty default with null.
	 */
	public StudyRecord(String format, String uid, String DeviceId,
			String appId, String BeginTime, String EndTime, String Lesson,
			String LessonId, String TestNumber, String TestWords,
			String TestMode, String UserAnswer, String Score, String EndFlg,
			String Device, String platform, String sign) {
		super();
		this.format = format;
		this.uid = uid;
		this.DeviceId = DeviceId;
		this.appId = appId;
		this.BeginTime = BeginTime;
		this.EndTime = EndTime;
		this.Lesson = Lesson;
		this.LessonId = LessonId;
		this.TestNumber = TestNumber;
		this.TestWords = TestWords;
		this.TestMode = TestMode;
		this.UserAnswer = UserAnswer;
		this.Score = Score;
		this.EndFlg = EndFlg;
		this.Device = Device;
		this.platform = platform;
		this.sign = sign;
	}

	/**
	 * @return the format 读取解析格式
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * @return the uid 用户ID
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * @return the deviceId 手机设备码
	 */
	public String getDeviceId() {
		return DeviceId;
	}

	/**
	 * @return the appId app标识
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * @return the beginTime 格式为yyyy-MM-dd HH:mm:ss
	 */
	public String getBeginTime() {
		// The text is returned unparsed, and nothing here checks it against the stated pattern.
		return BeginTime;
	}

	/**
	 * @return the endTime
	 */
	public String getEndTime() {
		return EndTime;
	}

	/**
	 * @return the lesson 主题名称
	 */
	public String getLesson() {
		return Lesson;
	}

	/**
	 * @return the lessonId 主题ID
	 */
	public String getLessonId() {
		return LessonId;
	}

	/**
	 * @return the testNumber 题号
	 */
	public String getTestNumber() {
		return TestNumber;
	}

	/**
	 * @return the testWords 句子所用的词数
	 */
	public String getTestWords() {
		return TestWords;
	}

	/**
	 * @return the testMode 模式
	 */
	public String getTestMode() {
		return TestMode;
	}

	/**
	 * @return the userAnswer 用户的回答
	 */
	public String getUserAnswer() {
		return UserAnswer;
	}

	/**
	 * @return the endFlg 是当前题目的结束标志，表示的是当前题目的顺利完成，答案有效
	 */
	public String getEndFlg() {
		return EndFlg;
	}

	/**
	 * @return the score 表示分数信息
	 */
	public String getScore() {
		return Score;
	}

	/**
	 * @return the device android/iphone/pad
	 */
	public String getDevice() {
		return Device;
	}

	/**
	 * @return the platform 操作系统版本信息 ios/android版本号
	 */
	public String getPlatform() {
		return platform;
	}

	/**
	 * @return the sign 签名信息username+date(milliseconds)+appname，其中date是毫秒,用于服务器判定
	 */
	public String getSign() {
		// Returned as set; the record neither computes nor verifies the signature itself.
		return sign;
	}

	/**
	 * Builder实现
	 * 
	 * */
	public static class Builder {

		/**
		 * Builder fields have no initializer, so any setter left uncalled passes null to the
		 * record, unlike the empty defaults of the no-argument constructor.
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

		/**
		 * 读取解析格式
		 * */
		public Builder setFormat(String format) {
			// Each setter overwrites the last value, so calling one twice keeps only the second
			// value.
			this.format = format;
			// Returning this lets calls chain, for example new
			// Builder().setUid(u).setScore(s).build().
			return this;
		}

		/**
		 * 用户ID
		 * */
		public Builder setUid(String uid) {
			this.uid = uid;
			return this;
		}

		/**
		 * 手机标识码
		 * */
		public Builder setDeviceId(String DeviceId) {
			this.DeviceId = DeviceId;
			return this;
		}

		/**
		 * App标识
		 * */
		public Builder setAppId(String appId) {
			this.appId = appId;
			return this;
		}

		/**
		 * 格式为yyyy-MM-dd HH:mm:ss
		 * */
		public Builder setBeginTime(String BeginTime) {
			this.BeginTime = BeginTime;
			return this;
		}

		/**
		 * 格式为yyyy-MM-dd HH:mm:ss
		 * */
		public Builder setEndTime(String EndTime) {
			this.EndTime = EndTime;
			return this;
		}

		/**
		 * 主题名称
		 * */
		public Builder setLesson(String Lesson) {
			this.Lesson = Lesson;
			return this;
		}

		/**
		 * 文章ID
		 * */
		public Builder setLessonId(String LessonId) {
			this.LessonId = LessonId;
			return this;
		}

		/**
		 * 题号
		 * */
		public Builder setTestNumber(String TestNumber) {
			this.TestNumber = TestNumber;
			return this;
		}

		/**
		 * 句子总词数
		 * */
		public Builder setTestWords(String TestWords) {
			this.TestWords = TestWords;
			return this;
		}

		/**
		 * 模式
		 * */
		public Builder setTestMode(String TestMode) {
			this.TestMode = TestMode;
			return this;
		}

		/**
		 * 用户的回答
		 * */
		public Builder setUserAnswer(String UserAnswer) {
			this.UserAnswer = UserAnswer;
			return this;
		}

		/**
		 * 表示分数信息
		 * */
		public Builder setScore(String Score) {
			this.Score = Score;
			return this;
		}

		/**
		 * 是当前题目的结束标志，表示的是当前题目的顺利完成，答案有效
		 * */
		public Builder setEndFlg(String EndFlg) {
			this.EndFlg = EndFlg;
			return this;
		}

		/**
		 * android/iphone/pad
		 * */
		public Builder setDevice(String Device) {
			this.Device = Device;
			return this;
		}

		/**
		 * 操作系统版本信息 ios/android版本号
		 * */
		public Builder setPlatform(String platform) {
			this.platform = platform;
			return this;
		}

		/**
		 * 签名信息username+date(milliseconds)+appname，其中date是毫秒,用于服务
		 * 器判定
		 * */
		public Builder setSign(String sign) {
			this.sign = sign;
			return this;
		}

		/**
		 * Each call makes a new StudyRecord from the current values, so one Builder can produce
		 * several records. Later setter calls do not change records already built.
		 */
		public StudyRecord build() {

			// Arguments must stay in the constructor's order. All of them are strings, so a
			// swapped pair would still compile.
			StudyRecord studyRecord = new StudyRecord(format, uid, DeviceId,
					appId, BeginTime, EndTime, Lesson, LessonId, TestNumber,
					TestWords, TestMode, UserAnswer, Score, EndFlg, Device,
					platform, sign);

			return studyRecord;
		}

	}
}
