/*
 * Main screen of the app: an ActivityGroup whose bottom bar has five tabs, each showing one child
 * activity inside a ViewAnimator. onCreate does start-up work in a fixed order: optional
 * auto-login, queueing downloads of exam sets the local database lacks, a paid-state check, an ad
 * refresh, uploads of pending study and test records, an update check, and finally a click on the
 * first tab. The Handler fields run on the main thread and chain network steps; they share
 * cethelper, studyRecordList and testRecordList with initWidget. The tab click needs container, so
 * initWidget must run before the first setActivity call.
 */
package com.zaldenix.cet4.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.iflytek.cloud.SpeechUtility;
import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.payment.OnResultListener;
import com.zaldenix.cet4.activity.payment.PayManager;
import com.zaldenix.cet4.activity.payment.db.PayDBHelper;
import com.zaldenix.cet4.activity.protocol.AdRequest;
import com.zaldenix.cet4.activity.protocol.AdResponse;
import com.zaldenix.cet4.activity.protocol.ExeProtocol;
import com.zaldenix.cet4.activity.protocol.NewCet4TestARequest;
import com.zaldenix.cet4.activity.protocol.NewCet4TestAResponse;
import com.zaldenix.cet4.activity.protocol.NewCet4TestBRequest;
import com.zaldenix.cet4.activity.protocol.NewCet4TestBResponse;
import com.zaldenix.cet4.activity.protocol.NewCet4TestCRequest;
import com.zaldenix.cet4.activity.protocol.NewCet4TestCResponse;
import com.zaldenix.cet4.activity.protocol.ProtocolResponse;
import com.zaldenix.cet4.activity.protocol.UploadStudyRecordRequest;
import com.zaldenix.cet4.activity.protocol.UploadStudyRecordResponse;
import com.zaldenix.cet4.activity.protocol.UploadTestRecordRequest;
import com.zaldenix.cet4.activity.protocol.UploadTestRecordResponse;
import com.zaldenix.cet4.activity.protocol.blog.BlogListRequestNew;
import com.zaldenix.cet4.activity.protocol.blog.BlogListResponseNew;
import com.zaldenix.cet4.activity.sqlite.db.Cet4DBHelper;
import com.zaldenix.cet4.activity.sqlite.mode.StudyRecordInfo;
import com.zaldenix.cet4.activity.sqlite.mode.TestRecord;
import com.zaldenix.cet4.activity.util.DownLoadAd;
import com.zaldenix.cet4.activity.util.DownLoadStatusCallBack;
import com.zaldenix.cet4.activity.util.FailOpera;
import com.zaldenix.cet4.activity.util.FileDownProcessBar;
import com.zaldenix.cet4.activity.util.GetDeviceInfo;
import com.zaldenix.cet4.activity.util.JsonUtil;
import com.zaldenix.cet4.activity.widget.permanentmenubar.PermanentMenuBar;
import com.zaldenix.cet4.frame.components.ConfigManager;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.activity.manager.AppUpdateCallBack;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.manager.VersionManager;
import com.zaldenix.cet4.activity.setting.SettingConfig;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own update callback and as the click listener for all five tab views.
 */
