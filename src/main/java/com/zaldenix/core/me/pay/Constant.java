/*
 * Holds app-wide settings as static fields: database file names, storage paths, identifiers,
 * remote addresses and two pairs of same-length arrays of names and drawable ids. Paths built from
 * Environment are computed once, when the class loads. Fields without final, and the contents of
 * every array, can be changed by any code, and all readers then see the change.
 */
package com.zaldenix.core.me.pay;

import android.os.Environment;

import com.zaldenix.cet_lib.R;

public class Constant {
    public static final String DB_NAME_SAY = "sayings.sqlite";
    public static final String DB_NAME_LIB = "lib_database.sqlite";
    /**
     * Eight entries, the same count as newTypeImage.
     */
    public static final String[] NEWTYPENAME = { "201606182", "201606181",
            "201512193", "201512192", "201512191", "201506133", "201506132",
            "201506131" };

    /**
     * Holds 26 drawable ids, the same count as NAMES, and their resource names follow the same
     * sequence as those strings.
     */
    public static int[] images = {R.drawable.icon_2015122,
            R.drawable.icon_2015121, R.drawable.icon_2015062,
            R.drawable.icon_2015061, R.drawable.icon_2014123,
            R.drawable.icon_2014122, R.drawable.icon_2014121,
            R.drawable.icon_2014062, R.drawable.icon_2014061,
            R.drawable.icon_2013122, R.drawable.icon_2013121,
            R.drawable.icon_2013061, R.drawable.icon_2012121,
            R.drawable.icon_2012061, R.drawable.icon_2011121,
            R.drawable.icon_2011061, R.drawable.icon_2010121,
            R.drawable.icon_2010061, R.drawable.icon_2009121,
            R.drawable.icon_2009061, R.drawable.icon_2008121,
            R.drawable.icon_2008061, R.drawable.icon_2007121,
            R.drawable.icon_2007061, R.drawable.icon_2006121,
            R.drawable.icon_2006061};
    /**
     * Eight ids, the same count as NEWTYPENAME.
     */
    public static int[] newTypeImage = {R.drawable.ic_2016062,
            R.drawable.ic_2016061, R.drawable.ic_2015123,
            R.drawable.ic_2015122, R.drawable.ic_2015121,
            R.drawable.ic_2015063, R.drawable.ic_2015062,
            R.drawable.ic_2015061 };

    /**
     * Not final, so unlike PACKAGE_NAME it can be reassigned at run time.
     */
    public static String APPName = "cet6";
    public static final String PACKAGE_NAME = "com.zaldenix.cet6";
    /**
     * Same tail as APP_DATA_PATH, but without the external storage prefix.
     */
    public static final String APP_PATH = "/zaldenix/cet6";
    /**
     * Evaluated once at class load; with a data directory of "/data" this gives
     * "/data/data/com.zaldenix.cet6".
     */
    public static final String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/"
            + PACKAGE_NAME;
    public static final String DB_NAME_CET = "cet_13.sqlite";
    public static String APP = "英语六级听力";
    public static String soundBaseUrl = "http://cetsounds.example/6/";
    /**
     * Ends with a slash, unlike APP_DATA_PATH, so a file name can be appended directly.
     */
    public static String localSoundDir = Environment
            .getExternalStorageDirectory() + "/zaldenix/cet6/audio/";

    public static String APPID = "208";
    public static String level = "6";
    public static final String[] NAMES = { "2015122", "2015121", "2015062",
            "2015061", "2014123", "2014122", "2014121", "2014062", "2014061",
            "2013122", "2013121", "201306", "201212", "201206", "201112",
            "201106", "201012", "201006", "200912", "200906", "200812",
            "200806", "200712", "200706", "200612", "200606" };

    public static String base_bloglistUrl = "http://api.example/v2/api.service?protocol=20006&pageCounts=20&id=242145&sign=YOUR_SIGN";

    public static final String APP_DATA_PATH = Environment
            .getExternalStorageDirectory() + "/zaldenix/cet6";

    public static String product_id = "4";

    public static String mWeiXinKey = "YOUR_WEIXIN_APP_ID";

}
