/*
 * Holds app-wide settings as static fields: app names and IDs, file-system paths, database file
 * names, remote and local audio locations, drawable ID tables and the category lists that pick
 * ability-test score slots. Paths built from Environment are computed once, when the class first
 * loads. Instance() hands out one lazily created shared object, but every value here is static and
 * read through the class itself.
 */
package com.zaldenix.cet;

import android.os.Environment;

import com.zaldenix.cet4.R;

public class Constant {

	/**
	 * Holds eight entries, the same count as newTypeImage.
	 */
	public static final String[]NEWTYPENAME={
			"201606182",
			"201606181",
			"201512193",
			"201512192",
			"201512191",
			"201506133",
			"201506132",
			"201506131",
	};

	/**
	 * Holds 26 drawable IDs, the same count as the NAMES array below.
	 */
	public static int[]images={
			R.drawable.icon_2015122,
			R.drawable.icon_2015121,
			R.drawable.icon_2015062,
			R.drawable.icon_2015061,
			R.drawable.icon_2014123,
			R.drawable.icon_2014122,
			R.drawable.icon_2014121,
			R.drawable.icon_2014062,
			R.drawable.icon_2014061,
			R.drawable.icon_2013122,
			R.drawable.icon_2013121,
			R.drawable.icon_2013061,
			R.drawable.icon_2012121,
			R.drawable.icon_2012061,
			R.drawable.icon_2011121,
			R.drawable.icon_2011061,
			R.drawable.icon_2010121,
			R.drawable.icon_2010061,
			R.drawable.icon_2009121,
			R.drawable.icon_2009061,
			R.drawable.icon_2008121,
			R.drawable.icon_2008061,
			R.drawable.icon_2007121,
			R.drawable.icon_2007061,
			R.drawable.icon_2006121,
			R.drawable.icon_2006061
		};
	public static int[]newTypeImage={
		R.drawable.ic_2016062,
		R.drawable.ic_2016061,
		R.drawable.ic_2015123,
		R.drawable.ic_2015122,
		R.drawable.ic_2015121,
		R.drawable.ic_2015063,
		R.drawable.ic_2015062,
		R.drawable.ic_2015061
	};
    public static String APPName="cet6";
	public static String APP = "英语六级听力";
	public static String APPID = "208";
	public static String level="6";
	
	/**
	 * APP_DATA_PATH below joins this same folder suffix to the external storage root, while this
	 * constant keeps it as a relative path.
	 */
	public static final String APP_PATH = "/zaldenix/cet6";
	public static final String PACKAGE_NAME = "com.zaldenix.cet6";
	/**
	 * With the usual data directory "/data", this gives "/data/data/com.zaldenix.cet6".
	 */
	public static final String DB_PATH = "/data"
                + Environment.getDataDirectory().getAbsolutePath() + "/"
                + PACKAGE_NAME;
	public static final String DB_NAME_CET = "cet_13.sqlite";
	public static final String DB_NAME_LIB = "lib_database.sqlite";
	public static final String DB_NAME_SAY = "sayings.sqlite";
	
	public static String soundBaseUrl = "http://sounds.cet.example/6/";
	/**
	 * Built from the external storage root when the class loads. It sits in its own cet4/audio
	 * folder rather than under APP_DATA_PATH, and its trailing slash lets a file name be appended
	 * directly.
	 */
	public static String localSoundDir = Environment.getExternalStorageDirectory() + "/cet4/audio/";
	/**
	 * Holds 26 entries, matching the images array in count.
	 */
	public static final String[]NAMES={
			"2015122",
			"2015121",
			"2015062",
			"2015061",
			"2014123",
			"2014122", 
			"2014121",
			"2014062",
			"2014061",
			"2013122", 
			"2013121",
			"201306", 
			"201212", 
			"201206", 
			"201112", 
			"201106", 
			"201012", 
			"201006", 
			"200912", 
			"200906", 
			"200812", 
			"200806", 
			"200712", 
			"200706",
			"200612", 
			"200606"
			};
	public static String base_bloglistUrl="http://api.blog.example/v2/api.do?protocol=20006&pageCounts=20&id=242145&sign=SIGN_PLACEHOLDER";
	/**
	 * With an external storage root of /sdcard, this evaluates to /sdcard/zaldenix/cet6. Like the
	 * other Environment-based paths, it is fixed once at class load.
	 */
	public static final String APP_DATA_PATH = Environment
			.getExternalStorageDirectory() + "/zaldenix/cet6";
	/**
	 * APP_DATA_PATH with a trailing "/", so a folder name can be appended directly.
	 */
	public static final String envir = APP_DATA_PATH + "/";

	private static Constant instance;

	/**
	 * Creates the object on the first call and returns that same object on later calls. Constant
	 * has no instance fields, so the object carries no state of its own.
	 */
	public static Constant Instance() {
		if (instance == null) {
			instance = new Constant();
		}
		return instance;
	}


	public static String product_id = "4";

	/**
	 * 微信的key
	 */
	public static String mWeiXinKey = "WEIXIN_APP_ID_PLACEHOLDER";

	/**
	 * Category names of the ability tests. A question's Category is looked up here and its
	 * position picks the score slot, so the order is the slot order of each screen.
	 */
	public static final String[] WORD_ABILITY_ARR = { "中译英", "英译中", "发音", "音义", "拼写", "应用" };
	public static final String[] LIS_ABILITY_ARR = { "单选", "多选", "判断", "简答填空", "完成填空", "信息填空", "听写填空" };
	public static final String[] GRAM_ABILITY_ARR = { "实词", "虚词", "引语", "被动语态", "句子", "时态" };
	public static final String[] READ_ABILITY_ARR = { "单选", "判断", "标题对应", "配对", "简答", "完成句子" };
	public static final String[] WRITE_ABILITY_ARR = { "表达", "结构", "逻辑", "素材" };
}