public class MainActivity extends ActivityGroup implements AppUpdateCallBack,
		View.OnClickListener {
	private Context mContext;
	private PermanentMenuBar pmb;
	private LinearLayout questionbank;
	private LinearLayout microclass;
	private LinearLayout infomation;
	private LinearLayout discover;
	private LinearLayout me;
	/**
	 * Set in initWidget; setActivity puts each tab's content here, so it is null until initWidget
	 * has run.
	 */
	private ViewAnimator container = null;
	private Cet4DBHelper cethelper;
	private ArrayList<StudyRecordInfo> studyRecordList = new ArrayList<StudyRecordInfo>();
	private ArrayList<TestRecord> testRecordList = new ArrayList<TestRecord>();
	private JsonUtil jsonUtil;
	private GetDeviceInfo gdi;
	private String jsonStr = "";
	private String DeviceId = "";
	private String userName;
	private String userPwd;
	/**
	 * Id of the highlighted tab. It starts at 0, which matches no tab view, so the first click
	 * always switches tabs.
	 */
	private int curButtonId = 0;
	private String version_code; // app版本号
	private String appUpdateUrl; // app更新网络路径
	private ProgressBar progressBar_downLoad; // 版本更新进度条

	/**
	 * Exam-set key that newTestHandler1 requests. onCreate checks it against the stored keys, as
	 * it does the two literal keys for the other two handlers.
	 */
	private String mUpdateTestYear = "2015122";

	/**
	 * Exam-set keys already in the local database, filled from cethelper in onCreate.
	 */
	private ArrayList<String> strYear = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		Log.e("MainActivity", "" + Constant.APPName);

		initMainTab();
		progressBar_downLoad = (ProgressBar) findViewById(R.id.progressBar_update);
		mContext = this;
		// Auto-login runs only when the setting is on and a user name was saved. The null callback
		// means the login result is not handled here.
		if (SettingConfig.Instance().isAutoLogin()
				&& !ConfigManager.Instance().loadString("userName").equals("")) {
			String[] nameAndPwd = AccountManager.Instace(this)
					.getUserNameAndPwd();
			userName = nameAndPwd[0];
			userPwd = nameAndPwd[1];
			AccountManager.Instace(this).login(userName, userPwd, null);
		}
		// The helper must exist before getNewYears and initWidget, and before any queued handler
		// message runs.
		cethelper = new Cet4DBHelper(mContext);
		strYear = getNewYears();
		// Each missing key starts a three-step download chain in its own handler. The message is
		// only queued, so the chain starts after onCreate returns.
		if (!strYear.contains(mUpdateTestYear)) {
			newTestHandler1.sendEmptyMessage(0);
		}
		if (!strYear.contains("2015062")) {
			newTestHandler2.sendEmptyMessage(0);
		}
		if (!strYear.contains("2015063")) {
			newTestHandler3.sendEmptyMessage(0);
		}
		checkPaidSingle();
		changeWelcome();
		initWidget();
		checkAppUpdate();
		// The click goes through onClick to setActivity, which needs container from initWidget.
		// That is why this line comes after initWidget.
		questionbank.performClick();
		initXunFeiYUYin();

	}

	/**
	 * 初始化讯飞语音
	 */
	private void initXunFeiYUYin() {
		// 设置你申请的应用appid
		SpeechUtility.createUtility(getApplicationContext(), "appid=YOUR_APP_ID");
	}

	private void initAd() {

	}

	/**
	 * Looks up the five tab views and routes their clicks to onClick.
	 */
	private void initMainTab() {
		questionbank = (LinearLayout) this.findViewById(R.id.questionbank);
		microclass = (LinearLayout) this.findViewById(R.id.microclass);
		infomation = (LinearLayout) this.findViewById(R.id.infomation);
		discover = (LinearLayout) this.findViewById(R.id.discover);
		me = (LinearLayout) this.findViewById(R.id.me);

		questionbank.setOnClickListener(this);
		microclass.setOnClickListener(this);
		infomation.setOnClickListener(this);
		discover.setOnClickListener(this);
		me.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		setReadTab(v);
	}

	/**
	 * Starts and ends the analytics session together with the activity's visible lifetime.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	/**
	 * Resets all five labels to gray and all icons to their normal drawables. It then highlights
	 * only the clicked tab and loads its activity.
	 */
	private void setReadTab(View v) {
		// Clicking the tab that is already selected does nothing, so its child activity is not
		// restarted.
		if (v.getId() != curButtonId) {
			int normalColor = Color.GRAY;
			TextView t1 = (TextView) findViewById(R.id.tv_questionbank);
			TextView t2 = (TextView) findViewById(R.id.tv_microclass);
			TextView t3 = (TextView) findViewById(R.id.tv_infomation);
			TextView t4 = (TextView) findViewById(R.id.tv_discover);
			TextView t5 = (TextView) findViewById(R.id.tv_me);
			ImageView iv1 = (ImageView) findViewById(R.id.iv_questionbank);
			ImageView iv2 = (ImageView) findViewById(R.id.iv_microclass);
			ImageView iv3 = (ImageView) findViewById(R.id.iv_infomation);
			ImageView iv4 = (ImageView) findViewById(R.id.iv_discover);
			ImageView iv5 = (ImageView) findViewById(R.id.iv_me);

			t1.setTextColor(normalColor);
			t2.setTextColor(normalColor);
			t3.setTextColor(normalColor);
			t4.setTextColor(normalColor);
			t5.setTextColor(normalColor);

			iv1.setBackgroundResource(R.drawable.questionbank);
			iv2.setBackgroundResource(R.drawable.microclass);
			iv3.setBackgroundResource(R.drawable.infomation);
			iv4.setBackgroundResource(R.drawable.discover);
			iv5.setBackgroundResource(R.drawable.me);

			// Only the five tab ids update curButtonId. Each case pairs a pressed drawable with
			// the activity class for that tab.
			switch (v.getId()) {

			case R.id.questionbank:
				curButtonId = v.getId();
				t1.setTextColor(mContext.getResources().getColor(
						R.color.theme_color));
				iv1.setBackgroundResource(R.drawable.questionbank_press);
				setActivity(NewTestTypeActivitity.class);
				break;
			case R.id.microclass:
				curButtonId = v.getId();
				t2.setTextColor(mContext.getResources().getColor(
						R.color.theme_color));
				iv2.setBackgroundResource(R.drawable.microclass_press);
				setActivity(MobClassListForCET6.class);
				break;
			case R.id.infomation:
				curButtonId = v.getId();
				t3.setTextColor(mContext.getResources().getColor(
						R.color.theme_color));
				iv3.setBackgroundResource(R.drawable.infomation_press);
				setActivity(BlogListActivityNew.class);
				break;
			case R.id.discover:
				curButtonId = v.getId();
				t4.setTextColor(mContext.getResources().getColor(
						R.color.theme_color));
				iv4.setBackgroundResource(R.drawable.discover_press);
				setActivity(DiscoverActivity.class);
				break;
			case R.id.me:
				curButtonId = v.getId();
				t5.setTextColor(mContext.getResources().getColor(
						R.color.theme_color));
				iv5.setBackgroundResource(R.drawable.me_press);
				setActivity(MoreActivity.class);
				break;
			}
		}
	}

	/**
	 * Reads the stored exam-set keys from the database helper. cethelper must already be set.
	 */
	public ArrayList<String> getNewYears() {
		return cethelper.getYears();
	}

	/**
	 * app版本检查更新
	 */
	public void checkAppUpdate() {
		// Passes this activity as the callback, so the result arrives through appUpdateSave or
		// appUpdateFaild.
		VersionManager.Instace(this).checkNewVersion(50, this);
	}

	/**
	 * 更新apk回调
	 */
	@Override
	public void appUpdateSave(String version_code, String newAppNetworkUrl) {
		// Stores the version and URL for handler case 0, which reads them when it builds the
		// dialog and starts the download. The UI work is handed to the handler so it runs on the
		// main thread.
		this.version_code = version_code;
		this.appUpdateUrl = newAppNetworkUrl;
		handler.sendEmptyMessage(0);

	}

	/**
	 * 无需更新apk回调
	 */
	@Override
	public void appUpdateFaild() {
		// Sends message 1 to the handler, which hides the progress bar and shows the up-to-date
		// toast.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Main-thread handler for update results. Message 0 means an update is available, 1 means none
	 * is needed, and 3 fetches the blog list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The progress bar is shown before the user answers. It stays visible if they cancel
			// or the download fails; only a successful download or message 1 hides it.
			case 0:
				progressBar_downLoad.setVisibility(View.VISIBLE);
				showAlertAndCancel(getResources().getString(
						R.string.about_update_alert_1)
						+ version_code
						+ getResources().getString(
								R.string.about_update_alert_2),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface paramAnonymousDialogInterface,
									int paramAnonymousInt) {
								// The bar runs from 0 to 100. The download helper reports progress
								// on this scale.
								progressBar_downLoad.setMax(100);
								FileDownProcessBar fdpb = new FileDownProcessBar(
										MainActivity.this,
										progressBar_downLoad);
								// The file name is "CET4_" plus the version string. For example,
								// version_code "5" gives "CET4_5".
								fdpb.downLoadApkFile(appUpdateUrl,
										"CET4_" + version_code,
										new DownLoadStatusCallBack() {

											@Override
											public void downLoadSuccess(
													String localFilPath) {
												// On success the bar is hidden and the downloaded
												// file is handed to FailOpera to open.
												progressBar_downLoad
														.setVisibility(View.INVISIBLE);// 进度条隐藏
												FailOpera
														.Instace(
																MainActivity.this)
														.openFile(localFilPath);

											}

											@Override
											public void downLoadFaild(
													String errorInfo) {
												Toast.makeText(
														MainActivity.this,
														R.string.about_error,
														Toast.LENGTH_SHORT)
														.show();
											}
										});
							}
						});
				break;
			// Reached through appUpdateFaild, i.e. when the version check reports no newer app.
			case 1:
				progressBar_downLoad.setVisibility(View.INVISIBLE);
				Toast.makeText(MainActivity.this,
						R.string.about_update_isnew, Toast.LENGTH_SHORT)
						.show();
				break;

			// Fetches the blog list in the background and caches it in DataManager for the
			// information tab.
			case 3:
				// 获取blog列表
				BlogListRequestNew br = new BlogListRequestNew(null, null, null);
				ClientSession.Instace().asynGetResponse(br,
						new IResponseReceiver() {

							@Override
							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest request, int rspCookie) {
								BlogListResponseNew res = (BlogListResponseNew) response;
								// Only a positive result replaces the cached list. Otherwise the
								// previous list, if any, is kept.
								if (res.result > 0) {
									DataManager.Instance().blogList = res.blogList;
									Log.e("blogList.size",
											res.blogList.size() + "");
									for (int i = 0; i < res.blogList.size(); i++) {
										Log.e("bloglist  " + i,
												res.blogList.get(i).subject);
									}
								}
							}
						}, null, null);
				break;
			}

		}
	};

	/**
	 * 对话框 选择更新或者取消更新操作
	 * 
	 * @param text
	 */
	public void showAlertAndCancel(String text,
			DialogInterface.OnClickListener ocl) {
		// Builds a two-button alert. The caller's listener runs on OK; cancel only closes the
		// dialog.
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getResources().getString(R.string.alert_title));
		alert.setMessage(text);
		alert.setIcon(android.R.drawable.ic_dialog_alert);
		alert.setButton(getResources().getString(R.string.alert_btn_ok), ocl);
		alert.setButton2(getResources().getString(R.string.alert_btn_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface paramAnonymousDialogInterface,
							int paramAnonymousInt) {

					}
				});
		alert.show();
	}

	/**
	 * Loads pending study records and schedules their uploads, uploads all pending test records in
	 * one request, and then sets up the tab container.
	 */
	public void initWidget() {
		jsonUtil = new JsonUtil();
		Log.d("执行到的地方测试：", "获取将要上传的学习记录！！！！！！！");
		// This is the only place studyRecordList is assigned. studyHandler indexes into it later,
		// so the list must not be replaced while messages are pending.
		studyRecordList = cethelper.getWillUploadStudyRecord();
		Log.e("MainActivity  list ", "" + studyRecordList.size());
		// Each record gets its own message, with its index in obj. All share the same 1500 ms
		// delay, so with three records the messages for indices 0, 1 and 2 all fire about 1.5 s
		// later rather than one after another.
		for (int i = 0; i < studyRecordList.size(); i++) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = i;
			studyHandler.sendMessageDelayed(msg, 1500);
		}
		Log.d("执行到的地方测试：", "获取将要上传的做题记录！！！！！！！");
		testRecordList = cethelper.getWillUploadTestRecord();
		gdi = new GetDeviceInfo(mContext);
		// The local MAC address serves as the device id sent with the test-record upload.
		DeviceId = gdi.getLocalMACAddress();
		try {
			// The records are turned into JSON and then URL-encoded as UTF-8 before being put into
			// the request.
			jsonStr = URLEncoder.encode(
					JsonUtil.buildJsonForTestRecord(testRecordList), "UTF-8");
			ClientSession.Instace().asynGetResponse(
					new UploadTestRecordRequest(jsonStr, DeviceId, "cet6"),
					new IResponseReceiver() {

						@Override
						public void onResponse(BaseHttpResponse response,
								BaseHttpRequest request, int rspCookie) {
							UploadTestRecordResponse res = (UploadTestRecordResponse) response;
							Log.d("上传做题记录", "result " + res.result);
							// Records are marked as uploaded only when the result string is
							// exactly "1". Any other result leaves every record pending, so they
							// are sent again at the next start.
							for (int i = 0; "1".equals(res.result) && i < testRecordList.size(); i++) {// 设置该数据为已上传
								// A record is identified by its test number, given as a string,
								// together with its test time.
								cethelper.setTestRecordIsUpload(testRecordList.get(i).TestNumber
										+ "", testRecordList.get(i).TestTime);
							}
						}
					});
		} catch (Exception e) {
			// Any exception here is only printed. The container setup below still runs, so the
			// tabs keep working.
			e.printStackTrace();
		}

		// Lets the first child view use the fade-in animation too, not only later tab switches.
		container = (ViewAnimator) this.findViewById(R.id.containerBody);
		container.setAnimateFirstView(true);
	}

	/**
	 * 设置底部菜单对应的Activity
	 */
	public void setActivity(Class<?> cls) {
		// Every tab starts its activity under the same id, "0". The group therefore keeps one
		// child record, and switching tabs replaces it instead of keeping each tab alive.
		Intent intent = new Intent();
		intent.setClass(mContext, cls);
		Window window = getLocalActivityManager().startActivity(
				String.valueOf(0), intent);
		View view = null;
		// If no window came back, the container is left unchanged and the previous tab's content
		// stays on screen.
		if (window != null) {
			view = window.getDecorView();
		}

		if (view != null) {
			// Old content is removed first, so the container holds exactly one child. showNext
			// with a single child wraps back to it and plays the fade animations.
			container.removeAllViews();
			Animation in = AnimationUtils.loadAnimation(mContext,
					android.R.anim.fade_in);
			Animation out = AnimationUtils.loadAnimation(mContext,
					android.R.anim.fade_out);
			container.setInAnimation(in);
			container.setOutAnimation(out);
			container.addView(view);
			container.showNext();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event opens the exit dialog. Repeat events from a held key fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK // 回退键
				&& event.getRepeatCount() == 0) {
			new AlertDialog.Builder(this).setTitle("退出")
					.setMessage("您确认要退出吗？")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
			// Returning true consumes the key, so the activity ends only through the dialog's
			// confirm button.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets AccountManager's paid flag. It first checks the local pay database and a signature for
	 * the fixed user "localUser", then falls back to a remote record check.
	 */
	private void checkPaidSingle() {
		PayDBHelper payDBHelper = new PayDBHelper(mContext);
		String paid = payDBHelper
				.getPaidByUidYear("localUser", PayManager.productId);// paidzhuangtai
		Log.e("########", paid);
		// Both the stored "1" and a passing signature check are needed to set the flag right away
		// without a network call.
		if (paid.equals("1")
				&& PayManager.Instance(mContext).checkSign("localUser",
						PayManager.productId)) {
			AccountManager.Instace(mContext).isPaidSubscribers = true;
		} else {
			// The answer arrives later through the listener. Until then the flag keeps whatever
			// value it had.
			PayManager.Instance(mContext).checkPaidRecord("localUser",
					PayManager.productId, new OnResultListener() {

						@Override
						public void OnSuccessListener(String msg) {
							AccountManager.Instace(mContext).isPaidSubscribers = true;
						}

						@Override
						public void OnFailureListener(String msg) {
							AccountManager.Instace(mContext).isPaidSubscribers = false;
						}
					});
		}

	}

	/**
	 * Asks the server for the current ad and decides, from dates, whether to store the startup
	 * picture URL and download the ad image.
	 */
	private void changeWelcome() {
		Log.e("执行ChangeWelcome", "执行ChangeWelcome");
		ExeProtocol.exe(new AdRequest(), new ProtocolResponse() {
			@Override
			public void finish(BaseHttpResponse bhr) {
				AdResponse response = (AdResponse) bhr;
				Date dateNowStr = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// If no "updateAD" date is stored, the current time is used as the last update
					// time.
					Date lastUpdateTime = dateNowStr;
					String startTime = ConfigManager.Instance().loadString(
							"updateAD");
					if (null != startTime) {
						lastUpdateTime = sdf.parse(startTime);
					}
					// An empty ad time skips all ad handling for this run.
					if (!response.adPicTime.equals("")) {
						Date dt2 = sdf.parse(response.adPicTime);// 得到广告时间
						// The server's picture URL is saved only when the stored date is not after
						// the server's ad date, and both are parsed as "yyyy-MM-dd".
						if (lastUpdateTime.getTime() <= dt2.getTime()) {// 本地广告时间不晚于服务器广告时间
							ConfigManager.Instance().putString(
									"startuppic_Url", response.startuppic_Url);
							// The image is downloaded only once the ad date has been reached. An
							// ad date still in the future keeps the URL but delays the download.
							if (dt2.getTime() <= dateNowStr.getTime()) {
								// 广告图片
								new DownLoadAd()
										.execute("http://static.example/dev/"
												+ response.adPicUrl, "ad");
								Log.d("广告图片路径：", response.adPicUrl);
							}
							if (response.basePicTime.equals("")) {// 基础背景为空
							} else {
								Date dt3 = sdf.parse(response.basePicTime);
								if (dt3.getTime() <= dateNowStr.getTime()) {

								}
							}
						}
					}
				} catch (ParseException e) {
					// A date string in the wrong format stops the rest of the ad handling. The
					// error is only printed.
					e.printStackTrace();
				}
			}

			@Override
			public void error() {
				Log.d("下载出错", "下载广告图片出错");
			}
		});
	}

	/**
	 * Uploads one study record per message. what 1 selects the upload, and obj holds the index
	 * into studyRecordList.
	 */
	Handler studyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// obj is the Integer boxed in initWidget. It is turned back into an int through its
			// string form.
			int index = Integer.parseInt(msg.obj + "");
			if (msg.what == 1) {
				// Held in a final local so that the async callback marks the same record that was
				// sent.
				final StudyRecordInfo record = studyRecordList.get(index);
				ClientSession.Instace().asynGetResponse(
						new UploadStudyRecordRequest(record),
						new IResponseReceiver() {

							@Override
							public void onResponse(BaseHttpResponse bhr,
									BaseHttpRequest request, int rspCookie) {
								UploadStudyRecordResponse response = (UploadStudyRecordResponse) bhr;
								Log.d("上传学习记录", "result " + response.result);
								// A record is marked uploaded by appId and BeginTime only on
								// result "1". On any other result it is sent again at the next
								// start.
								if ("1".equals(response.result)) {
									cethelper.setIsUpload(record.appId, record.BeginTime);
								}
							}
						}, null, null);
			}
		}
	};

	/**
	 * Downloads the exam set for mUpdateTestYear in three parts. Step 0 requests part A, 1 part B
	 * and 2 part C, and each successful step sends the next message.
	 */
	Handler newTestHandler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The first request argument (1, 2, 3) follows the step order. Each step stores its
			// answers, texts and explanations before moving on.
			switch (msg.what) {
			case 0:
				ExeProtocol.exe(new NewCet4TestARequest(1, 4, mUpdateTestYear),
						new ProtocolResponse() {

							@Override
							public void finish(BaseHttpResponse bhr) {
								NewCet4TestAResponse response = (NewCet4TestAResponse) bhr;
								for (int i = 0; i < response.answerABs.size(); i++) {
									Log.d("返回的结果！！！！：",
											response.answerABs.get(i).Sound);
								}
								cethelper.insertAnswerA(response.answerABs);
								cethelper.insertTextA(response.textAs);
								cethelper.insertExplain(response.explains);
								// The next part is requested only after this part's rows are
								// inserted. The parts are therefore fetched one after another,
								// never at the same time.
								newTestHandler1.sendEmptyMessage(1);
							}

							// An error stops the chain at this step, so later parts are not
							// fetched during this run.
							@Override
							public void error() {
							}
						});
				break;
			case 1:
				ExeProtocol.exe(new NewCet4TestBRequest(2, 4, mUpdateTestYear),
						new ProtocolResponse() {

							@Override
							public void finish(BaseHttpResponse bhr) {
								NewCet4TestBResponse response = (NewCet4TestBResponse) bhr;
								for (int i = 0; i < response.answerABs.size(); i++) {
									Log.d("返回的结果！！！！：",
											response.answerABs.get(i).Sound);
								}
								cethelper.insertAnswerB(response.answerABs);
								cethelper.insertTextB(response.textBs);
								cethelper.insertExplain(response.explains);
								newTestHandler1.sendEmptyMessage(2);
							}

							@Override
							public void error() {
							}
						});
				break;
			case 2:
				ExeProtocol.exe(new NewCet4TestCRequest(3, 4, mUpdateTestYear),
						new ProtocolResponse() {

							@Override
							public void finish(BaseHttpResponse bhr) {
								NewCet4TestCResponse response = (NewCet4TestCResponse) bhr;
								for (int i = 0; i < response.answerCs.size(); i++) {
									Log.d("返回的结果！！！！：",
											response.answerCs.get(i).Sound);
								}
								cethelper.insertAnswerC(response.answerCs);
								cethelper.insertTextC(response.textCs);
								cethelper.insertExplain(response.explains);
							}

							@Override
							public void error() {
							}
						});
				break;
			}
		}
	};
	/**
	 * Same three-step chain as newTestHandler1, but for the key "2015062". It only chains through
	 * its own messages.
	 */
	Handler newTestHandler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				ExeProtocol.exe(new NewCet4TestARequest(1, 4, "2015062"),
						new ProtocolResponse() {

							@Override
							public void finish(BaseHttpResponse bhr) {
								NewCet4TestAResponse response = (NewCet4TestAResponse) bhr;
								for (int i = 0; i < response.answerABs.size(); i++) {
									Log.d("返回的结果！！！！：",
											response.answerABs.get(i).Sound);
								}
								cethelper.insertAnswerA(response.answerABs);
								cethelper.insertTextA(response.textAs);
								cethelper.insertExplain(response.explains);

								newTestHandler2.sendEmptyMessage(1);

							}

							@Override
							public void error() {
							}
						});

				break;
			case 1:
				ExeProtocol.exe(new NewCet4TestBRequest(2, 4, "2015062"),
						new ProtocolResponse() {

							@Override
							public void finish(BaseHttpResponse bhr) {
								NewCet4TestBResponse response = (NewCet4TestBResponse) bhr;
								for (int i = 0; i < response.answerABs.size(); i++) {
									Log.d("返回的结果！！！！：",
											response.answerABs.get(i).Sound);
								}
								cethelper.insertAnswerB(response.answerABs);
								cethelper.insertTextB(response.textBs);
								cethelper.insertExplain(response.explains);

								newTestHandler2.sendEmptyMessage(2);

							}

							@Override
							public void error() {
							}
						});

				break;
			case 2:

				ExeProtocol.exe(new NewCet4TestCRequest(3, 4, "2015062"),
						new ProtocolResponse() {

							@Override
							public void finish(BaseHttpResponse bhr) {
								NewCet4TestCResponse response = (NewCet4TestCResponse) bhr;
								for (int i = 0; i < response.answerCs.size(); i++) {
									Log.d("返回的结果！！！！：",
											response.answerCs.get(i).Sound);
								}
								cethelper.insertAnswerC(response.answerCs);
								cethelper.insertTextC(response.textCs);
								cethelper.insertExplain(response.explains);

							}

							@Override
							public void error() {

							}
						});

				break;
			}
		}
	};
	/**
	 * Same three-step chain for the key "2015063". Each step starts only after the previous one
	 * finishes successfully.
	 */
	Handler newTestHandler3 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				ExeProtocol.exe(new NewCet4TestARequest(1, 4, "2015063"),
						new ProtocolResponse() {

							@Override
							public void finish(BaseHttpResponse bhr) {
								NewCet4TestAResponse response = (NewCet4TestAResponse) bhr;
								for (int i = 0; i < response.answerABs.size(); i++) {
									Log.d("返回的结果！！！！：",
											response.answerABs.get(i).Sound);
								}
								cethelper.insertAnswerA(response.answerABs);
								cethelper.insertTextA(response.textAs);
								cethelper.insertExplain(response.explains);
								newTestHandler3.sendEmptyMessage(1);
							}

							@Override
							public void error() {
							}
						});
				break;
			case 1:
				ExeProtocol.exe(new NewCet4TestBRequest(2, 4, "2015063"),
						new ProtocolResponse() {

							@Override
							public void finish(BaseHttpResponse bhr) {
								NewCet4TestBResponse response = (NewCet4TestBResponse) bhr;
								for (int i = 0; i < response.answerABs.size(); i++) {
									Log.d("返回的结果！！！！：",
											response.answerABs.get(i).Sound);
								}
								cethelper.insertAnswerB(response.answerABs);
								cethelper.insertTextB(response.textBs);
								cethelper.insertExplain(response.explains);
								newTestHandler3.sendEmptyMessage(2);
							}

							@Override
							public void error() {
							}
						});
				break;
			case 2:
				ExeProtocol.exe(new NewCet4TestCRequest(3, 4, "2015063"),
						new ProtocolResponse() {

							@Override
							public void finish(BaseHttpResponse bhr) {
								NewCet4TestCResponse response = (NewCet4TestCResponse) bhr;
								for (int i = 0; i < response.answerCs.size(); i++) {
									Log.d("返回的结果！！！！：",
											response.answerCs.get(i).Sound);
								}
								cethelper.insertAnswerC(response.answerCs);
								cethelper.insertTextC(response.textCs);
								cethelper.insertExplain(response.explains);
							}

							@Override
							public void error() {
							}
						});
				break;
			}
		}
	};
}
