/*
 * Stores and reads favourited questions in the collection table, one row per test identifier, test
 * type, question number and add time. CreateTabSql must have run before the other methods can find
 * the table. saveData stamps a whole batch with one timestamp, and findDataByVoaId matches rows by
 * that exact stamp text. Both finders return null instead of an empty list. saveData and the
 * finders end by calling closeDatabase from DatabaseService.
 */
package com.zaldenix.cet4.activity.sqlite.op;

import android.content.Context;
import android.database.Cursor;

import com.zaldenix.cet4.activity.sqlite.db.DatabaseService;
import com.zaldenix.cet4.activity.sqlite.mode.Collection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 收藏表操作
 *
 */
public class CollectionOp extends DatabaseService {

	public static final String TABLE_NAME = "collection";
	/*
	 * 数据库属性字段
	 */
	public static final String NUMBER = "Number";// integer 题号
	public static final String TESTTYPE = "TestType";// integer 试题类型
	public static final String TESTTIME = "TestTime";// text试题标识
	public static final String ADDTIME = "AddTime";

	public CollectionOp(Context context) {
		super(context);
	}

	/*
	 * 创建收藏表
	 */
	public void CreateTabSql() {
		String CollectionTabsql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (" + TESTTIME + " text, " + TESTTYPE + " integer, " + NUMBER
				+ " integer, " + ADDTIME + " text)";
		dbOpenHelper.getWritableDatabase().execSQL(CollectionTabsql);

	}

	/*
	 * 将收藏的数据存于数据库中
	 * 传入参数
	 * 		collections(收藏记录list)
	 */
	public void saveData(List<Collection> collections) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The timestamp is taken once before the loop, so every row of one call shares the same
		// AddTime. For example, three items saved together all get the same second-resolution
		// stamp and come back together from findDataByVoaId.
		String timeString = formatter.format(new Date());
		// A null or empty list inserts nothing but still reaches closeDatabase.
		if (collections != null && collections.size() != 0) {
			for (int i = 0; i < collections.size(); i++) {
				Collection collection = collections.get(i);
				// Values are bound as parameters rather than spliced into the SQL text.
				dbOpenHelper
						.getWritableDatabase()
						.execSQL(
								"insert into collection (TestTime,TestType,Number,AddTime) values(?,?,?,?)",
								new Object[] { collection.TestTime,
										collection.TestType, collection.Number,
										timeString });
			}
		}
		closeDatabase(null);
	}

	/*
	 * 根据收藏时间从数据库中调取已收藏题目的期号，题型以及序号
	 * 传入参数
	 *      date（收藏时间）
	 * 返回值
	 * 		collections（经上述参数过滤后的收藏数据list，无数据时为null）
	 */
	public List<Collection> findDataByVoaId(String date) {
		List<Collection> collections = new ArrayList<Collection>();
		// AddTime is compared as text, so date must be the full yyyy-MM-dd HH:mm:ss string written
		// by saveData; a day alone matches nothing.
		Cursor cursor = dbOpenHelper
				.getWritableDatabase()
				.rawQuery(
						"select TestTime,TestType,Number, AddTime from collection where AddTime=?",
						new String[] { date });
		// On an empty result isAfterLast is already true, so the loop body never runs.
		cursor.moveToFirst();// 游标移动到第一条记录
		while (!cursor.isAfterLast()) {
			Collection collection = new Collection();
			// Columns are read by position, so these indices must stay in step with the select
			// list order TestTime, TestType, Number, AddTime.
			collection.TestTime = cursor.getString(0);
			collection.TestType = cursor.getInt(1);
			collection.Number = cursor.getInt(2);
			collection.AddTime = cursor.getString(3);
			collections.add(collection);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase(null);
		// Callers must check for null, since an empty result is never returned as an empty list.
		if (collections.size() == 0) {
			collections = null;
		}
		return collections;

	}

	/*
	 * 从数据库中调取全部已收藏题目的期号，题型以及序号
	 * 返回值
	 * 		collections（全部收藏数据list，无数据时为null）
	 */
	public List<Collection> findDataByAll() {
		List<Collection> collections = new ArrayList<Collection>();
		Cursor cursor = dbOpenHelper
				.getWritableDatabase()
				.rawQuery(
						"select TestTime,TestType,Number, AddTime from collection",
						new String[] {});
		cursor.moveToFirst();// 游标移动到第一条记录
		while (!cursor.isAfterLast()) {
			Collection collection = new Collection();
			collection.TestTime = cursor.getString(0);
			collection.TestType = cursor.getInt(1);
			collection.Number = cursor.getInt(2);
			collection.AddTime = cursor.getString(3);
			collections.add(collection);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase(null);
		if (collections.size() == 0) {
			collections = null;
		}
		return collections;

	}

	/*
	 * 删除指定某条收藏
	 * 传入参数
	 * 		ids(需要删除的数据条目id)
	 * 返回值
	 * 		boolean:true:执行成功，false:执行失败
	 */
	public boolean deleteItemCollection(String ids) {
		try {
			// Any exception from the inherited delete is caught, printed and reported as false;
			// ids is passed through unchanged.
			deleteItemsData(TABLE_NAME, ids);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
