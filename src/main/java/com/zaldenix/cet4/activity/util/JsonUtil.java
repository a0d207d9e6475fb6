package com.zaldenix.cet4.activity.util;

import com.zaldenix.cet4.activity.sqlite.mode.TestRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Builds the jsonStr of UploadTestRecordRequest: {"datalist":[record, ...]}, each record an
 * object with the TestRecord fields under their own names (uid, LessonId, BeginTime, TestTime,
 * TestNumber, UserAnswer, RightAnswer, AnswerResult). A field that is null is left out.
 */
public class JsonUtil {

	public static String buildJsonForTestRecord(List<TestRecord> testRecords)
			throws JSONException {
		JSONObject root = new JSONObject();
		JSONArray list = new JSONArray();
		for (TestRecord record : testRecords) {
			JSONObject item = new JSONObject();
			item.put("uid", record.uid);
			item.put("LessonId", record.LessonId);
			item.put("BeginTime", record.BeginTime);
			item.put("TestTime", record.TestTime);
			item.put("TestNumber", record.TestNumber);
			item.put("UserAnswer", record.UserAnswer);
			item.put("RightAnswer", record.RightAnswer);
			item.put("AnswerResult", record.AnswerResult);
			list.put(item);
		}
		root.put("datalist", list);
		return root.toString();
	}

	public static String buildJsonForTestRecordSingle(TestRecord testRecord)
			throws JSONException {
		return buildJsonForTestRecord(Collections.singletonList(testRecord));
	}
}
