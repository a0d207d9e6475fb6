package com.zaldenix.abilitytest.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.abilitytest.entity.TestRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer records and practice state, kept in ZDBHelper's database. A record stays with IsUpload
 * 0 until an upload of its test mode has been accepted.
 */
public class TestRecordHelper {

	private static TestRecordHelper instance;
	private final ZDBHelper db;

	private TestRecordHelper(Context context) {
		db = new ZDBHelper(context);
	}

	public static synchronized TestRecordHelper getInstance(Context context) {
		if (instance == null) {
			instance = new TestRecordHelper(context.getApplicationContext());
		}
		return instance;
	}

	public boolean saveTestRecord(TestRecord r) {
		ContentValues v = new ContentValues();
		v.put("uid", r.uid);
		v.put("testMode", r.testMode);
		v.put("Categroy", r.Categroy);
		v.put("LessonId", r.LessonId);
		v.put("idx", r.index);
		v.put("TestNumber", r.TestNumber);
		v.put("RightAnswer", r.RightAnswer);
		v.put("UserAnswer", r.UserAnswer);
		v.put("AnswerResult", r.AnswerResult);
		v.put("deviceId", r.deviceId);
		v.put("BeginTime", r.BeginTime);
		v.put("TestTime", r.TestTime);
		v.put("appId", r.appId);
		v.put("IsUpload", r.IsUpload ? 1 : 0);
		v.put("mode", r.mode);
		return db.getWritableDatabase().insert("TestRecord", null, v) != -1;
	}

	public boolean saveTestRecords(List<TestRecord> records) {
		SQLiteDatabase d = db.getWritableDatabase();
		d.beginTransaction();
		try {
			for (TestRecord r : records) {
				if (!saveTestRecord(r))
					return false;
			}
			d.setTransactionSuccessful();
			return true;
		} finally {
			d.endTransaction();
		}
	}

	/**
	 * The records of a user and test mode ("W", "L", "G", "R", "X") not uploaded yet, oldest first.
	 */
	public ArrayList<TestRecord> getUnuploadedRecords(String uid, String testMode) {
		ArrayList<TestRecord> list = new ArrayList<TestRecord>();
		Cursor c = db.getReadableDatabase().rawQuery(
				"SELECT * FROM TestRecord WHERE uid = ? AND testMode = ? AND IsUpload = 0 ORDER BY _id",
				new String[] { uid, testMode });
		try {
			while (c.moveToNext()) {
				TestRecord r = new TestRecord();
				r.uid = uid;
				r.testMode = testMode;
				r.Categroy = c.getString(c.getColumnIndex("Categroy"));
				r.LessonId = c.getString(c.getColumnIndex("LessonId"));
				r.index = c.getInt(c.getColumnIndex("idx"));
				r.TestNumber = c.getInt(c.getColumnIndex("TestNumber"));
				r.RightAnswer = c.getString(c.getColumnIndex("RightAnswer"));
				r.UserAnswer = c.getString(c.getColumnIndex("UserAnswer"));
				r.AnswerResult = c.getInt(c.getColumnIndex("AnswerResult"));
				r.deviceId = c.getString(c.getColumnIndex("deviceId"));
				r.BeginTime = c.getString(c.getColumnIndex("BeginTime"));
				r.TestTime = c.getString(c.getColumnIndex("TestTime"));
				r.appId = c.getString(c.getColumnIndex("appId"));
				r.mode = c.getInt(c.getColumnIndex("mode"));
				list.add(r);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void setUploaded(String uid, String testMode) {
		db.getWritableDatabase().execSQL(
				"UPDATE TestRecord SET IsUpload = 1 WHERE uid = ? AND testMode = ? AND IsUpload = 0",
				new Object[] { uid, testMode });
	}

	/**
	 * Keeps how the user last answered a practice question (AnsMode 1 right, 0 wrong).
	 */
	public boolean updatePracticeDB(String uid, int id, int ansMode, String type) {
		ContentValues v = new ContentValues();
		v.put("uid", uid);
		v.put("id", id);
		v.put("AnsMode", ansMode);
		v.put("type", type);
		return db.getWritableDatabase().insertWithOnConflict("PracticeRecord", null, v,
				SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}
}
