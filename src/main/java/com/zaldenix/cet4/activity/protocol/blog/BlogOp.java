package com.zaldenix.cet4.activity.protocol.blog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.cet4.activity.sqlite.db.DatabaseService;

import java.util.ArrayList;

/**
 * The cached article list, kept in the user database so it can be shown without a network.
 */
public class BlogOp extends DatabaseService {

	public static final String TABLE_NAME = "blog";
	/**
	 * The stored BlogContent fields, in the order of the table's columns.
	 */
	private static final String COLUMNS = "blogid, subject, viewnum, replynum, dateline,"
			+ " noreply, friend, password, favtimes, sharetimes, message, ids,"
			+ " username, uid, pic";

	public BlogOp(Context context) {
		super(context);
	}

	@Override
	public void CreateTabSql() {
		// blogid is the key, so saving an article again replaces its row.
		dbOpenHelper.getWritableDatabase().execSQL(
				"CREATE TABLE IF NOT EXISTS " + TABLE_NAME
						+ " (blogid text primary key, subject text, viewnum text,"
						+ " replynum text, dateline text, noreply text, friend text,"
						+ " password text, favtimes text, sharetimes text,"
						+ " message text, ids text, username text, uid text,"
						+ " pic text)");
	}

	public void saveData(ArrayList<BlogContent> blogList) {
		if (blogList != null) {
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			for (BlogContent blog : blogList) {
				db.execSQL("insert or replace into " + TABLE_NAME + " ("
						+ COLUMNS + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { blog.blogid, blog.subject, blog.viewnum,
								blog.replynum, blog.dateline, blog.noreply,
								blog.friend, blog.password, blog.favtimes,
								blog.sharetimes, blog.message, blog.ids,
								blog.username, blog.uid, blog.pic });
			}
		}
		closeDatabase(null);
	}

	/**
	 * Every cached article, newest (highest blogid) first; an empty list when none is cached.
	 */
	public ArrayList<BlogContent> findDataByAll() {
		ArrayList<BlogContent> blogList = new ArrayList<BlogContent>();
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"select " + COLUMNS + " from " + TABLE_NAME
						+ " order by cast(blogid as integer) desc", null);
		while (cursor.moveToNext()) {
			BlogContent blog = new BlogContent();
			blog.blogid = cursor.getString(0);
			blog.subject = cursor.getString(1);
			blog.viewnum = cursor.getString(2);
			blog.replynum = cursor.getString(3);
			blog.dateline = cursor.getString(4);
			blog.noreply = cursor.getString(5);
			blog.friend = cursor.getString(6);
			blog.password = cursor.getString(7);
			blog.favtimes = cursor.getString(8);
			blog.sharetimes = cursor.getString(9);
			blog.message = cursor.getString(10);
			blog.ids = cursor.getString(11);
			blog.username = cursor.getString(12);
			blog.uid = cursor.getString(13);
			blog.pic = cursor.getString(14);
			blogList.add(blog);
		}
		cursor.close();
		closeDatabase(null);
		return blogList;
	}
}
