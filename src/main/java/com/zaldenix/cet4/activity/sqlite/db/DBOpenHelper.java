/*
 * Stores a user's practice records in the "cet6.user" SQLite file: collected questions and
 * per-test scores, plus an empty word table created alongside them. Each public method gets its
 * own handle from getWritableDatabase, runs one query or statement, and closes the handle before
 * returning, so no connection is held between calls. Reads turn each cursor row into a Collection
 * or Score object. Writes first look for a matching row, skipping a duplicate collection and
 * overwriting an existing score. Most methods catch and print exceptions, then return an empty
 * list or 0.
 */
package com.zaldenix.cet4.activity.sqlite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldenix.cet4.activity.sqlite.mode.Collection;
import com.zaldenix.cet4.activity.sqlite.mode.Score;

import java.util.ArrayList;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String USERDB_NAME = "cet6.user";
	private static final String TBL_COLLECTION = "collection";
	private static final String TBL_SCORE = "score";
	/**
	 * Column names shared by both tables' CREATE statements and by the queries below; both tables
	 * have TestTime, TestType and AddTime, and differ in Number versus Score.
	 */
	private static String FIELD_TESTTIME = "TestTime";
	private static String FIELD_TESTTYPE = "TestType";
	private static String FIELD_NUMBER = "Number";
	private static String FIELD_ADDTIME = "AddTime";
	private static String FIELD_SCORE = "Score";

	/**
	 * Neither the collection table nor the score table declares a key, so duplicates are held back
	 * only by the lookups in insertCollection and insertScore.
	 */
	private static final String CREATE_TBL_COLLECTION = "CREATE TABLE IF NOT EXISTS  "
			+ TBL_COLLECTION + "(" + FIELD_TESTTIME + " text , "
			+ FIELD_TESTTYPE + " integer , " + FIELD_NUMBER + " integer,"
			+ FIELD_ADDTIME + " text )";
	private static final String CREATE_TBL_SCORE = "CREATE TABLE IF NOT EXISTS  "
			+ TBL_SCORE + "(" + FIELD_TESTTIME + " text , " + FIELD_TESTTYPE
			+ " integer , " + FIELD_SCORE + " integer," + FIELD_ADDTIME
			+ " text )";

	/**
	 * Set only in onCreate; every query method uses its own local handle instead.
	 */
	private SQLiteDatabase db;

	/**
	 * Public column names for the word table, so other classes can build queries on it; _ID is its
	 * autoincrement primary key.
	 */
	public static final String TABLE_NAME_WORD = "word";
	public static final String _ID = "_id"; // 数字 标示ID，主键
	public static final String KEY = "key"; // 字符串
	public static final String LANG = "lang";
	public static final String AUDIOURL = "audiourl";
	public static final String PRON = "pron";
	public static final String DEF = "def"; // 字符串
	public static final String EXAMPLES = "examples";
	public static final String CREATEDATE = "createdate"; // 字符串



	/***** ↓↓↓ 创建语句 ↓↓↓ *****/
	private static final String CREATE_TBL_WORD = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_WORD
			+ " (" + _ID + " integer primary key autoincrement, "
			+ KEY + " text, " + LANG + " text, " + AUDIOURL + " text, "
			+ PRON + " text," + DEF + " text,"
			+ EXAMPLES + " text,"
			+ CREATEDATE + " text)";
	/***** ↑↑↑ 创建语句 ↑↑↑ *****/
	public DBOpenHelper(Context context) {
		// Version 1: onCreate builds all three tables when the file is first created, and
		// onUpgrade is empty, so raising this number alone would change no table.
		super(context, USERDB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;

		db.execSQL(CREATE_TBL_COLLECTION);
		db.execSQL(CREATE_TBL_SCORE);
		db.execSQL(CREATE_TBL_WORD);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * The argument is cast to Collection before the try, so any other type throws
	 * ClassCastException to the caller. A row counts as a duplicate only when all four columns
	 * match, AddTime included: saving TestTime "T", type 1, number 5 twice with different AddTime
	 * values stores two rows.
	 */
	public void insertCollection(Object collectObject) {
		SQLiteDatabase db = this.getWritableDatabase();
		Collection objItem = (Collection) collectObject;

		ContentValues values = new ContentValues();
		try {
			// Selection args are strings, so the integers are passed as text; SQLite compares them
			// numerically against the integer columns.
			Cursor cur = db.query(TBL_COLLECTION, null, FIELD_TESTTIME
					+ " = ? and " + FIELD_TESTTYPE + " = ? and " + FIELD_NUMBER
					+ " = ? " + " and " + FIELD_ADDTIME + " = ? ",
					new String[] { objItem.TestTime,
							Integer.toString(objItem.TestType),
							Integer.toString(objItem.Number), objItem.AddTime },
					null, null, null);

			// A matching row already exists, so nothing is written.
			if (cur != null && cur.getCount() > 0) {

			} else {
				values.put(FIELD_TESTTIME, objItem.TestTime);
				values.put(FIELD_TESTTYPE, objItem.TestType);
				values.put(FIELD_NUMBER, objItem.Number);
				values.put(FIELD_ADDTIME, objItem.AddTime);
				db.insert(TBL_COLLECTION, null, values);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The handle is closed after every call; the next call opens a fresh one through
			// getWritableDatabase.
			if (db != null) {
				db.close();
			}

		}
	}

	/**
	 * Keeps one score row per (TestTime, TestType) as long as every write goes through here. An
	 * existing pair gets the new Score and AddTime; a new pair is inserted. Saving 60 and then 75
	 * for the same test and type leaves a single row holding 75. There is no try block, so a
	 * database error reaches the caller.
	 */
	public void insertScore(Score scoreObject) {
		SQLiteDatabase db = this.getWritableDatabase();
		Score objItem = (Score) scoreObject;

		ContentValues values = new ContentValues();

		Cursor cur = db.query(TBL_SCORE, null, FIELD_TESTTIME + " = ?  and "
				+ FIELD_TESTTYPE + " = ? ", new String[] { objItem.TestTime,
				String.valueOf(objItem.TestType) }, null, null, null);

		if (cur != null && cur.getCount() > 0) {
			cur.moveToLast();
			// The WHERE clause matches every row with this pair, so any duplicates all receive the
			// new values.
			String sql = "UPDATE   " + TBL_SCORE + " SET " + FIELD_SCORE
					+ " =? ," + FIELD_ADDTIME + " =?  WHERE " + FIELD_TESTTIME
					+ " =? and " + FIELD_TESTTYPE + " =? ";
			Object object[] = new Object[] { objItem.Score, objItem.AddTime,
					objItem.TestTime, objItem.TestType };
			db.execSQL(sql, object);
		} else {
			values.put(FIELD_TESTTIME, objItem.TestTime);
			values.put(FIELD_TESTTYPE, objItem.TestType);
			values.put(FIELD_SCORE, objItem.Score);
			values.put(FIELD_ADDTIME, objItem.AddTime);
			db.insert(TBL_SCORE, null, values);
		}
		cur.close();
		db.close();
	}

	/**
	 * Returns every score row in the order SQLite yields them, with no sort. If an error occurs,
	 * the list holds the rows read before it, possibly none.
	 */
	public ArrayList<Score> getScores() {
		SQLiteDatabase db = null;
		ArrayList<Score> scoreList = new ArrayList<Score>();
		try {
			db = this.getWritableDatabase();
			Cursor cur = db.query(TBL_SCORE, null, null, null, null, null, null);

			// The loop runs getCount times and advances after each read; with zero rows the body
			// never runs.
			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				Score temp = new Score();
				temp.TestTime = cur.getString(cur
						.getColumnIndex(FIELD_TESTTIME));
				temp.TestType = cur.getInt(cur.getColumnIndex(FIELD_TESTTYPE));
				temp.Score = cur.getInt(cur.getColumnIndex(FIELD_SCORE));
				temp.AddTime = cur.getString(cur.getColumnIndex(FIELD_ADDTIME));
				scoreList.add(temp);
				cur.moveToNext();
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return scoreList;
	}

	/**
	 * The type is matched as a string against TestType. The average uses integer division and
	 * truncates: scores 70 and 75 give 145 / 2 = 72. With no rows, count is 0 and the division
	 * throws ArithmeticException, which is caught, so 0 is returned, the same as a real average of
	 * 0.
	 */
	public int getAvgScoreByType(String strType) {
		int avgScore = 0;
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			Cursor cur = db.query(TBL_SCORE, new String[] { FIELD_SCORE },
					FIELD_TESTTYPE + " = ?", new String[] { strType }, null,
					null, null);
			int totalScore = 0;
			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				totalScore += cur.getInt(cur.getColumnIndex(FIELD_SCORE));
				cur.moveToNext();
			}
			int count = cur.getCount();
			cur.close();
			avgScore = totalScore / count;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return avgScore;
	}

	/**
	 * Reads every collection row; the literal column names here equal the FIELD_* values.
	 */
	public ArrayList<Collection> getCollections() {
		SQLiteDatabase db = null;
		ArrayList<Collection> collectionList = new ArrayList<Collection>();
		try {
			db = this.getWritableDatabase();
			Cursor cur = db.query(TBL_COLLECTION, null, null, null, null, null,
					null);

			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				Collection temp = new Collection();
				temp.TestTime = cur.getString(cur
						.getColumnIndex("TestTime"));
				temp.TestType = cur.getInt(cur
						.getColumnIndex("TestType"));
				temp.Number = cur.getInt(cur.getColumnIndex("Number"));
				temp.AddTime = cur.getString(cur
						.getColumnIndex("AddTime"));
				collectionList.add(temp);
				cur.moveToNext();
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}

		}
		return collectionList;
	}

	/**
	 * Same mapping as getCollections, limited to rows whose TestType equals the given string.
	 */
	public ArrayList<Collection> getCollectionsByType(String strTestType) {
		SQLiteDatabase db = null;
		ArrayList<Collection> collectionList = new ArrayList<Collection>();
		try {
			db = this.getWritableDatabase();
			Cursor cur = db.query(TBL_COLLECTION, null, FIELD_TESTTYPE
					+ " = ?", new String[] { strTestType }, null, null, null);

			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				Collection temp = new Collection();
				temp.TestTime = cur.getString(cur
						.getColumnIndex("TestTime"));
				temp.TestType = cur.getInt(cur
						.getColumnIndex("TestType"));
				temp.Number = cur.getInt(cur.getColumnIndex("Number"));
				temp.AddTime = cur.getString(cur
						.getColumnIndex("AddTime"));
				collectionList.add(temp);
				cur.moveToNext();
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}

		}
		return collectionList;
	}

	/**
	 * Removes every collection row; the score table is untouched.
	 */
	public void deleteCollects() {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			String sql = "DELETE FROM " + TBL_COLLECTION;
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}

	/**
	 * Deletes every row with this TestTime and Number, whatever its TestType or AddTime. The
	 * number is concatenated into the SQL as int digits, while the test time is bound as a
	 * parameter.
	 */
	public void deleteCollectsByNum(String strTestTime, int number) {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			String sql = "DELETE  FROM " + TBL_COLLECTION + " where "
					+ FIELD_TESTTIME + " = ? and "
					+ FIELD_NUMBER + " = " + Integer.toString(number);
			db.execSQL(sql, new Object[] { strTestTime });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}
}
