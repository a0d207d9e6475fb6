/*
 * Runs the app's home screen: a five-tab bar where each tab starts one child activity through the
 * ActivityGroup's local activity manager and shows that activity's window inside a fading
 * ViewAnimator. On creation it may log in with stored credentials, opens the local database, asks
 * the server about splash images, uploads pending study and test records, and starts a version
 * check before it selects the first tab. Version results come back through the AppUpdateCallBack
 * methods, which hand off to a Handler that shows the update dialog or a toast. Three more
 * handlers each chain fetches of test parts A, B and C and store every part in the database, and
 * studyHandler uploads one study record per message.
 */
package com.zaldenix.cet6.activity;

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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.zaldenix.cet6.R;
import com.zaldenix.cet6.activity.manager.AccountManager;
import com.zaldenix.cet6.activity.manager.AppUpdateCallBack;
import com.zaldenix.cet6.activity.manager.VersionManager;
import com.zaldenix.cet6.activity.payment.OnResultListener;
import com.zaldenix.cet6.activity.payment.PayManager;
import com.zaldenix.cet6.activity.payment.db.PayDBHelper;
import com.zaldenix.cet6.activity.protocol.AdRequest;
import com.zaldenix.cet6.activity.protocol.AdResponse;
import com.zaldenix.cet6.activity.protocol.ExeProtocol;
import com.zaldenix.cet6.activity.protocol.NewCet6TestARequest;
import com.zaldenix.cet6.activity.protocol.NewCet6TestAResponse;
import com.zaldenix.cet6.activity.protocol.NewCet6TestBRequest;
import com.zaldenix.cet6.activity.protocol.NewCet6TestBResponse;
import com.zaldenix.cet6.activity.protocol.NewCet6TestCRequest;
import com.zaldenix.cet6.activity.protocol.NewCet6TestCResponse;
import com.zaldenix.cet6.activity.protocol.ProtocolResponse;
import com.zaldenix.cet6.activity.protocol.UploadStudyRecordRequest;
import com.zaldenix.cet6.activity.protocol.UploadStudyRecordResponse;
import com.zaldenix.cet6.activity.protocol.UploadTestRecordRequest;
import com.zaldenix.cet6.activity.protocol.UploadTestRecordResponse;
import com.zaldenix.cet6.activity.protocol.blog.BlogListRequestNew;
import com.zaldenix.cet6.activity.protocol.blog.BlogListResponseNew;
import com.zaldenix.cet6.activity.setting.SettingConfig;
import com.zaldenix.cet6.activity.sqlite.db.Cet6DBHelper;
import com.zaldenix.cet6.activity.sqlite.mode.StudyRecordInfo;
import com.zaldenix.cet6.activity.sqlite.mode.TestRecord;
import com.zaldenix.cet6.activity.util.DownLoadAd;
import com.zaldenix.cet6.activity.util.DownLoadStatusCallBack;
import com.zaldenix.cet6.activity.util.FailOpera;
import com.zaldenix.cet6.activity.util.FileDownProcessBar;
import com.zaldenix.cet6.activity.util.GetDeviceInfo;
import com.zaldenix.cet6.activity.util.JsonUtil;
import com.zaldenix.cet6.activity.widget.permanentmenubar.PermanentMenuBar;
import com.zaldenix.cet6.frame.components.ConfigManager;
import com.zaldenix.cet6.frame.network.ClientSession;
import com.zaldenix.cet6.frame.network.IResponseReceiver;
import com.zaldenix.cet6.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet6.frame.protocol.BaseHttpResponse;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

/**
 * Acts as the version-check callback and as the click listener for all five tab layouts.
 */
public class MainActivity extends ActivityGroup implements AppUpdateCallBack, View.OnClickListener {

