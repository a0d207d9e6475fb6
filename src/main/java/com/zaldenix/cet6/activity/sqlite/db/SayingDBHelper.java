/*
 * Reads random sayings from sayings.sqlite under InitSayingDB.DB_PATH. The constructor opens the
 * file, and getSayings closes it after each call, so every call after the first reopens it. Each
 * call returns up to 10 rows of the "sayings" table as Saying objects.
 */
package com.zaldenix.cet6.activity.sqlite.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.cet6.activity.sqlite.mode.Saying;

import java.util.ArrayList;

public class SayingDBHelper {
	private Context mContext;

	public String TABLE_SAYING = "sayings";

	public String FIELD_ID = "id";
	public String FIELD_ENGLISH = "English";
	public String FIELD_CHINESE = "Chinese";

	private SQLiteDatabase mDB = null;

	public SayingDBHelper(Context context) {

		mContext = context;
		// openOrCreateDatabase creates an empty file if none exists; the query then fails on the
		// missing table, and getSayings returns an empty list.
		mDB = SQLiteDatabase.openOrCreateDatabase(InitSayingDB.DB_PATH + "/"
				+ "sayings.sqlite", null);
	}

	/* 打开数据库 */
	private SQLiteDatabase openDatabase() {
		return SQLiteDatabase.openOrCreateDatabase(InitSayingDB.DB_PATH
				+ "/" + "sayings.sqlite", null);
	}

	public ArrayList<Saying> getSayings() {
		if (!mDB.isOpen()) {
			mDB = openDatabase();
		}
		ArrayList<Saying> sayings = new ArrayList<Saying>();
		Cursor cur = null;
		// Ordering by random() with limit 10 gives a different set on each call, or every row when
		// the table holds fewer than ten.
		String sql = "SELECT * FROM " + TABLE_SAYING
				+ " order by random() limit 10";
		try {
			cur = mDB.rawQuery(sql, null);
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				int nCnt = cur.getCount();
				for (int i = 0; i < nCnt; ++i) {
					Saying tempSaying = new Saying();
					tempSaying.id = cur.getInt(cur.getColumnIndex(FIELD_ID));
					tempSaying.English = cur.getString(cur
							.getColumnIndex(FIELD_ENGLISH));
					tempSaying.Chinese = cur.getString(cur
							.getColumnIndex(FIELD_CHINESE));
					// Because i runs 0, 1, 2 and so on, adding at index i appends in cursor order.
					sayings.add(i, tempSaying);
					cur.moveToNext();
				}
			}
			cur.close();
			// Closing here makes the next getSayings call take the reopen branch at its start.
			mDB.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (mDB != null) {
				mDB.close();
			}
		}
		return sayings;
	}
}
