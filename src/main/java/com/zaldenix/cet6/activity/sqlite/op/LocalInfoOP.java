/*
 * Reads and writes the LocalTestInfo table, which holds one row per test year with a download flag
 * and the scores of sections A, B and C. The constructor opens cet6_13.sqlite under
 * InitCetDB.DB_PATH directly and keeps the handle in mDB. Every method reuses that handle until
 * closeDB closes it, so no call may follow closeDB. Years are inserted as bound text, but updates
 * and lookups splice the year in as an integer from Integer.parseInt, so a non-numeric year string
 * throws NumberFormatException.
 */
package com.zaldenix.cet6.activity.sqlite.op;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaldenix.cet6.activity.sqlite.db.InitCetDB;
import com.zaldenix.cet6.activity.sqlite.mode.LocalInfo;

import java.util.ArrayList;

/**
 * LocalTestInfo数据表操作
 *
 */
public class LocalInfoOP {

	public static final String TABLE_NAME = "LocalTestInfo";
	/*
	 * 数据库属性字段
	 */
	public static final String TESRYEAR = "testYear";// text 试卷时间标识
	public static final String SECTIONARECORD = "sectionARecord";// text
	public static final String SECTIONBRECORD = "sectionBRecord";// text
	public static final String SECTIONCRECORD = "sectionCRecord";// text
	public static final String ISDOWNLOAD = "isDownload"; // integer
	/**
	 * Opened once in the constructor and shared by all methods; closeDB is the only place it is
	 * closed.
	 */
	private SQLiteDatabase mDB = null;
	private Context mContext;

	public LocalInfoOP(Context context) {
		mContext = context;
		mDB = SQLiteDatabase.openOrCreateDatabase(InitCetDB.DB_PATH + "/"
				+ "cet6_13.sqlite", null);
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		if (mDB != null && mDB.isOpen()) {
			mDB.close();
		}
	}

	/**
	 *  更新数据库中的下载状态
	 * @param testyear
	 *            更新testyear年的数据
	 * @param downloadState
	 *            更新的数据是1（已下载）或0（未下载）
	 */
	public void updatedownload(int testyear, int downloadState) {
		// The year and state are concatenated into the SQL as numbers; a year with no row updates
		// nothing.
		mDB.execSQL("update " + TABLE_NAME + " set " + ISDOWNLOAD + "="
				+ downloadState + " where " + TESRYEAR + "=" + testyear);
	}

	/**
	 * 按照测试的年份 加入测试数据
	 * @param strYear
	 *            年份
	 */
	public synchronized void saveData(ArrayList<String> strYear) {
		// Inserts only the year column and leaves the others unset by this statement; a null list
		// throws NullPointerException.
		for (int i = 0; i < strYear.size(); i++) {
			mDB.execSQL("insert into " + TABLE_NAME + " (" + TESRYEAR
					+ ") values(?)", new Object[] { strYear.get(i) });
		}
	}

	/**
	 * 添加试卷测试结果数据
	 * @param locallInfo
	 */
	public synchronized void saveData(LocalInfo locallInfo) {
		// insert or replace overwrites an existing row only when it conflicts with a uniqueness
		// constraint of the table; otherwise it adds a new row.
		mDB.execSQL("insert or replace into  "
				+ TABLE_NAME
				+ " ("
				+ TESRYEAR
				+ ","
				+ ISDOWNLOAD
				+ ","
				+ SECTIONARECORD
				+ ","
				+ SECTIONBRECORD
				+ ","
				+ SECTIONCRECORD
				+ ") values(?,?,?,?,?)",
				new Object[] { locallInfo.testYear, locallInfo.isdownload,
						locallInfo.sectionARecord, locallInfo.sectionBRecord,
						locallInfo.sectionCRecord });
	}

