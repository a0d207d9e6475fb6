/*
 * Keeps per-exam-year records (a download flag plus three section records) in an SQLite file that
 * is opened once in the constructor and shared by every method. There are two tables: the standard
 * one and a "newtype" one, each with its own save and find methods. Callers first seed rows
 * holding only the year, then set the flag or section records through the update methods, then
 * read rows back one year at a time or as a list. The year is parsed with Integer.parseInt and put
 * into the SQL text, so a non-numeric year throws NumberFormatException. closeDB should be the
 * last call, since it closes the shared handle.
 */
package com.zaldenix.cet4.activity.sqlite.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaldenix.cet4.activity.sqlite.mode.LocalInfo;

import java.util.ArrayList;

/**
 * 试题相关信息
 *
 */
public class LocalInfoOP {
	/**
	 * Single connection used by every query and update below; it stays open until closeDB.
	 */
	private SQLiteDatabase mDB = null;
	private Context mContext;
	public static final String TABLE_NAME = "LocalTestInfo";
	public static final String NEWTYPE_TABLE_NAME="newtype_LocalTestInfo";
	public static final String ISDOWNLOAD = "isDownload";
	public static final String TESRYEAR = "testYear";
	public static final String SECTIONARECORD = "sectionARecord";
	public static final String SECTIONBRECORD = "sectionBRecord";
	public static final String SECTIONCRECORD = "sectionCRecord";

	public LocalInfoOP(Context ctex) {
		mContext = ctex;
		// No tables are created here, so the shared file must already hold LocalTestInfo and
		// newtype_LocalTestInfo.
		mDB = SQLiteDatabase.openOrCreateDatabase(InitCetDB.DB_PATH
				+ "/cet6_13.sqlite", null);
	}

	/**
	 * Inserts one row per year and sets only the testYear column, so the other columns take their
	 * defaults; an empty list inserts nothing.
	 */
	public synchronized void saveData(ArrayList<String> testYear) {
		for (int i = 0; i < testYear.size(); i++) {
			mDB.execSQL("insert into " + TABLE_NAME + " (" + TESRYEAR
					+ ") values(?)", new Object[] { testYear.get(i) });
		}
	}

	/**
	 * Writes all five columns at once, so a row that conflicts on the table's key is replaced
	 * whole rather than merged.
	 */
	public synchronized void saveData(LocalInfo localInfo) {
		mDB.execSQL(
				"insert or replace into  " + TABLE_NAME
						+ " (" + TESRYEAR + "," + ISDOWNLOAD + ","
						+ SECTIONARECORD + "," + SECTIONBRECORD + ","
						+ SECTIONCRECORD + ") values(?,?,?,?,?)",
				new Object[] { localInfo.testYear, localInfo.isdownload,
						localInfo.sectionARecord, localInfo.sectionBRecord,
						localInfo.sectionCRecord });
	}

	/**
	 * Only the first matching row is read; if none matches, the returned LocalInfo keeps its
	 * default fields, and testYear is never set on it. For example, "2013" becomes "testYear =
	 * 2013" in the SQL.
	 */
	public synchronized LocalInfo findDataByTestY(String testYear) {
		LocalInfo temp = new LocalInfo();
		Cursor cursor = mDB.rawQuery("select " + ISDOWNLOAD
				+ "," + SECTIONARECORD + ", " + SECTIONBRECORD
				+ ", " + SECTIONCRECORD + " from " + TABLE_NAME + " WHERE "
				+ TESRYEAR + " = " + Integer.parseInt(testYear), new String[] {});
		if (cursor != null && cursor.moveToNext()) {
			temp.isdownload = cursor.getString(0);
			temp.sectionARecord = cursor.getString(1);
			temp.sectionBRecord = cursor.getString(2);
			temp.sectionCRecord = cursor.getString(3);
			Log.e("LocalInfo", "**" + temp.isdownload + "**"
					+ temp.sectionARecord + "****" + temp.sectionBRecord + "**"
					+ temp.sectionCRecord);
		}
		cursor.close();
		return temp;
	}

