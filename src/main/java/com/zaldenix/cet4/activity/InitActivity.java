/*
 * Shows a splash screen while the app starts, then opens MainActivity. A Handler runs three steps
 * in order on the main thread, and each step posts the next one: step 1 loads the splash images,
 * step 2 does first-run setup and prepares the databases, and step 3 opens the home screen. Setup
 * state is kept in ConfigManager, so the version numbers and first-run flags stored there decide
 * what later launches do.
 */
package com.zaldenix.cet4.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.protocol.blog.AutoNoticeService;
import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.activity.setting.SettingConfig;
import com.zaldenix.cet4.activity.sqlite.db.InitCetDB;
import com.zaldenix.cet4.activity.sqlite.db.InitSayingDB;
import com.zaldenix.cet4.frame.components.ConfigManager;
import com.zaldenix.cet4.frame.runtimedata.RuntimeManager;
import com.zaldenix.core.util.ReadBitmap;
import com.zaldenix.core.util.SaveImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Calendar;

public class InitActivity extends BaseActivity {

	private Context mContext;
	private ImageView ivAd, ivBase;
	private int initTime;
	private int lastVersion;
	private int currentVersion;
	private InitCetDB cetDBHelper;
	private InitSayingDB sayingDBHelper;
	/**
	 * Saved as the "lately" setting when the question database is installed from scratch.
	 */
	private final int message_success = 1001;
	private final int message_failed = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_initial);
		ivAd = (ImageView) findViewById(R.id.ad);
		ivBase = (ImageView) findViewById(R.id.base);
		// Starts the step chain. The steps run one at a time because each handler case posts the
		// next message.
		handler.sendEmptyMessage(1);
	}

	// 1: 载入图片, 2: 初始化数据库, 3: 进入首页
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				LoadAdImage();
				break;
			case 2:
				iniDb();
				break;
			case 3:
				startMainActivity();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 载入广告图片
	 */
	public void LoadAdImage() {
		try {
			int winwidth = ((Activity) mContext).getWindowManager()
					.getDefaultDisplay().getWidth();
			int winheight = ((Activity) mContext).getWindowManager()
					.getDefaultDisplay().getHeight();
			// When no downloaded base image exists, the bundled drawable is shown instead.
			File file = new File(Constant.APP_DATA_PATH + "/ad/base.jpg");
			if (!file.exists()) {
				ivBase.setImageBitmap(ReadBitmap.readBitmap(mContext,
						R.drawable.init_pic2));
			} else {
				// The base strip gets 14% of the screen height and the ad gets 86%. The ratio
				// passed to resizeImage is that height over the screen width; for example,
				// 1920x1080 gives 1920*0.14/1080 ≈ 0.249.
				double ratio = winheight * 0.14 / winwidth;
				ivBase.setImageBitmap(SaveImage.resizeImage(ReadBitmap
						.readBitmap(mContext, new FileInputStream(file)), ratio));
			}

			file = new File(Constant.APP_DATA_PATH + "/ad/ad.jpg");
			if (file.exists()) {
				double ratio = winheight * 0.86 / winwidth;
				// This inner catch means a failed ad image still lets the chain go on to step 2
				// below.
				try {
					ivAd.setImageBitmap(SaveImage.resizeImage(
							ReadBitmap.readBitmap(mContext,
									new FileInputStream(file)), ratio));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			handler.sendEmptyMessage(2);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * 初始化数据库，判断版本更新载入题库
	 */
	private void iniDb() {
		iniData();
		Log.e("InitActivity", "initDB:initTime:" + initTime);
		sayingDBHelper = new InitSayingDB(mContext);
		sayingDBHelper.openDatabase();
		sayingDBHelper.closeDatabase();
		try {
			lastVersion = ConfigManager.Instance().loadInt("version");
			currentVersion = getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
		} catch (Exception e1) {
			lastVersion = 0;
			e1.printStackTrace();
		}
		// A fresh install, or a jump of more than two versions, reinstalls the question database
		// and resets every setting. For example, going from 5 to 8 (a difference of 3) resets,
		// while going from 6 to 8 takes the upgrade branch.
		if (lastVersion == 0 || currentVersion - lastVersion > 2) {
			InitCetDB dbCourse = new InitCetDB(mContext);
			Log.e("sa7dd", "asdweq");
			dbCourse.setPackageName(mContext.getPackageName());
			Log.e("sa8dd", "asdweq");
			dbCourse.setVersion(3, 4);
			Log.e("sa9dd", "asdweq");
			dbCourse.openDatabase(dbCourse.getDBPath());
			Log.e("sa10dd", "asdweq");
			ConfigManager.Instance().putInt("lately", message_success);
			ConfigManager.Instance().putInt("version", currentVersion);
			ConfigManager.Instance().putBoolean("firstuse", true);
			ConfigManager.Instance().putInt("mode", 1);
			ConfigManager.Instance().putInt("type", 2);
			ConfigManager.Instance().putInt("applanguage", 0);
			ConfigManager.Instance().putBoolean("isvip", false);
			ConfigManager.Instance().putString("updateAD", "1970-01-01");
			ConfigManager.Instance().putInt("download", 0);
			ConfigManager.Instance().putBoolean("push", true);
			ConfigManager.Instance().putBoolean("saying", true);
		} else {
			// A smaller upgrade only reopens the database and updates the version and firstuse
			// flags. When the version is unchanged, nothing happens here.
			if (currentVersion > lastVersion) {
				// 数据库更新
				InitCetDB dbCourse = new InitCetDB(mContext);
				Log.e("sa7dd", "asdweq");
				dbCourse.setPackageName(mContext.getPackageName());
				Log.e("sa8dd", "asdweq");
				dbCourse.setVersion(3, 4);
				Log.e("sa9dd", "asdweq");
				dbCourse.openDatabase(dbCourse.getDBPath());
				Log.e("sa10dd", "asdweq");
				ConfigManager.Instance().putBoolean("firstuse", true);
				ConfigManager.Instance().putInt("version", currentVersion);
			}
		}
		// The 3.5 s delay keeps the splash screen visible before step 3.
		handler.sendEmptyMessageDelayed(3, 3500);
	}

	public void iniData() {
		mContext = this;
		RuntimeManager.setApplication(getApplication());
		RuntimeManager.setDisplayMetrics(this);
		int goInfo = ConfigManager.Instance().loadInt("isFirstInfo");
		// isFirstInfo stays 0 until startMainActivity sets it to 1, so this block runs on every
		// launch that hasn't yet reached the home screen.
		if (goInfo == 0) {
			// 初始化自动通知与登录设置
			ConfigManager.Instance().putBoolean("autonotice", true);
			SettingConfig.Instance().setRememberPwd(true);
			SettingConfig.Instance().setAutoLogin(true);

			// 启动自动通知服务
			Intent mIntent = new Intent(mContext, AutoNoticeService.class);
			PendingIntent pintent = PendingIntent.getService(mContext, 0,
					mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			long firstime = c.getTimeInMillis();
			// The alarm repeats about every fifteen minutes, starting now. RTC doesn't wake the
			// device. Because the PendingIntent uses the same request code each time, registering
			// it again replaces the earlier alarm.
			am.setInexactRepeating(AlarmManager.RTC, firstime,
					AlarmManager.INTERVAL_FIFTEEN_MINUTES, pintent);

		}
		ConfigManager.Instance().putString("updateAD", "1970-01-01");
	}

	/**
	 * 进入首页
	 */
	public void startMainActivity() {
		ConfigManager.Instance().putInt("isFirstInfo", 1);
		Intent intent = new Intent();
		intent.setClass(mContext, MainActivity.class);
		startActivity(intent);
		// The activity finishes itself so that pressing back from MainActivity doesn't return to
		// the splash screen.
		this.finish();
	}
}
