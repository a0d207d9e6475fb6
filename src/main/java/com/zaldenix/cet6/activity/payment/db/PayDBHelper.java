/*
 * Keeps two local SQLite tables in pay.sqlite3. The pay table holds a paid value and a sign per
 * user and year. The exchange table holds rows of points (jifen), each tagged with a sign value.
 * Every method opens the writable database, runs one query or statement, and closes it in finally,
 * so no connection is held between calls. Each method except insertJifen that takes a userId
 * replaces it with "localUser", so pay rows, their signs and points lookups are all keyed on that
 * fixed id.
 */
package com.zaldenix.cet6.activity.payment.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zaldenix.cet6.frame.util.MD5;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayDBHelper extends SQLiteOpenHelper {

    /**
     * Version passed to SQLiteOpenHelper; raising it makes the next open run onUpgrade.
     */
    private static final int DB_VER = 1;
    private static final String USERDB_NAME = "pay.sqlite3";

    public static final String ADDTIME = "AddTime";
    public static final String FIELD_ID = "id";

    private static final String TABLE_NAME_EXCHANGE = "exchange";
    private static final String TBL_NAME_PAY = "pay";

    private static String FIELD_YEAR = "year";
    private static String FIELD_USERID = "userId";
    private static String FIELD_PAID = "paid";
    private static String FIELD_SIGN = "sign";
    private static String FIELD_JIFEN = "jifen";//积分


    /**
     * There is no key or unique constraint here, so one row per user and year is kept only by the
     * existence check in insertPay.
     */
    private static final String CREATE_TBL_PAY = "CREATE TABLE IF NOT EXISTS " + TBL_NAME_PAY + "("
            + FIELD_USERID + " text,"
            + FIELD_YEAR + " integer,"
            + FIELD_PAID + " text,"
            + FIELD_SIGN + " text" +
            ") ";

    /**
     * The autoincremented id is what deleteJifenByID matches on, together with the points value.
     */
    private static final String CREATE_TBL_EXCHANGE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_EXCHANGE + " ("
            + FIELD_ID + " integer primary key autoincrement, "
            + FIELD_USERID + " text,"
            + FIELD_JIFEN + " integer,"
            + FIELD_SIGN + " text,"
            + ADDTIME + " text"
            +") ";


    public PayDBHelper(Context context) {
        super(context, USERDB_NAME, null, DB_VER);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file has no schema yet.
        db.execSQL(CREATE_TBL_PAY);
        db.execSQL(CREATE_TBL_EXCHANGE);
        System.out.println("-------创建表-------");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a table named notes is dropped; because both CREATE statements use IF NOT EXISTS,
        // existing pay and exchange rows survive the upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + "notes");
        onCreate(db);
        System.out.println("-------onUpgrade-------");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs on every open so the exchange table exists even in a file whose version already
        // matches and so never reaches onCreate; IF NOT EXISTS makes it a no-op otherwise.
        db.execSQL(CREATE_TBL_EXCHANGE);
    }



    //将交换积分保存到数据库
    public void insertJifen(String userId,int jifen,String md5,String addtime){//添加数据
        // The time is taken to the second, so a second call for the same user within that second
        // finds the first row and inserts nothing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowAddtime =  sdf.format(new Date());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            Cursor cursor = db.query(TABLE_NAME_EXCHANGE, null, FIELD_USERID + " = ?  and "+ADDTIME+" = ? ",
                    new String[] { userId,nowAddtime}, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                values.put(FIELD_USERID, userId);
                values.put(FIELD_JIFEN, jifen);
                values.put(FIELD_SIGN, md5);
                values.put(ADDTIME, nowAddtime);
                db.insert(TABLE_NAME_EXCHANGE, null, values);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null)
                db.close();
        }
    }



    //取出对应积分值
    public String getJifenByUidYear(String userId,String sign){
        SQLiteDatabase db = null;
        userId = "localUser";
        String jifen = "";
        try {
            db = this.getWritableDatabase();
            // Returns the jifen of the first matching row as a string, or "" when nothing matches
            // or the query throws.
            Cursor cur = db.query(TABLE_NAME_EXCHANGE, null, FIELD_USERID + " = ?  and "+FIELD_SIGN+" = ? ", new String[] {userId,sign}, null, null, null);
            if(cur != null && cur.getCount()>0)
            {
                cur.moveToFirst();
                jifen = cur.getString(cur.getColumnIndex(FIELD_JIFEN));
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null)
                db.close();
        }

        return jifen;
    }


    //取出mysql数据库右标志位（是否已经添加至mysql）的积分，1的提交至mysql
    public int getNumBySign()
    {
        SQLiteDatabase db = null;
        // Sign is compared with the number 1; for example, two such rows holding 10 and 30 points
        // give 40, and no rows give 0.
        String sql  ="select * from exchange where sign=1";
        int allJifen=0;
        try {
            db = this.getWritableDatabase();
            Cursor cur = db.rawQuery(sql, null);
            // moveToFirst plus a count-bounded loop visits each row once; on an empty cursor the
            // loop body never runs.
            cur.moveToFirst();
            int count = cur.getCount();
            for(int i=0;i<count;i++){
                int jifen = cur.getInt(cur.getColumnIndex(FIELD_JIFEN)); //返回列索引为columnIndex的列的值
                allJifen = allJifen+jifen;
                cur.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null)
                db.close();
        }

        return allJifen;
    }



    //根据数据库中对应的id删除对应的积分
    public void deleteJifenByID(int id,int jifen)
    {
        SQLiteDatabase db = null;
        String sqlString = null;
        try {

            db = this.getWritableDatabase();

            // Both values are ints, so the statement is built by concatenation; id 5 and jifen 20
            // give DELETE FROM exchange WHERE jifen = 20 AND id = 5, which removes nothing if row
            // 5 holds other points.
            sqlString = "DELETE FROM exchange WHERE "+FIELD_JIFEN+" = "+jifen+" AND "+FIELD_ID+" = "+id;

            db.execSQL(sqlString);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }



    //删除数据库中mysql标志位为1的行
    public void deleteJifen()
    {
        SQLiteDatabase db = null;
        String sqlString = null;
        try {

            db = this.getWritableDatabase();
            // Removes every exchange row whose points getNumBySign would count.
            sqlString = "DELETE FROM exchange WHERE "+FIELD_SIGN+" = 1";
            db.execSQL(sqlString);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }





    //将是否支付信息保存至数据库
    public void insertPay(String userId,String year,String paid){//添加数据
        userId = "localUser";
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            // An existing row for this year is left untouched, so paid cannot be changed through
            // this method once it has been written.
            Cursor cursor = db.query(TBL_NAME_PAY, null, FIELD_USERID + " = ?  and "+FIELD_YEAR+" = ? ",new String[] { userId,year }, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                values.put(FIELD_USERID, userId);
                values.put(FIELD_YEAR, year);
                values.put(FIELD_PAID, paid);
                //通过 userId year  paid 使用md5加密生成sign
                new MD5();
                // The sign is MD5.getMD5ofStr over user id, year and paid in that order plus a
                // fixed key; generateSignByUidYear builds the same string, so the two agree while
                // the stored paid is unchanged.
                String sign = MD5.getMD5ofStr(userId+year+paid+"YOUR_SIGN_KEY");

                values.put(FIELD_SIGN, sign);
                db.insert(TBL_NAME_PAY, null, values);

            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null)
                db.close();
        }
    }


    //取出是否支付信息
    public String getPaidByUidYear(String userId,String year){
        SQLiteDatabase db = null;
        userId = "localUser";
        String paid = "";
        try {
            db = this.getWritableDatabase();
            Cursor cur = db.query(TBL_NAME_PAY, null, FIELD_USERID + " = ?  and "+FIELD_YEAR+" = ? ", new String[] {userId,year}, null, null, null);
            if(cur != null && cur.getCount()>0)
            {
                cur.moveToFirst();
                // Returns "" both when no row exists for the year and when the query fails, and
                // callers cannot tell these apart.
                paid = cur.getString(cur.getColumnIndex(FIELD_PAID));
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null)
                db.close();
        }

        return paid;
    }


    // 取出对应的sign值
    public String getSignByUidYear(String userId,String year){
        SQLiteDatabase db = null;
        userId = "localUser";
        String sign = "";
        try {
            db = this.getWritableDatabase();
            Cursor cur = db.query(TBL_NAME_PAY, null, FIELD_USERID + " = ?  and "+FIELD_YEAR+" = ? ", new String[] {userId,year}, null, null, null);
            if(cur != null && cur.getCount()>0)
            {
                cur.moveToFirst();
                // This is the value written by insertPay; comparing it with
                // generateSignByUidYear's result shows whether the stored paid still matches its
                // sign.
                sign = cur.getString(cur.getColumnIndex(FIELD_SIGN));
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null)
                db.close();
        }
        Log.e("154PayDBHelper.getSignByUidYear","数据库中sign值："+sign);

        return sign;
    }


    /**
     * Recomputes the sign from the paid value now stored for the year; with no row, paid is "" and
     * the string covers only user id, year and key.
     */
    public String generateSignByUidYear(String userId,String year){
        userId = "localUser";
        String paid = getPaidByUidYear(userId,year);
        new MD5();
        String sign = MD5.getMD5ofStr(userId+year+paid+"YOUR_SIGN_KEY");
        Log.e("170PayDBHelper.generateSignByUidYear","加密字符串："+userId+year+paid+"--加密后："+sign);

        return sign;
    }



}
