/*
 * Builds a GET request that reports one study session and pairs it with UploadStudyRecordResponse.
 * The session comes either from a StudyRecord, read through its getters, or from a
 * StudyRecordInfo, read through its fields. Both constructors put every value in the query string
 * and sign it with the MD5 of uid, begin time and the current date, so the sign for the same
 * record differs from one day to the next.
 */
package com.zaldenix.cet4.activity.protocol;

import android.util.Log;

import com.zaldenix.cet4.activity.sqlite.mode.StudyRecord;
import com.zaldenix.cet4.activity.sqlite.mode.StudyRecordInfo;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;
import com.zaldenix.cet4.frame.util.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadStudyRecordRequest extends BaseJSONRequest {
	/**
	 * This constructor lets UnsupportedEncodingException reach the caller. The StudyRecordInfo
	 * constructor catches it instead and leaves the URI unset.
	 */
	public UploadStudyRecordRequest(StudyRecord studyRecord) throws UnsupportedEncodingException {
		// Lesson is URL-encoded twice, so a space becomes + and then %2B in the query.
		this.setAbsoluteURI("http://daxue.cet-listening.example/ecollege/updateStudyRecordNew.jsp?format=json" + "&uid="
				+ studyRecord.getUid() + "&BeginTime="
				+ URLEncoder.encode(studyRecord.getBeginTime(), "UTF-8") +
				"&EndTime=" + URLEncoder.encode(studyRecord.getEndTime(), "UTF-8") +
				"&Lesson=" + URLEncoder.encode(URLEncoder.encode(studyRecord.getLesson(), "UTF-8"), "UTF-8")
				+ "&TestMode=" + 1 // 模式写死就是1
				+ "&TestWords=0"
				+ "&LessonId=" + studyRecord.getLessonId() + "&EndFlg=" + studyRecord.getEndFlg() + "&platform="
				+ URLEncoder.encode(studyRecord.Device, "UTF-8") + "&appName=" + "四级听力"
				+ "&appId=" + studyRecord.appId + "&DeviceId=" + studyRecord.DeviceId + "&TestNumber="
				+ studyRecord.TestNumber + "&sign="
				+ MD5.getMD5ofStr(studyRecord.uid + studyRecord.BeginTime + getCurTime()));
	}

	public UploadStudyRecordRequest(StudyRecordInfo studyRecordInfo) {
		// The same beginTime goes into both the query and the sign, so a null BeginTime becomes
		// empty in both places.
		String beginTime = studyRecordInfo.BeginTime == null ? "" : studyRecordInfo.BeginTime; // 未播放的记录没有开始时间
		try {
			this.setAbsoluteURI("http://daxue.cet-listening.example/ecollege/updateStudyRecordNew.jsp?format=json" + "&uid="
					+ studyRecordInfo.uid + "&BeginTime="
					+ URLEncoder.encode(beginTime, "UTF-8") +
					"&EndTime=" + URLEncoder.encode(studyRecordInfo.EndTime, "UTF-8") +
					"&Lesson=" + URLEncoder.encode(URLEncoder.encode(studyRecordInfo.Lesson, "UTF-8"), "UTF-8")
					+ "&TestMode=" + 1
					+ "&TestWords=0"
					+ "&LessonId=" + studyRecordInfo.LessonId + "&EndFlg=" + studyRecordInfo.EndFlg + "&platform="
					+ URLEncoder.encode(studyRecordInfo.Device, "UTF-8") + "&appName=" + studyRecordInfo.appName
					+ "&appId=" + studyRecordInfo.appId + "&DeviceId=" + studyRecordInfo.DeviceId + "&TestNumber="
					+ studyRecordInfo.TestNumber + "&sign="
					+ MD5.getMD5ofStr(studyRecordInfo.uid + beginTime + getCurTime()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats today's date as yyyy-MM-dd using the default time zone. Each constructor calls it
	 * once, for the sign.
	 */
	private String getCurTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Log.e("UploadStudyRecordRequest", df.format(System.currentTimeMillis()));
		return df.format(System.currentTimeMillis());
	}

	@Override
	protected void fillBody(JSONObject bodyElement) throws JSONException {

	}

	@Override
	public BaseHttpResponse createResponse() {
		return new UploadStudyRecordResponse();
	}
}
