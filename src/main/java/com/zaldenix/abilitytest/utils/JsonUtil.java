package com.zaldenix.abilitytest.utils;

import com.zaldenix.abilitytest.entity.AbilityResult;
import com.zaldenix.abilitytest.entity.TestRecord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * The upload of one test: {"uid","mode","abilityResult":{...},"testRecords":[{...},...]},
	 * the keys inside being the entities' field names. abilityResult is left out when null.
	 */
	public static String buildJsonForTestRecordDouble2(List<TestRecord> records,
			AbilityResult result, String uid, int mode) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("uid", uid);
		json.put("mode", mode);
		if (result != null) {
			JSONObject r = new JSONObject();
			r.put("TypeId", result.TypeId);
			r.put("DoRight", result.DoRight);
			r.put("Total", result.Total);
			r.put("UndoNum", result.UndoNum);
			r.put("Score1", result.Score1);
			r.put("Score2", result.Score2);
			r.put("Score3", result.Score3);
			r.put("Score4", result.Score4);
			r.put("Score5", result.Score5);
			r.put("Score6", result.Score6);
			r.put("Score7", result.Score7);
			r.put("beginTime", result.beginTime);
			r.put("endTime", result.endTime);
			r.put("uid", result.uid);
			json.put("abilityResult", r);
		}
		JSONArray list = new JSONArray();
		for (TestRecord t : records) {
			JSONObject o = new JSONObject();
			o.put("uid", t.uid);
			o.put("appId", t.appId);
			o.put("deviceId", t.deviceId);
			o.put("testMode", t.testMode);
			o.put("mode", t.mode);
			o.put("index", t.index);
			o.put("LessonId", t.LessonId);
			o.put("TestNumber", t.TestNumber);
			o.put("Categroy", t.Categroy);
			o.put("RightAnswer", t.RightAnswer);
			o.put("UserAnswer", t.UserAnswer);
			o.put("AnswerResult", t.AnswerResult);
			o.put("BeginTime", t.BeginTime);
			o.put("TestTime", t.TestTime);
			list.put(o);
		}
		json.put("testRecords", list);
		return json.toString();
	}
}
