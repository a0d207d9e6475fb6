package com.zaldenix.abilitytest.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldenix.abilitytest.entity.AbilityResult;

/**
 * The ability tests' own database: finished tests (AbilityResult), answer records (TestRecord,
 * kept by TestRecordHelper) and practice state (PracticeRecord).
 */
public class ZDBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "abilitytest.sqlite";
	private static final int DB_VERSION = 1;

	public ZDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE AbilityResult (_id INTEGER PRIMARY KEY AUTOINCREMENT, TypeId INTEGER,"
				+ " DoRight INTEGER, Total INTEGER, UndoNum INTEGER, Score1 TEXT, Score2 TEXT, Score3 TEXT,"
				+ " Score4 TEXT, Score5 TEXT, Score6 TEXT, Score7 TEXT, beginTime TEXT, endTime TEXT, uid TEXT)");
		db.execSQL("CREATE TABLE TestRecord (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, testMode TEXT,"
				+ " Categroy TEXT, LessonId TEXT, idx INTEGER, TestNumber INTEGER, RightAnswer TEXT,"
				+ " UserAnswer TEXT, AnswerResult INTEGER, deviceId TEXT, BeginTime TEXT, TestTime TEXT,"
				+ " appId TEXT, IsUpload INTEGER, mode INTEGER)");
		db.execSQL("CREATE TABLE PracticeRecord (uid TEXT, id INTEGER, AnsMode INTEGER, type TEXT,"
				+ " PRIMARY KEY (uid, id, type))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean seveTestRecord(AbilityResult r) {
		ContentValues v = new ContentValues();
		v.put("TypeId", r.TypeId);
		v.put("DoRight", r.DoRight);
		v.put("Total", r.Total);
		v.put("UndoNum", r.UndoNum);
		v.put("Score1", r.Score1);
		v.put("Score2", r.Score2);
		v.put("Score3", r.Score3);
		v.put("Score4", r.Score4);
		v.put("Score5", r.Score5);
		v.put("Score6", r.Score6);
		v.put("Score7", r.Score7);
		v.put("beginTime", r.beginTime);
		v.put("endTime", r.endTime);
		v.put("uid", r.uid);
		return getWritableDatabase().insert("AbilityResult", null, v) != -1;
	}

	/**
	 * The last result saved for a test type, or null when there is none.
	 */
	public AbilityResult getLastResult(int typeId) {
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT * FROM AbilityResult WHERE TypeId = ? ORDER BY _id DESC LIMIT 1",
				new String[] { String.valueOf(typeId) });
		try {
			if (!c.moveToFirst())
				return null;
			AbilityResult r = new AbilityResult();
			r.TypeId = typeId;
			r.DoRight = c.getInt(c.getColumnIndex("DoRight"));
			r.Total = c.getInt(c.getColumnIndex("Total"));
			r.UndoNum = c.getInt(c.getColumnIndex("UndoNum"));
			r.Score1 = c.getString(c.getColumnIndex("Score1"));
			r.Score2 = c.getString(c.getColumnIndex("Score2"));
			r.Score3 = c.getString(c.getColumnIndex("Score3"));
			r.Score4 = c.getString(c.getColumnIndex("Score4"));
			r.Score5 = c.getString(c.getColumnIndex("Score5"));
			r.Score6 = c.getString(c.getColumnIndex("Score6"));
			r.Score7 = c.getString(c.getColumnIndex("Score7"));
			r.beginTime = c.getString(c.getColumnIndex("beginTime"));
			r.endTime = c.getString(c.getColumnIndex("endTime"));
			r.uid = c.getString(c.getColumnIndex("uid"));
			return r;
		} finally {
			c.close();
		}
	}
}
