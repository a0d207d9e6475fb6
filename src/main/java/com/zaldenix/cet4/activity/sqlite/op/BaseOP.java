/*
 * Base for table helpers: each subclass gives its CREATE statement through setCreateTabSql, and
 * the constructor runs it on the writable database, so the table exists before any other call.
 */
package com.zaldenix.cet4.activity.sqlite.op;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.cet4.activity.sqlite.db.DatabaseService;

public abstract class BaseOP extends DatabaseService {

	public BaseOP(Context context) {
		super(context);
		// This runs before the subclass constructor body, so setCreateTabSql must not rely on the
		// subclass's own instance fields.
		createConfigTable();
	}

	public void createConfigTable() {
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		database.execSQL(setCreateTabSql());
	}

	public abstract String setCreateTabSql();

	public SQLiteDatabase getDatabase() {
		return dbOpenHelper.getWritableDatabase();
	}
}
