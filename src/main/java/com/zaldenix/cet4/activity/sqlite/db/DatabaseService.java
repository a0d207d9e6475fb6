package com.zaldenix.cet4.activity.sqlite.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the table classes kept in the user database (DBOpenHelper). A subclass creates its
 * table in CreateTabSql, which runs when it is built.
 */
public class DatabaseService {

	protected DBOpenHelper dbOpenHelper;

	public DatabaseService(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
		CreateTabSql();
	}

	/**
	 * Creates the subclass's table; the SQL must be safe to repeat (CREATE TABLE IF NOT EXISTS).
	 */
	public void CreateTabSql() {
	}

	/**
	 * Closes the given handle, if any, and the helper's own; the next call reopens it.
	 */
	public void closeDatabase(SQLiteDatabase database) {
		if (database != null) {
			database.close();
		}
		dbOpenHelper.close();
	}

	/**
	 * Deletes the rows whose _id is in ids, a comma-separated list such as "3,7,9".
	 */
	public void deleteItemsData(String table, String ids) {
		String[] idArray = ids.split(",");
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < idArray.length; i++) {
			idArray[i] = idArray[i].trim();
			marks.append(i == 0 ? "?" : ",?");
		}
		dbOpenHelper.getWritableDatabase().execSQL(
				"delete from " + table + " where _id in (" + marks + ")",
				idArray);
		closeDatabase(null);
	}

	public long getDataCount(String table) {
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"select count(*) from " + table, null);
		long count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getLong(0);
		}
		cursor.close();
		closeDatabase(null);
		return count;
	}
}
