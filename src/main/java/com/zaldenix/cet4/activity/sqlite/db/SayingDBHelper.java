/*
 * Loads up to ten randomly ordered rows from the sayings table in sayings.sqlite under
 * Constant.DB_PATH and turns each row into a Saying. The constructor opens the database, and
 * getSayings reopens it whenever a former call has closed it, because every call closes the
 * connection before returning.
 */
package com.zaldenix.cet4.activity.sqlite.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.activity.sqlite.mode.Saying;

import java.util.ArrayList;

public class SayingDBHelper
{
	private Context mContext = null;
	public String TABLE_SAYING = "sayings";
	public String FIELD_ID = "id";
	public String FIELD_ENGLISH = "English";
	public String FIELD_CHINESE = "Chinese";
	private SQLiteDatabase mDB = null;

	public SayingDBHelper(Context mContext)
	{
		this.mContext = mContext;
		mDB = SQLiteDatabase.openOrCreateDatabase(Constant.DB_PATH + "/"
				+ "sayings" + ".sqlite", null);
	}
	
	private SQLiteDatabase openDatabase() {
		return SQLiteDatabase.openOrCreateDatabase(Constant.DB_PATH + "/"
				+ "sayings" + ".sqlite", null);
	}
	
	public ArrayList<Saying> getSayings()
	{
		// The finally block closes mDB on every call, so a second call on the same helper depends
		// on this reopen.
		if (!mDB.isOpen()){
			mDB = openDatabase();
		}
		ArrayList<Saying> sayings = new ArrayList<Saying>();

		Cursor cur = null;
		// random() with limit 10 draws a fresh sample on each call. A table with fewer rows yields
		// all of them, and an empty table yields an empty list.
		String sql = "SELECT * FROM " + TABLE_SAYING + " order by random() limit 10";
		try
		{
			cur = mDB.rawQuery(sql, null);
			if (cur.getCount() > 0)
			{
				cur.moveToFirst();
				int count = cur.getCount();

				for (int i = 0; i < count; i++)
				{
					Saying tempSaying = new Saying();
					tempSaying.id = cur.getInt(cur.getColumnIndex(FIELD_ID));
					tempSaying.English = cur.getString(cur
							.getColumnIndex(FIELD_ENGLISH));
					tempSaying.Chinese = cur.getString(cur
							.getColumnIndex(FIELD_CHINESE));
					sayings.add(i, tempSaying);
					cur.moveToNext();
				}
			}
			cur.close();
			mDB.close();
		} catch (Exception e)
		{
			e.printStackTrace();
			return sayings;
		}finally{
			if (cur!=null){
				cur.close();
			}
			if (mDB!=null){
				mDB.close();
			}
		}

		return sayings;
	}

}
