/*
 * Stores vocabulary entries in an SQLite table through the inherited dbOpenHelper. CreateTabSql
 * defines the table. saveData inserts only words whose key is not stored yet, and findDataByAll
 * reads every row back, newest first. deleteItemWord removes chosen ids and deleteWord empties the
 * table. Every SQL string is built from the shared column-name constants, so a renamed constant
 * changes the schema and all queries together.
 */
package com.zaldenix.cet4.activity.sqlite.op;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.zaldenix.cet4.activity.sqlite.db.DatabaseService;
import com.zaldenix.cet4.activity.sqlite.mode.Word;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 生词的数据操作
 */
public class WordOp extends DatabaseService
{
    /**
     * Table and column names used by every statement below; CreateTabSql must run before the other
     * methods so the table exists.
     */
    public static final String TABLE_NAME_WORD = "word";
    public static final String _ID = "_id";
    public static final String KEY = "key";
    public static final String LANG = "lang";
    public static final String AUDIOURL = "audiourl";
    public static final String PRON = "pron";
    public static final String DEF = "def";
    public static final String EXAMPLES = "examples";
    public static final String CREATEDATE = "createdate";

    public WordOp(Context context)
    {
        super(context);
    }

    @Override
    public void CreateTabSql()
    {
        // The autoincrement _id rises with each insert, which is what lets findDataByAll's
        // descending order mean newest first. IF NOT EXISTS makes repeated calls harmless.
        String sqlcmd = "CREATE TABLE IF NOT EXISTS " +TABLE_NAME_WORD+
                " (" +_ID+ " integer primary key autoincrement, " +
                "" +KEY+ " text, " +LANG+ " text, " +AUDIOURL+ " text, " +
                "" +PRON+ " text," +DEF+ " text," +EXAMPLES+ " text," +
                "" +CREATEDATE+ " text)";

        dbOpenHelper.getWritableDatabase().execSQL(sqlcmd);
    }

    public void saveData(List<Word> words)
    {
        // One timestamp is taken per call, so every word saved in the same batch gets the same
        // createdate text, in 24-hour yyyy-MM-dd HH:mm:ss form.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());

        // A null or empty list skips the loop but still reaches closeDatabase.
        if(words != null && words.size() != 0)
        {
            for(int i=0 ; i<words.size() ; i++)
            {
                Word wt_word = words.get(i);

                // Duplicates are decided by exact key match before each insert. A word already
                // stored, or repeated earlier in the same list, is skipped.
                String sqlcmd = "select * from "
                        +TABLE_NAME_WORD+ " where "+KEY+"=?";
                Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(sqlcmd , new String[]{String.valueOf(wt_word.key)});
                // Only the row count is needed, so the cursor is closed before any insert.
                int databaseHasNum = cursor.getCount();
                cursor.close();
                if(databaseHasNum == 0)
                {

                    // Bound values follow the column list order, with the batch timestamp last.
                    dbOpenHelper.getWritableDatabase().execSQL("insert into " +
                                    ""+ TABLE_NAME_WORD +" ("+KEY+","+LANG+","+AUDIOURL+","+PRON+","+DEF+","+EXAMPLES+","+CREATEDATE+") " +
                                    "values(?,?,?,?,?,?,?)",
                                        new Object[]{wt_word.key , wt_word.lang , wt_word.audioUrl ,
                                    wt_word.pron , wt_word.def , wt_word.examples , date});
                }
            }
        }
        closeDatabase(null);
    }

    /**
     * 全部查询
     * @return
     */
    public List<Word> findDataByAll()
    {
        List<Word> worddb = new ArrayList<Word>();
        Word wt_word = null;

        // Cursor indexes 0 to 7 read below follow this select list, so the two must change
        // together.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select " +
                _ID+","+KEY+","+LANG+","+AUDIOURL+","+PRON+","+DEF+","+EXAMPLES+","+CREATEDATE+ " " +
                "from "+TABLE_NAME_WORD+ " ORDER BY _id DESC " , new String[]{});

        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            wt_word = new Word();

            wt_word._id = cursor.getInt(0);
            wt_word.key = cursor.getString(1);
            wt_word.lang = cursor.getString(2);
            wt_word.audioUrl = cursor.getString(3);
            wt_word.pron = cursor.getString(4);
            wt_word.def = cursor.getString(5);
            wt_word.examples = cursor.getString(6);
            wt_word.createDate = cursor.getString(7);
            worddb.add(wt_word);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase(null);
        // An empty table yields null rather than an empty list, so callers must check for null.
        if (worddb.size() == 0)
            return null;
        return worddb;
    }

    /**
     * 删除生词
     * @return
     */
    public boolean deleteItemWord(String _ids)
    {
        boolean dele = false;
        try {
            // _ids is placed inside IN (...) as a comma-separated id list, e.g. "3,7" deletes rows
            // 3 and 7. The method returns true whenever execSQL does not throw, even if no row
            // matched.
            dbOpenHelper.getWritableDatabase().execSQL("delete from "+TABLE_NAME_WORD+" where "+_ID+" in ("+_ids+")", new Object[]{});
            closeDatabase(null);
            dele = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dele;
    }

    /**
     * 删除生词本
     * @return
     */
    public boolean deleteWord()
    {
        boolean dele = false;
        try {
            // Removes all rows but keeps the table. With AUTOINCREMENT, SQLite keeps counting, so
            // new ids continue above the old ones.
            dbOpenHelper.getWritableDatabase().execSQL("delete from "+TABLE_NAME_WORD);
            Log.e("","删除生词本成功");
            dele = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dele;
    }
}