	/**
	 * Holds the decor view of the current tab's child activity; it is assigned only in initWidget,
	 * so setActivity must not run before initWidget.
	 */
	private ViewAnimator container = null;
	private Context mContext;
	private GetDeviceInfo gdi;
	private PermanentMenuBar pmb;
	/**
	 * Replaced in initWidget and read by index in studyHandler, so the indexes sent in messages
	 * refer to this list.
	 */
	private ArrayList<StudyRecordInfo> studyRecordList = new ArrayList<StudyRecordInfo>();
	/**
	 * The whole list goes into one upload request, and on success every entry in it is marked as
	 * uploaded.
	 */
	private ArrayList<TestRecord> testRecordList = new ArrayList<TestRecord>();
	private Cet6DBHelper cethelper;
	private JsonUtil jsonUtil;
	private String jsonStr = "";
	/**
	 * Filled with the local MAC address and sent with the test record upload.
	 */
	private String DeviceId = "";
	private String userName;
	private String userPwd;
	/**
	 * Set by appUpdateSave and read later by the update dialog and the downloaded file name.
	 */
	private String version_code;
	private String appUpdateUrl;
	private ProgressBar progressBar_downLoad;
	/**
	 * Starts at 0, so the first tab click always passes the check in setReadTab; clicking the tab
	 * that is already selected does nothing.
	 */
	private int curButtonId = 0;
	private LinearLayout questionbank, microclass, infomation, discover, me;
	private ArrayList<String> strYear = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		initMainTab();
		progressBar_downLoad = (ProgressBar) findViewById(R.id.progressBar_update);
		mContext = this;
		// Auto-login runs only when the setting is on and a user name is stored; the account
		// manager returns the name at index 0 and the password at index 1.
		if (SettingConfig.Instance().isAutoLogin()&&!ConfigManager.Instance().loadString("userName").equals("")) {
			String[] nameAndPwd = AccountManager.Instace(this)
					.getUserNameAndPwd();
			userName = nameAndPwd[0];
			userPwd = nameAndPwd[1];
			// The null third argument means the login result is not observed here.
			AccountManager.Instace(this).login(userName, userPwd, null);
		}
		
		
		// The helper must exist before getNewYears and initWidget, which both read from it.
		cethelper = new Cet6DBHelper(mContext);
		strYear = getNewYears();

		// Starts an asynchronous request; its result only decides whether splash images are
		// downloaded.
		changeWelcome();
		initWidget();

		checkAppUpdate();
		