	/**
	 *  查找传入各年份的下载状态及A、B、C部分成绩
	 * @param strYear
	 *            要查询的年份
	 * @return 查到的记录，无记录时为null
	 */
	public ArrayList<LocalInfo> findDataByTestYear(ArrayList<String> strYear) {
		ArrayList<LocalInfo> LocalInfos = new ArrayList<LocalInfo>();
		Cursor cursor = null;
		int num = strYear.size();
		// The method runs one query per year, and a year with no row adds nothing. The result can
		// therefore be shorter than strYear, and its positions need not match the input. If
		// several rows share a year, the same LocalInfo object is added once per row and ends up
		// holding the last row's values.
		for (int i = 0; i < num; i++) {
			LocalInfo info = new LocalInfo();
		
			cursor = mDB.rawQuery("select isDownload,sectionARecord, sectionBRecord, sectionCRecord from "
					+ TABLE_NAME
					+ " WHERE " + TESRYEAR + "=" + Integer.parseInt(strYear.get(i)), new String[] {});
			while (cursor.moveToNext() ) {
				info.isdownload = cursor.getString(0);
				info.sectionARecord = cursor.getString(1);
				info.sectionBRecord = cursor.getString(2);
				info.sectionCRecord = cursor.getString(3);
				LocalInfos.add(info);
				Log.e("LocalInfoOp", info.isdownload + "");
			}
			cursor.close();
		}

		// An empty result, including one from an empty strYear, is returned as null.
		if (LocalInfos.size() <= 0) {
			LocalInfos = null;
		}
		return LocalInfos;
	}

	/**
	 * 查找该年份的下载状态及A、B、C部分成绩
	 * @param strExamTime
	 *            考试年份
	 * @return
	 */
	public synchronized LocalInfo findDataByTestY(String strExamTime) {
		Cursor cursor = null;
		// The object starts from LocalInfo defaults. A year with no row therefore comes back with
		// isdownload "0", sectionARecord "0", and null B and C scores.
		LocalInfo info = new LocalInfo();
	
			cursor = mDB.rawQuery("select isDownload,sectionARecord, sectionBRecord, sectionCRecord from "
					+ TABLE_NAME
					+ " WHERE " + TESRYEAR + " = " + Integer.parseInt(strExamTime), new String[] {});
			if(cursor!=null){
			// Only the first matching row is read.
			if (cursor.moveToNext()) {
				info.isdownload = cursor.getString(0);
				info.sectionARecord = cursor.getString(1);
				info.sectionBRecord = cursor.getString(2);
				info.sectionCRecord = cursor.getString(3);
				Log.e("LocalInfo", "**"+info.isdownload+"**"+info.sectionARecord+"****"+info.sectionBRecord+"**"+info.sectionCRecord);
			}}
			cursor.close();
		return info;
	}

	/**
	 * 根据题的选项，更新该选项的成绩
	 * @param strExamTime
	 *            年
	 * 			
	 * @param section
	 *            选项A或B
	 *            
	 * @param rate
	 *            成绩
	 */
	public void updateByAB(String strExamTime, String section, int rate) {
		
		// section is compared case-sensitively. Any value other than "A" or "B" changes nothing,
		// and a null section throws NullPointerException.
		if (section.equals("A")) {
			
			// For example, rate 85 for year "2013" runs update LocalTestInfo set sectionARecord=85
			// where testYear=2013.
			mDB.execSQL("update " + TABLE_NAME + " set " + SECTIONARECORD + "="
					+ String.valueOf(rate) + " where " + TESRYEAR + "=" 
					+ Integer.parseInt(strExamTime));
		}
		if (section.equals("B")) {
			
			mDB.execSQL("update " + TABLE_NAME + " set " + SECTIONBRECORD + "="
					+ String.valueOf(rate) + " where " + TESRYEAR + "=" 
					+ Integer.parseInt(strExamTime));
		}

	}

	/**
	 *  更新C部分的成绩
	 * @param strExamTime
	 *            年
	 * @param rate
	 *            成绩
	 */
	public void updateByC(String strExamTime, int rate) {
			
			// Works like updateByAB but always writes sectionCRecord.
			mDB.execSQL("update " + TABLE_NAME + " set " + SECTIONCRECORD + "="
					+ String.valueOf(rate) + " where " + TESRYEAR + "=" 
					+ Integer.parseInt(strExamTime));
		

	}

}
