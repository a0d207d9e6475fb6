/*
 * Checks that buildJsonForTestRecordSingle puts one TestRecord, field by field under the same
 * names, as the first element of a datalist array.
 */
package com.zaldenix.cet4.activity.util;

import static org.junit.Assert.assertEquals;

import com.zaldenix.cet4.activity.sqlite.mode.TestRecord;

import org.json.JSONObject;
import org.junit.Test;

public class JsonUtilTest {

	@Test
	public void recordJsonHoldsTheRecordFields() throws Exception {
		TestRecord record = new TestRecord();
		record.uid = "42";
		record.LessonId = "2015122";
		record.BeginTime = "2024-01-02 10:00:00";
		record.TestTime = "2024-01-02 10:05:00";
		record.TestNumber = 7;
		record.UserAnswer = "B";
		record.RightAnswer = "C";
		record.AnswerResult = 0;

		// The result is parsed back with org.json, so the test checks structure and values rather
		// than exact text or key order.
		JSONObject item = new JSONObject(JsonUtil.buildJsonForTestRecordSingle(record))
				.getJSONArray("datalist").getJSONObject(0);

		assertEquals("42", item.getString("uid"));
		assertEquals("2015122", item.getString("LessonId"));
		assertEquals("2024-01-02 10:00:00", item.getString("BeginTime"));
		assertEquals("2024-01-02 10:05:00", item.getString("TestTime"));
		assertEquals(7, item.getInt("TestNumber"));
		assertEquals("B", item.getString("UserAnswer"));
		assertEquals("C", item.getString("RightAnswer"));
		assertEquals(0, item.getInt("AnswerResult"));
	}
}