	/**
	 * Runs one query per year, in input order. Years with no row add nothing, so the result's
	 * positions need not match the input's.
	 */
	public ArrayList<LocalInfo> findDataByTestYear(
			ArrayList<String> testYear) {
		Cursor cursor = null;
		LocalInfo localInfo;
		ArrayList<LocalInfo> result = new ArrayList<LocalInfo>();
		for (int i = 0, size = testYear.size(); i < size; i++) {
			localInfo = new LocalInfo();
			// Closes the previous year's cursor before it is replaced, so at most one cursor is
			// open at a time.
			if (cursor != null) {
				cursor.close();
			}
			cursor = mDB.rawQuery("select " + ISDOWNLOAD
					+ "," + SECTIONARECORD + ", " + SECTIONBRECORD
					+ ", " + SECTIONCRECORD + " from " + TABLE_NAME + " WHERE "
					+ TESRYEAR + "=" + Integer.parseInt(testYear.get(i)),
					new String[] {});
			// The same LocalInfo object is added for each row of this year, so several rows for
			// one year give repeated references that all hold the last row's values.
			while (cursor.moveToNext()) {
				localInfo.isdownload = cursor.getString(0);
				localInfo.sectionARecord = cursor.getString(1);
				localInfo.sectionBRecord = cursor.getString(2);
				localInfo.sectionCRecord = cursor.getString(3);
				result.add(localInfo);
				Log.e("LocalInfoOp",""+localInfo.isdownload);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		// Returns null rather than an empty list, so callers must check for null.
		if (result.size() <= 0) {
			result = null;
		}
		return result;
	}
	
	/**
	 * Same lookup as findDataByTestY, but against the newtype table.
	 */
	public synchronized LocalInfo findNewTypeDataByTestY(String testYear) {
		LocalInfo temp = new LocalInfo();
		Cursor cursor = mDB.rawQuery("select " + ISDOWNLOAD
				+ "," + SECTIONARECORD + ", " + SECTIONBRECORD
				+ ", " + SECTIONCRECORD + " from " + NEWTYPE_TABLE_NAME + " WHERE "
				+ TESRYEAR + " = " + Integer.parseInt(testYear), new String[] {});
		if (cursor != null && cursor.moveToNext()) {
			temp.isdownload = cursor.getString(0);
			temp.sectionARecord = cursor.getString(1);
			temp.sectionBRecord = cursor.getString(2);
			temp.sectionCRecord = cursor.getString(3);
			Log.e("LocalInfo", "**" + temp.isdownload + "**"
					+ temp.sectionARecord + "****" + temp.sectionBRecord + "**"
					+ temp.sectionCRecord);
		}
		cursor.close();
		return temp;
	}


	/**
	 * 按A/B部分更新正确率
	 */
	public void updateByAB(String strExamTime, String strType, int rate) {
		// Only "A" or "B" changes anything; for example, ("2013","A",80) sets sectionARecord=80
		// where testYear=2013. If no row has that year, nothing changes.
		if (strType.equals("A")) {
			mDB.execSQL("update " + TABLE_NAME + " set " + SECTIONARECORD
					+ "=" + String.valueOf(rate) + " where " + TESRYEAR + "="
					+ Integer.parseInt(strExamTime));
		}
		if (strType.equals("B")) {
			mDB.execSQL("update " + TABLE_NAME + " set " + SECTIONBRECORD
					+ "=" + String.valueOf(rate) + " where " + TESRYEAR + "="
					+ Integer.parseInt(strExamTime));
		}
	}

	/**
	 * 更新C部分正确率
	 */
	public void updateByC(String strExamTime, int rate) {
		// Writes rate into sectionCRecord of the standard table's row for that year.
		mDB.execSQL("update " + TABLE_NAME + " set " + SECTIONCRECORD + "="
				+ String.valueOf(rate) + " where " + TESRYEAR + "="
				+ Integer.parseInt(strExamTime));

	}

	/**
	 * 更新下载状态
	 */
	public void updatedownload(int testyear, int isdownload) {
		// Takes the year as an int, so no parsing happens here; the newtype table is not touched.
		mDB.execSQL("update " + TABLE_NAME + " set " + ISDOWNLOAD + "="
				+ isdownload + " where " + TESRYEAR + "=" + testyear);

	}

	public void closeDB() {
		// The isOpen check makes a second call harmless.
		if (mDB != null && mDB.isOpen()) {
			mDB.close();
		}
	}

	/**
	 * 新题型模式下
	 */

	public ArrayList<LocalInfo> findNewTypeDataByTestYear(ArrayList<String> testYear) {
		// Newtype-table version of findDataByTestYear, with the same one-query-per-year loop and
		// the same null result when nothing matches.
		Cursor cursor = null;
		LocalInfo localInfo;
		ArrayList<LocalInfo> result = new ArrayList<LocalInfo>();
		for (int i = 0, size = testYear.size(); i < size; i++) {
			localInfo = new LocalInfo();
			if (cursor != null) {
				cursor.close();
			}
			cursor = mDB.rawQuery("select " + ISDOWNLOAD
					+ "," + SECTIONARECORD + ", " + SECTIONBRECORD
					+ ", " + SECTIONCRECORD + " from newtype_LocalTestInfo WHERE "
					+ TESRYEAR + "=" + Integer.parseInt(testYear.get(i)),
					new String[] {});
			while (cursor != null && cursor.moveToNext()) {
				localInfo.isdownload = cursor.getString(0);
				localInfo.sectionARecord = cursor.getString(1);
				localInfo.sectionBRecord = cursor.getString(2);
				localInfo.sectionCRecord = cursor.getString(3);
				result.add(localInfo);
				Log.e("LocalInfoOp",""+localInfo.isdownload);
			}
		}
		if (cursor!=null) {
			cursor.close();
		}
		
		if (result.size() <= 0) {
			result = null;
		}
		return result;
	}
	
	
	
	/**
	 * Seeds year-only rows in the newtype table, one per list entry.
	 */
	public void saveNewTypeData(ArrayList<String> testYear) {
		for (int i = 0; i < testYear.size(); i++) {
			mDB.execSQL("insert into " + NEWTYPE_TABLE_NAME + " (" + TESRYEAR
					+ ") values(?)", new Object[] { testYear.get(i) });
		}
	}
}
