/*
 * Manages the word table of saved vocabulary. CreateTabSql creates it with an autoincrement _id.
 * saveData adds words whose key is not yet stored, findDataByAll reads them newest first, and the
 * two delete methods remove chosen ids or every row. All access goes through the inherited
 * dbOpenHelper. saveData, findDataByAll and a successful deleteItemWord end by calling
 * closeDatabase; deleteWord does not.
 */
package com.zaldenix.cet6.activity.sqlite.op;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.zaldenix.cet6.activity.sqlite.db.DatabaseService;
import com.zaldenix.cet6.activity.sqlite.mode.Word;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 生词表操作
 *
 */
public class WordOp extends DatabaseService {

	public static final String TABLE_NAME_WORD = "word";
	/*
	 * 数据库属性字段
	 */
	public static final String _ID = "_id";
	public static final String KEY = "key";
	public static final String LANG = "lang";
	public static final String AUDIOURL = "audiourl";
	public static final String PRON = "pron";
	public static final String DEF = "def";
	public static final String EXAMPLES = "examples";
	public static final String CREATEDATE = "createdate";

	public WordOp(Context context) {
		super(context);
	}

	/*
	 * 创建词本表
	 */
	public void CreateTabSql() {
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_WORD + " ("
				+ _ID + " integer primary key autoincrement, " + KEY + " text, "
				+ LANG + " text, " + AUDIOURL + " text, " + PRON + " text,"
				+ DEF + " text," + EXAMPLES + " text," + CREATEDATE + " text)";

		dbOpenHelper.getWritableDatabase().execSQL(sql);
	}

	/*
	 * 将单词存入数据库中（已存在的单词不重复存入）
	 * 传入参数
	 * 		words(单词记录list)
	 */
	public void saveData(List<Word> words) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// One timestamp per call, so every word saved in one batch gets the same createdate.
		String timeString = formatter.format(new Date());
		if (words != null && words.size() != 0) {
			for (int i = 0; i < words.size(); i++) {
				Word word = words.get(i);
				// Duplicates are found by exact key match. Each insert happens before the next
				// word is checked, so a key repeated inside words is also stored only once.
				Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select * from word where key=?", new String[] { String.valueOf(word.key) });
				int databaseHasNum = cursor.getCount();
				cursor.close();

				if (databaseHasNum == 0) {
					dbOpenHelper
							.getWritableDatabase()
							.execSQL(
									"insert into word (key,lang,audiourl,pron,def,examples,createdate) values(?,?,?,?,?,?,?)",
									new Object[] { word.key, word.lang, word.audioUrl, word.pron, word.def, word.examples, timeString });
				}
			}
		}
		closeDatabase(null);
	}

	/*
	 * 从数据库中调取全部生词记录
	 * 返回值
	 * 		words(全部生词记录，无数据时为null)
	 */
	public List<Word> findDataByAll() {
		List<Word> words = new ArrayList<Word>();
		// Since _id is autoincrement, ordering by _id descending returns the most recently
		// inserted words first.
		Cursor cursor = dbOpenHelper
				.getWritableDatabase()
				.rawQuery(
						"select _id,key,lang,audiourl,pron,def,examples,createdate from word ORDER BY _id DESC",
						new String[] {});
		cursor.moveToFirst();// 游标移动到第一条记录
		while (!cursor.isAfterLast()) {
			Word word = new Word();
			// Columns are read by position, so these indices must follow the select list order.
			word._id = cursor.getInt(0);
			word.key = cursor.getString(1);
			word.lang = cursor.getString(2);
			word.audioUrl = cursor.getString(3);
			word.pron = cursor.getString(4);
			word.def = cursor.getString(5);
			word.examples = cursor.getString(6);
			word.createDate = cursor.getString(7);
			words.add(word);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase(null);
		// Callers must check for null, since an empty table is never returned as an empty list.
		if (words.size() == 0) {
			words = null;
		}
		return words;
	}

	/*
	 * 删除指定单词记录
	 * 传入参数
	 * 		ids(单词条目id)
	 * 返回值
	 * 		boolean(true:执行成功，false:执行失败)
	 */
	public boolean deleteItemWord(String ids) {
		boolean isSuccess = false;
		try {
			// ids is spliced into the IN list, so it must be comma-separated ids such as "3,7,12".
			dbOpenHelper.getWritableDatabase().execSQL("delete from word where _id in (" + ids + ")", new Object[] {});
			// closeDatabase runs only when the delete succeeds; isSuccess stays false if either
			// call throws.
			closeDatabase(null);
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/*
	 * 删除所有单词记录
	 * 返回值
	 * 		boolean(true:执行成功，false:执行失败)
	 */
	public boolean deleteWord() {
		try {
			// Removes every row but keeps the table; SQLite's DELETE does not reset the
			// autoincrement counter, so new ids continue from the previous highest.
			dbOpenHelper.getWritableDatabase().execSQL("delete from word");
			Log.e("", "删除生词本成功");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
