/*
 * Keeps payment and points exchange records in the local SQLite file pay.sqlite3, in two tables:
 * pay (userId, year, paid, sign) and exchange (auto id, userId, jifen, sign, AddTime). Each method
 * opens its own writable database and closes it before returning, so no connection is held between
 * calls. The pay methods ignore their userId argument and always use "localUser". insertPay stores
 * an MD5 of "localUser" + year + paid + "demoapp", and generateSignByUidYear recomputes the same
 * string from the stored paid, so a caller can compare it with getSignByUidYear.
 */
package com.zaldenix.cet4.activity.payment.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zaldenix.cet4.frame.util.MD5;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayDBHelper extends SQLiteOpenHelper {

    private final static String TBL_NAME_PAY = "pay";
    /**
     * Only the exchange table has an id column; deleteJifenByID uses this name against that table.
     */
    public final static String FIELD_ID = "id";
    private static String FIELD_YEAR = "year";
    private static String FIELD_USERID = "userId";
    private static String FIELD_PAID = "paid";
    private static String FIELD_SIGN = "sign";

    private static String FIELD_JIFEN = "jifen";
    public final static String ADDTIME = "AddTime";
    private static final String TABLE_NAME_EXCHANGE = "exchange";
    //数据库名称
    private final static String USERDB_NAME = "pay.sqlite3";

    /**
     * The pay table has no key; one row per (userId, year) holds only because insertPay checks
     * before inserting.
     */
    private final static String CREATE_TBL_PAY = "CREATE TABLE IF NOT EXISTS "
            + TBL_NAME_PAY
            + "("
            + FIELD_USERID
            + " text,"
            + FIELD_YEAR
            + " integer,"
            + FIELD_PAID
            + " text,"
            + FIELD_SIGN
            + " text) ";
    /**
     * The exchange table's id autoincrements, so deleteJifenByID can address a single row.
     */
    private final static String CREATE_TBL_EXCHANGE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME_EXCHANGE
            + " (id integer primary key autoincrement, "
            + FIELD_USERID
            + " text,"
            + FIELD_JIFEN
            + " integer,"
            + FIELD_SIGN
            + " text,"
            + ADDTIME
            + " text) ";

    public PayDBHelper(Context context) {
        // The version is fixed at 1, so onUpgrade runs only if this number is raised.
        super(context, USERDB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TBL_PAY);
        db.execSQL(CREATE_TBL_EXCHANGE);
        System.out.println("-------创建表-------");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS notes");
        onCreate(db);
        System.out.println("-------onUpgrade-------");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs on every open, so a database file created without the exchange table gains it
        // before any query here uses it.
        db.execSQL(CREATE_TBL_EXCHANGE);
    }
    /**
     * The AddTime argument is not used; the row's time is the current time formatted to the
     * second, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public void insertJifen(String userId, int jifen, String sign, String AddTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentdate = df.format(new Date());
        // Opened outside the try, so a failure to open the database reaches the caller instead of
        // being printed.
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Skips the insert when this user already has a row with the same second, so two calls
            // within one second store only the first jifen and sign.
            Cursor cur1 = db.query(TABLE_NAME_EXCHANGE, null, FIELD_USERID
                    + " = ?  and " + ADDTIME + " = ? ", new String[]{userId, currentdate}, null, null, null);
            ContentValues values1 = new ContentValues();
            if (cur1 != null && cur1.getCount() > 0) {

            } else {
                values1.put(FIELD_USERID, userId);
                values1.put(FIELD_JIFEN, jifen);
                values1.put(FIELD_SIGN, sign);
                values1.put(ADDTIME, currentdate);
                db.insert(TABLE_NAME_EXCHANGE, null, values1);
            }
            cur1.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }
    }

    //	获得当前用户积分
    public String getJifenByUidYear(String userId, String sign) {
        // Ignores userId and matches "localUser" with the given sign. It returns the first
        // matching row's jifen as a string, and "" when nothing matches or the query fails.
        String localUserId = "localUser";
        String jifen = "";
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            Cursor cur = db.query(TABLE_NAME_EXCHANGE, null, FIELD_USERID
                    + " = ?  and " + FIELD_SIGN + " = ? ", new String[]{localUserId, sign}, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                jifen = cur.getString(cur.getColumnIndex(FIELD_JIFEN));

            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }
        return jifen;
    }


    //  签名为1时，获取积分兑换总数
    public int getNumBySign() {
        // Sums jifen over every exchange row whose sign is 1, e.g. rows of 10 and 25 give 35; with
        // no rows or on error it returns 0.
        int allJifen = 0;
        String jifen;
        SQLiteDatabase db = null;
        try {
            String sql = "select * from " + TABLE_NAME_EXCHANGE
                    + " where sign=1";
            db = getWritableDatabase();
            Cursor cur = db.rawQuery(sql, null);

            cur.moveToFirst();
            int num = cur.getCount();
            for (int i = 0; i < num; i++) {
                int temp;
                // Reads the column as an int and goes through a string back to an int, so the
                // value added equals the stored integer.
                jifen = cur.getInt(cur.getColumnIndex(FIELD_JIFEN)) + "";
                temp = Integer.valueOf(jifen);
                allJifen += temp;
                cur.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }
        return allJifen;
    }

    //    删除指定id与积分值的兑换记录
    public void deleteJifenByID(int id, int num) {
        // Deletes only rows where both the id and the jifen match; if either differs, nothing is
        // removed.
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();

            String sqlString = "DELETE FROM " + TABLE_NAME_EXCHANGE
                    + " WHERE " + FIELD_JIFEN + " = " + num + " AND " + FIELD_ID + " = " + id;
            db.execSQL(sqlString);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    //删除签名为1的兑换记录
    public void deleteJifen() {
        // Removes the same set of rows that getNumBySign adds up, so getNumBySign returns 0
        // afterwards unless new sign 1 rows are inserted.
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            String sqlString = "DELETE FROM " + TABLE_NAME_EXCHANGE + " WHERE "
                    + FIELD_SIGN + " = 1";
            db.execSQL(sqlString);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Stores at most one row per year for "localUser", whatever userId is passed; if the year
     * already exists, the new paid value is dropped and the first one stays.
     */
    public void insertPay(String userId, String year, String paid) {
        String localUserId = "localUser";
        SQLiteDatabase db = getWritableDatabase();

        try {


            Cursor cursor = db.query(TBL_NAME_PAY, null, FIELD_USERID
                            + " = ?  and " + FIELD_YEAR + " = ? ",
                    new String[]{localUserId, year}, null, null, null);
            ContentValues values = new ContentValues();
            if (cursor != null && cursor.getCount() > 0) {

            } else {
                values.put(FIELD_USERID, localUserId);
                values.put(FIELD_YEAR, year);
                values.put(FIELD_PAID, paid);
                MD5 md5 = new MD5();
                // With year "3" and paid "1", the hashed string is "localUser31demoapp";
                // generateSignByUidYear rebuilds the same string from the stored paid.
                String midstr = localUserId + year + paid
                        + "demoapp";
                values.put(FIELD_SIGN, md5.getMD5ofStr(midstr));
                db.insert(TBL_NAME_PAY, null, values);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }
    }

    /**
     * Returns the paid value of the first "localUser" row for the year, or "" when none exists or
     * the query fails.
     */
    public String getPaidByUidYear(String userId, String year) {
        String localUserId = "localUser";
        String paid = "";
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            Cursor cur = db.query(TBL_NAME_PAY, null, FIELD_USERID
                    + " = ?  and " + FIELD_YEAR + " = ? ", new String[]{localUserId, year}, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                paid = cur.getString(cur.getColumnIndex(FIELD_PAID));

            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }
        return paid;
    }

    /**
     * Returns the sign stored by insertPay for the year, or "" when none exists, and logs it at
     * error level.
     */
    public String getSignByUidYear(String userId, String year) {
        String localUserId = "localUser";
        String sign = "";
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            Cursor cur = db.query(TBL_NAME_PAY, null, FIELD_USERID
                    + " = ?  and " + FIELD_YEAR + " = ? ", new String[]{localUserId, year}, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                sign = cur.getString(cur.getColumnIndex(FIELD_SIGN));
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }
        Log.e("154PayDBHelper.getSignByUidYear", "数据库中sign值：" + sign);
        return sign;
    }

    /**
     * Recomputes the sign from the stored paid rather than from any argument. With no row for the
     * year, paid is "", and the hash input becomes "localUser" + year + "demoapp".
     */
    public String generateSignByUidYear(String userId, String year) {
        String localUserId = "localUser";
        String paid = getPaidByUidYear(localUserId, year);
        MD5 md5 = new MD5();
        String midstr = localUserId + year + paid
                + "demoapp";
        String sign = md5.getMD5ofStr(midstr);
        // The log shows the hash input without the "demoapp" suffix.
        Log.e("170PayDBHelper.generateSignByUidYear", "加密字符串：" + localUserId + year + paid);
        return sign;
    }
}