		// The click goes through onClick to setReadTab, and because curButtonId is still 0 it
		// opens the question bank tab; this must follow initWidget because the container is set
		// there.
		questionbank.performClick();
	}

	private void initMainTab() {
		questionbank = (LinearLayout) findViewById(R.id.questionbank);
		microclass = (LinearLayout) findViewById(R.id.microclass);
		infomation = (LinearLayout) findViewById(R.id.infomation);
		discover = (LinearLayout) findViewById(R.id.discover);
		me = (LinearLayout) findViewById(R.id.me);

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

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent can track each visible session.
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	private void setReadTab(View v) {
		// Skips all work when the clicked view is the selected tab, so the child activity is not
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

			// All five labels and icons are reset to the unselected look first, so only the case
			// below has to highlight one tab.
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
			// An id not listed here leaves every tab unselected and curButtonId unchanged.
			switch (v.getId()) {
			case R.id.questionbank:
				curButtonId = v.getId();
				 t1.setTextColor(mContext.getResources().getColor(
				 R.color.orange));
				 iv1.setBackgroundResource(R.drawable.questionbank_press);
				setActivity(NewSelectYearActivity.class);
				break;
			case R.id.microclass:
				curButtonId = v.getId();
				t2.setTextColor(mContext.getResources().getColor(
						R.color.orange));
				iv2.setBackgroundResource(R.drawable.microclass_press);
				setActivity(MobClassListForCET6.class);
				break;
			case R.id.infomation:
				curButtonId = v.getId();
				t3.setTextColor(mContext.getResources().getColor(
						R.color.orange));
				iv3.setBackgroundResource(R.drawable.infomation_press);
				setActivity(BlogListActivityNew.class);
				break;
			case R.id.discover:
				curButtonId = v.getId();
				t4.setTextColor(mContext.getResources().getColor(
						R.color.orange));
				iv4.setBackgroundResource(R.drawable.discover_press);
				setActivity(DiscoverActivity.class);
				break;
			case R.id.me:
				curButtonId = v.getId();
				t5.setTextColor(mContext.getResources().getColor(
						R.color.orange));
				iv5.setBackgroundResource(R.drawable.me_press);
				setActivity(MoreActivity.class);
				break;
			}
		}
	}

	public ArrayList<String> getNewYears() {
		// Returns the list the database helper builds, without copying or filtering it.
		ArrayList<String> YearArrayList = cethelper.getYears();
		return YearArrayList;
	}

	public void checkAppUpdate() {
		// Results arrive later through appUpdateSave or appUpdateFaild on this activity.
		VersionManager.Instace(this).checkNewVersion(
				29, this);
	}

	@Override
	public void appUpdateSave(String version_code, String newAppNetworkUrl) {
		// Both fields are stored before the message is sent, because the handler and the download
		// read them.
		this.version_code = version_code;
		this.appUpdateUrl = newAppNetworkUrl;
		// Message 0 makes the handler show the update prompt.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void appUpdateFaild() {
		// Message 1 makes the handler hide the progress bar and report that the app is already
		// current.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void appUpdateBegin(String newAppNetworkUrl) {

	}

	/**
	 * Dispatches on msg.what: 0 asks the user to download a new version, 1 reports that no update
	 * is needed, 3 fetches the blog list into DataManager, and any other value is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The bar is shown as soon as the prompt appears, before the user confirms.
				progressBar_downLoad.setVisibility(View.VISIBLE);
				showAlertAndCancel(getResources().getString(
						R.string.about_update_alert_1)
						+ version_code
						+ getResources().getString(
								R.string.about_update_alert_2),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Sets the scale that the downloader fills before the download
								// starts.
								progressBar_downLoad.setMax(100);
								FileDownProcessBar fdpb = new FileDownProcessBar(
										MainActivity.this, progressBar_downLoad);
								// The saved file name is the fixed prefix followed by the new
								// version code.
								fdpb.downLoadApkFile(
										appUpdateUrl,
										"CET4_" + version_code,
										new DownLoadStatusCallBack() {

											@Override
											public void downLoadSuccess(
													String localFilPath) {
												progressBar_downLoad
														.setVisibility(View.INVISIBLE);
												// On success the bar is hidden and the downloaded
												// file is opened by its local path.
												FailOpera
														.Instace(
																MainActivity.this)
														.openFile(localFilPath);
											}

											@Override
											public void downLoadFaild(
													String errorInfo) {
												// On failure only a toast is shown, and the progress
												// bar stays visible.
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
			case 1:
				progressBar_downLoad.setVisibility(View.INVISIBLE);
				Toast.makeText(MainActivity.this,
						R.string.about_update_isnew, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				ClientSession.Instace().asynGetResponse(
						new BlogListRequestNew(null, null, null),
						new IResponseReceiver() {

							@Override
							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest request, int rspCookie) {
								BlogListResponseNew res = (BlogListResponseNew) response;
								// The shared blog list is replaced only when the result is
								// positive; otherwise the earlier list stays.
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
			default:
				break;
			}
		}
	};

	public void showAlertAndCancel(String msg,
			DialogInterface.OnClickListener listener) {
		// Builds a two-button dialog: the positive button runs the given listener, and the
		// negative button has an empty listener, so it only closes the dialog.
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getResources().getString(R.string.alert_title));
		alert.setMessage(msg);
		alert.setIcon(android.R.drawable.ic_dialog_alert);

		alert.setButton(getResources().getString(R.string.alert_btn_ok),
				listener);
		alert.setButton2(getResources().getString(R.string.alert_btn_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alert.show();
	}

	public void initWidget() {
		jsonUtil = new JsonUtil();
		Log.d("执行到的地方测试：", "获取将要上传的学习记录！！！！！！！");

		// Each pending study record gets its own message carrying its index; all are queued with
		// the same 1500 ms delay, so with three records the messages with index 0, 1 and 2 all
		// fire about 1.5 s from now, one after another.
		studyRecordList = cethelper.getWillUploadStudyRecord();

		for (int i = 0; i < studyRecordList.size(); i++) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = i;
			studyHandler.sendMessageDelayed(msg, 1500);
		}

		Log.d("执行到的地方测试：", "获取将要上传的做题记录！！！！！！！");
		// All pending test records are sent in a single request, unlike study records, which are
		// sent one per message.
		testRecordList = cethelper.getWillUploadTestRecord();
		gdi = new GetDeviceInfo(mContext);
		DeviceId = gdi.getLocalMACAddress();
		try {
			jsonStr = JsonUtil.buildJsonForTestRecord(testRecordList);

			try {
				// The JSON is URL-encoded as UTF-8 before it becomes a request parameter.
				jsonStr = URLEncoder.encode(jsonStr, "UTF-8");
				ClientSession.Instace().asynGetResponse(
						new UploadTestRecordRequest(jsonStr, DeviceId,
								"cet6"), new IResponseReceiver() {

							@Override
							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest request, int rspCookie) {
								UploadTestRecordResponse res = (UploadTestRecordResponse) response;
								// Only "1" marks records as uploaded, keyed by TestNumber and
								// TestTime; "0" and "-1" are only logged, and any other value is
								// ignored.
								if (res.result.equals("1")) {
									Log.d("上传做题记录", "上传成功");
									for (int i = 0; i < testRecordList.size(); i++) {
										cethelper.setTestRecordIsUpload(testRecordList.get(i).TestNumber
												+ "", testRecordList.get(i).TestTime);
									}
								} else if (res.result.equals("0")) {
									Log.d("上传做题记录", "上传错误");
								} else if (res.result.equals("-1")) {
									Log.d("上传做题记录", "上传异常");
								}
							}

						});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		container = (ViewAnimator) findViewById(R.id.containerBody);
		// With this set, the first view added is animated too, so the first tab also fades in.
		container.setAnimateFirstView(true);
	}

	public void setActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(mContext, cls);
		// Every tab uses the same id "0", so the local activity manager keeps a single child slot,
		// and switching tabs replaces the activity in it.
		Window window = getLocalActivityManager().startActivity(
				String.valueOf(0), intent);
		View views = null;
		if (window != null) {
			views = window.getDecorView();
		}

		// Views are swapped only when a window was returned; otherwise the previous tab stays on
		// screen.
		if (views != null) {
			// The old view is removed before the new one is added, so the animator holds one child
			// and showNext fades to it.
			container.removeAllViews();
			container.setInAnimation(AnimationUtils.loadAnimation(mContext,
					android.R.anim.fade_in));
			container.setOutAnimation(AnimationUtils.loadAnimation(mContext,
					android.R.anim.fade_out));
			container.addView(views);
			container.showNext();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on key down and delete on key up are routed to the current child activity, which
		// must extend BaseActivity or the cast fails; these events report as handled and never
		// reach the default dispatch.
		boolean handled = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			((BaseActivity) getLocalActivityManager().getCurrentActivity())
					.onKeyBackEvent(event);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_UP) {
			((BaseActivity) getLocalActivityManager().getCurrentActivity())
					.onKeyDellEvent(event);
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/**
	 * Chains three requests: sending 0 fetches part A, stores its answers, texts and explanations,
	 * then sends 1; part B does the same and sends 2; part C stores its data and ends. An error at
	 * any step logs and stops the chain.
	 */
	Handler newTestHandler1 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// The three requests in this chain pass the same second and third arguments
					// and differ only in the first, 1, 2 or 3.
					ExeProtocol.exe(new NewCet6TestARequest(1, 6, "2015061"),
							new ProtocolResponse() {
								@Override
								public void finish(BaseHttpResponse bhr) {
									Log.d("执行NewCet4TestARequest的Request：", "执行到此");
									NewCet6TestAResponse response = (NewCet6TestAResponse) bhr;
									Log.d("newTestHandler999999999999999999999999:", "onResponse中");
									for (int i = 0; i < response.answerABs.size(); i++) {
										Log.d("返回的结果！！！！：", response.answerABs.get(i).Sound);
									}
									cethelper.insertAnswerA(response.answerABs);
									cethelper.insertTextA(response.textAs);
									cethelper.insertExplain(response.explains);
									newTestHandler1.sendEmptyMessage(1);
								}
								@Override
								public void error() {
									Log.d("执行NewCet4TestARequest的Request：", "错误！！！！！！！！！");
								}
							});
					break;
				case 1:
					ExeProtocol.exe(new NewCet6TestBRequest(2, 6, "2015061"),
							new ProtocolResponse() {
								@Override
								public void finish(BaseHttpResponse bhr) {
									Log.d("执行NewCet4TestBRequest的Request：", "执行到此");
									NewCet6TestBResponse response = (NewCet6TestBResponse) bhr;
									Log.d("newTestHandler888888888888888888888888:", "onResponse中");
									for (int i = 0; i < response.answerABs.size(); i++) {
										Log.d("返回的结果！！！！：", response.answerABs.get(i).Sound);
									}
									cethelper.insertAnswerB(response.answerABs);
									cethelper.insertTextB(response.textBs);
									cethelper.insertExplain(response.explains);
									newTestHandler1.sendEmptyMessage(2);
								}
								@Override
								public void error() {
									Log.d("执行NewCet4TestBRequest的Request：", "错误！！！！！！！！！");
								}
							});
					break;
				case 2:
					ExeProtocol.exe(new NewCet6TestCRequest(3, 6, "2015061"),
							new ProtocolResponse() {
								@Override
								public void finish(BaseHttpResponse bhr) {
									Log.d("执行NewCet4TestCRequest的Request：", "执行到此");
									NewCet6TestCResponse response = (NewCet6TestCResponse) bhr;
									Log.d("newTestHandler777777777777777777777777777:", "onResponse中");
									for (int i = 0; i < response.answerCs.size(); i++) {
										Log.d("返回的结果！！！！：", response.answerCs.get(i).Sound);
									}
									cethelper.insertAnswerC(response.answerCs);
									cethelper.insertTextC(response.textCs);
									cethelper.insertExplain(response.explains);
								}
								@Override
								public void error() {
									Log.d("执行NewCet4TestCRequest的Request：", "错误！！！！！！！！！");
								}
							});
					break;
			}
		}
	};

	/**
	 * Follows the same A to B to C chain as newTestHandler1 but passes a different third argument
	 * to each request.
	 */
	Handler newTestHandler2 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					ExeProtocol.exe(new NewCet6TestARequest(1, 6, "2015062"),
							new ProtocolResponse() {
								@Override
								public void finish(BaseHttpResponse bhr) {
									Log.d("执行NewCet4TestARequest的Request：", "执行到此");
									NewCet6TestAResponse response = (NewCet6TestAResponse) bhr;
									Log.d("newTestHandler999999999999999999999999:", "onResponse中");
									for (int i = 0; i < response.answerABs.size(); i++) {
										Log.d("返回的结果！！！！：", response.answerABs.get(i).Sound);
									}
									cethelper.insertAnswerA(response.answerABs);
									cethelper.insertTextA(response.textAs);
									cethelper.insertExplain(response.explains);
									newTestHandler2.sendEmptyMessage(1);
								}
								@Override
								public void error() {
									Log.d("执行NewCet4TestARequest的Request：", "错误！！！！！！！！！");
								}
							});
					break;
				case 1:
					ExeProtocol.exe(new NewCet6TestBRequest(2, 6, "2015062"),
							new ProtocolResponse() {
								@Override
								public void finish(BaseHttpResponse bhr) {
									Log.d("执行NewCet4TestBRequest的Request：", "执行到此");
									NewCet6TestBResponse response = (NewCet6TestBResponse) bhr;
									Log.d("newTestHandler888888888888888888888888:", "onResponse中");
									for (int i = 0; i < response.answerABs.size(); i++) {
										Log.d("返回的结果！！！！：", response.answerABs.get(i).Sound);
									}
									cethelper.insertAnswerB(response.answerABs);
									cethelper.insertTextB(response.textBs);
									cethelper.insertExplain(response.explains);
									newTestHandler2.sendEmptyMessage(2);
								}
								@Override
								public void error() {
									Log.d("执行NewCet4TestBRequest的Request：", "错误！！！！！！！！！");
								}
							});
					break;
				case 2:
					ExeProtocol.exe(new NewCet6TestCRequest(3, 6, "2015062"),
							new ProtocolResponse() {
								@Override
								public void finish(BaseHttpResponse bhr) {
									Log.d("执行NewCet4TestCRequest的Request：", "执行到此");
									NewCet6TestCResponse response = (NewCet6TestCResponse) bhr;
									Log.d("newTestHandler777777777777777777777777777:", "onResponse中");
									for (int i = 0; i < response.answerCs.size(); i++) {
										Log.d("返回的结果！！！！：", response.answerCs.get(i).Sound);
									}
									cethelper.insertAnswerC(response.answerCs);
									cethelper.insertTextC(response.textCs);
									cethelper.insertExplain(response.explains);
								}
								@Override
								public void error() {
									Log.d("执行NewCet4TestCRequest的Request：", "错误！！！！！！！！！");
								}
							});
					break;
			}
		}
	};

	/**
	 * Follows the same chain again; besides its own third argument, its requests pass 4 instead of
	 * 6 as the second argument.
	 */
	Handler newTestHandler3 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					ExeProtocol.exe(new NewCet6TestARequest(1, 4, "2015063"),
							new ProtocolResponse() {
								@Override
								public void finish(BaseHttpResponse bhr) {
									Log.d("执行NewCet4TestARequest的Request：", "执行到此");
									NewCet6TestAResponse response = (NewCet6TestAResponse) bhr;
									Log.d("newTestHandler999999999999999999999999:", "onResponse中");
									for (int i = 0; i < response.answerABs.size(); i++) {
										Log.d("返回的结果！！！！：", response.answerABs.get(i).Sound);
									}
									cethelper.insertAnswerA(response.answerABs);
									cethelper.insertTextA(response.textAs);
									cethelper.insertExplain(response.explains);
									newTestHandler3.sendEmptyMessage(1);
								}
								@Override
								public void error() {
									Log.d("执行NewCet4TestARequest的Request：", "错误！！！！！！！！！");
								}
							});
					break;
				case 1:
					ExeProtocol.exe(new NewCet6TestBRequest(2, 4, "2015063"),
							new ProtocolResponse() {
								@Override
								public void finish(BaseHttpResponse bhr) {
									Log.d("执行NewCet4TestBRequest的Request：", "执行到此");
									NewCet6TestBResponse response = (NewCet6TestBResponse) bhr;
									Log.d("newTestHandler888888888888888888888888:", "onResponse中");
									for (int i = 0; i < response.answerABs.size(); i++) {
										Log.d("返回的结果！！！！：", response.answerABs.get(i).Sound);
									}
									cethelper.insertAnswerB(response.answerABs);
									cethelper.insertTextB(response.textBs);
									cethelper.insertExplain(response.explains);
									newTestHandler3.sendEmptyMessage(2);
								}
								@Override
								public void error() {
									Log.d("执行NewCet4TestBRequest的Request：", "错误！！！！！！！！！");
								}
							});
					break;
				case 2:
					ExeProtocol.exe(new NewCet6TestCRequest(3, 4, "2015063"),
							new ProtocolResponse() {
								@Override
								public void finish(BaseHttpResponse bhr) {
									Log.d("执行NewCet4TestCRequest的Request：", "执行到此");
									NewCet6TestCResponse response = (NewCet6TestCResponse) bhr;
									Log.d("newTestHandler777777777777777777777777777:", "onResponse中");
									for (int i = 0; i < response.answerCs.size(); i++) {
										Log.d("返回的结果！！！！：", response.answerCs.get(i).Sound);
									}
									cethelper.insertAnswerC(response.answerCs);
									cethelper.insertTextC(response.textCs);
									cethelper.insertExplain(response.explains);
								}
								@Override
								public void error() {
									Log.d("执行NewCet4TestCRequest的Request：", "错误！！！！！！！！！");
								}
							});
					break;
			}
		}
	};

	/**
	 * Uploads the one study record whose index arrives in msg.obj; only message 1 is acted on.
	 */
	Handler studyHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The boxed index is turned into a string and parsed back to an int, so msg.obj must
			// hold a whole number.
			int index = Integer.parseInt(msg.obj + "");
			switch (msg.what) {
			case 1:
				// Kept final so the response callback can read the same record after the request
				// returns.
				final StudyRecordInfo record = studyRecordList.get(index);
				ClientSession.Instace().asynGetResponse(
						new UploadStudyRecordRequest(record), new IResponseReceiver() {

							@Override
							public void onResponse(BaseHttpResponse bhr,
									BaseHttpRequest request, int rspCookie) {

								Log.d("UploadStudyRecordRequest response得到结果",
										"UploadStudyRecordRequest的内容");
								UploadStudyRecordResponse response = (UploadStudyRecordResponse) bhr;
								// On "1" the record is marked uploaded by its appId and BeginTime;
								// any other result changes nothing locally.
								if (response.result.equals("1")) {
									Log.d("UploadStudyRecordResponse的结果为1",
											"结果为1");
									cethelper.setIsUpload(record.appId, record.BeginTime);
								}
							}

						}, null, null);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Treats the user as paid when the local record reads "1" and the signature check passes;
	 * otherwise it asks PayManager to check the payment record and sets the shared flag in the
	 * callback.
	 */
	private void checkPaidSingle() {
		PayDBHelper helper = new PayDBHelper(mContext);
		String paid = helper.getPaidByUidYear("localUser",
				PayManager.productId);
		Log.e("########", paid);
		// Either a missing local payment or a failed signature check sends the check to
		// PayManager, as the existing comment notes.
		if (!paid.equals("1")
				|| !PayManager.Instance(mContext).checkSign("localUser",
						PayManager.productId)) { // 没有本地支付记录//没有匹配通过
			PayManager.Instance(mContext).checkPaidRecord("localUser",
					PayManager.productId, new OnResultListener() {

						@Override
						public void OnSuccessListener(String str) {
							AccountManager.Instace(mContext).isPaidSubscribers = true;

						}

						@Override
						public void OnFailureListener(String str) {
							AccountManager.Instace(mContext).isPaidSubscribers = false;

						}
					});
		} else {
			AccountManager.Instace(mContext).isPaidSubscribers = true;
		}
	}

	/* 改变开屏广告（若有必要的话） */
	private void changeWelcome() {
		// Fetches splash image data, then compares the dates in the response with the last update
		// date stored under "updateAD".
		Log.e("执行ChangeWelcome", "执行ChangeWelcome");
		ExeProtocol.exe(new AdRequest(), new ProtocolResponse() {
			@Override
			public void finish(BaseHttpResponse bhr) {
				AdResponse response = (AdResponse) bhr;
				Date curDate = new Date();
				// The date pattern has no time part, so each parsed date is midnight of its day,
				// while curDate includes the current time.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Date lastUpdateTime = curDate;// 如果没有初始化一个默认值，在curDate的基础上进行初始化
				try {
					// 获取上一次广告图片更新的时间，从配置文件中
					String lastTimeStr = ConfigManager.Instance().loadString("updateAD");
					if (lastTimeStr != null) {
						lastUpdateTime = df.parse(lastTimeStr);
					}
					// 只有广告图片更新时间在本地的上一次广告图片更新时间之后才更新广告图片
					if (!response.adPicTime.equals("")) {
						Date adPicTime = df.parse(response.adPicTime);
						if (lastUpdateTime.getTime() <= adPicTime.getTime()) {
							// 广告图片有效时间已经到
							if (adPicTime.getTime() <= curDate.getTime()) {
								// The second argument tags the download, "ad" here and "base"
								// below.
								new DownLoadAd().execute(response.adPicUrl, "ad");
								Log.d("广告图片路径：", response.adPicUrl);
							}
							// Base图片有效时间已经到
							if (!response.basePicTime.equals("")
									&& df.parse(response.basePicTime).getTime() <= curDate.getTime()) {
								new DownLoadAd().execute(response.basePicUrl, "base");
								Log.d("Base图片路径：", response.basePicUrl);
							}
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error() {
				Log.d("下载出错", "下载广告图片出错");
			}
		});
	}
}
