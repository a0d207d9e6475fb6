/*
 * Runs one listening section of an exam: each question is a page of a view pager, the section's
 * dialogue audio plays with synchronised subtitles, and the user can look up a selected word,
 * collect a question, and submit the answer sheet for scoring. Question, dialogue and explanation
 * data come from the DataManager singleton's sectionAnswerA, sectionAtext and explains lists,
 * matched to each other by question Number. Changing page picks the matching dialogue entry and,
 * if its local audio file differs from the one loaded, stops the Player and reloads it. Pauses
 * from the play button or the page adapter, taps on the page arrows, playback failure or
 * completion, and finish each save the shared StudyRecordInfo locally and post a record built from
 * it to studyHandler, which uploads it 1.5 s later. Submitting the sheet switches the pager to an
 * answer-revealing adapter, saves and uploads one TestRecord per question, and stores a percentage
 * score.
 */
package com.zaldenix.cet6.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.zaldenix.cet6.R;
import com.zaldenix.cet6.activity.adapter.SheetAnswerAdapter;
import com.zaldenix.cet6.activity.adapter.ViewPagerAdapter;
import com.zaldenix.cet6.activity.manager.AccountManager;
import com.zaldenix.cet6.activity.protocol.DictRequest;
import com.zaldenix.cet6.activity.protocol.DictResponse;
import com.zaldenix.cet6.activity.protocol.UploadStudyRecordRequest;
import com.zaldenix.cet6.activity.protocol.UploadStudyRecordResponse;
import com.zaldenix.cet6.activity.protocol.UploadTestRecordRequest;
import com.zaldenix.cet6.activity.protocol.UploadTestRecordResponse;
import com.zaldenix.cet6.activity.protocol.WordUpdateRequest;
import com.zaldenix.cet6.activity.protocol.WordUpdateResponse;
import com.zaldenix.cet6.activity.sqlite.db.Cet6DBHelper;
import com.zaldenix.cet6.activity.sqlite.db.DBOpenHelper;
import com.zaldenix.cet6.activity.sqlite.mode.AnswerAB;
import com.zaldenix.cet6.activity.sqlite.mode.Collection;
import com.zaldenix.cet6.activity.sqlite.mode.Explain;
import com.zaldenix.cet6.activity.sqlite.mode.Score;
import com.zaldenix.cet6.activity.sqlite.mode.StudyRecordInfo;
import com.zaldenix.cet6.activity.sqlite.mode.SubTextAB;
import com.zaldenix.cet6.activity.sqlite.mode.TestRecord;
import com.zaldenix.cet6.activity.sqlite.mode.TextAB;
import com.zaldenix.cet6.activity.sqlite.mode.Word;
import com.zaldenix.cet6.activity.sqlite.op.LocalInfoOP;
import com.zaldenix.cet6.activity.sqlite.op.WordOp;
import com.zaldenix.cet6.activity.util.BatchDownloadUtil;
import com.zaldenix.cet6.activity.util.BathDownLoadStatusCallBack;
import com.zaldenix.cet6.activity.util.CallPlatform;
import com.zaldenix.cet6.activity.util.CheckNetWork;
import com.zaldenix.cet6.activity.util.DownloadInfo;
import com.zaldenix.cet6.activity.util.GetDeviceInfo;
import com.zaldenix.cet6.activity.util.JsonUtil;
import com.zaldenix.cet6.activity.util.OnDownloadCancelEvent;
import com.zaldenix.cet6.activity.util.OnPausedPlayerListener;
import com.zaldenix.cet6.activity.util.OnPlayStateChangedListener;
import com.zaldenix.cet6.activity.util.Player;
import com.zaldenix.cet6.activity.util.ScreenShot;
import com.zaldenix.cet6.activity.util.ShareDialog;
import com.zaldenix.cet6.activity.widget.slidingdrawerpanel.widget.Panel;
import com.zaldenix.cet6.activity.widget.subtitle.Subtitle;
import com.zaldenix.cet6.activity.widget.subtitle.SubtitleSum;
import com.zaldenix.cet6.activity.widget.subtitle.SubtitleSynView;
import com.zaldenix.cet6.activity.widget.subtitle.TextPageSelectTextCallBack;
import com.zaldenix.cet6.activity.widget.viewpager.DelayFlipViewPager;
import com.zaldenix.cet6.activity.widget.viewpager.listener.OnItemOperaListener;
import com.zaldenix.cet6.frame.components.ConfigManager;
import com.zaldenix.cet6.frame.network.ClientSession;
import com.zaldenix.cet6.frame.network.IResponseReceiver;
import com.zaldenix.cet6.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet6.frame.protocol.BaseHttpResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Implements OnPlayStateChangedListener so the Player can report failure and completion back here,
 * and Panel.OnPanelListener so opening the answer-sheet drawer recomputes the answered percentage.
 */
public class SectionAactivity extends Activity implements OnPlayStateChangedListener, Panel.OnPanelListener {
	/**
	 * The three content panels switched by panelSwitchClick; each switch makes one visible and
	 * hides the other two.
	 */
	private View originalTextPanel;
	private View questionsPanel;
	private View analyzePanel;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * One page per entry of sectionAnswerA, so a page index is also an index into that list.
	 */
	private DelayFlipViewPager viewPager;
	/**
	 * Replaced by a new adapter when the sheet is submitted; the page listener, the play button
	 * and finish read whichever instance is current.
	 */
	private ViewPagerAdapter vpa;

	private String mExamTime = "";// 听力试题的年份
	private String mSection = "";// 听力section
	private String mTestFlag = "";// 运行该Activity的标志。从收藏启动时值为collection
	private String title = "";// 界面左上侧显示的标题
	/**
	 * Question Number passed in the "TestNumber" extra; in collection mode it goes through
	 * Integer.parseInt, so a non-numeric value throws in onCreate.
	 */
	private String mTestNumOfCollection = "";

	/**
	 * Created on the first successful play click and null before that, which is why most callbacks
	 * check it before use.
	 */
	private Player mPlayer;
	// 底部面板,内部元素的声明
	private SeekBar playSeekBar;
	private Button btnPlay;
	private String strCurNum = "";
	/**
	 * Bottom-bar label: for section A "current/last", e.g. question 3 in a list whose last Number
	 * is 8 gives "3/8"; for section B it becomes the dialogue's sound name without ".mp3".
	 */
	private String strTotalNum = "";
	private TextView btnNum; // 显示当前的播放题号
	private Button btnCollect; // 收藏
	/**
	 * Once true, the submit button does nothing and updateSheetCard stops refreshing the grid;
	 * collection mode sets it before the sheet is built.
	 */
	private boolean isAnswerEnd = false;
	private Button btnTitleBack; // 返回

	private boolean bInitPlayFile = false;// 是否执行播放初始化，如果值为false，则执行；如果值为true，不再执行，直接点击播放即可。
	private SubtitleSynView subtitleSynView; // 字幕显示view
	
	//考试时长推送 
	private String BeginTime;// 开始做单项听力考试的时间 
	private String EndTime;// 结束做完单项听力考试的时间
	/**
	 * Shared, mutable study segment: BeginTime is set whenever playback starts, and EndTime,
	 * EndFlg, IsUpload and TestNumber whenever a segment is closed; each close posts a new
	 * StudyRecordInfo constructed from it.
	 */
	private StudyRecordInfo studyRecordInfo = null;// 本次单项听力考试的信息
	private GetDeviceInfo getDeviceInfo = null;// 获取手机信息的类
	private String LessonId;// 属于那一节的听力考试内容
	private LocalInfoOP localInfoOp;// 本地信息数据库操作帮助类

	// 界面左上侧标题
	private TextView textViewTitle;
	// 广告
	private AdView adView;
	private LinearLayout adViewLayout;
	// 当前题的语音答案和对话音频
	private AnswerAB curAnswerAB = new AnswerAB();// 当前答案语音和所属对话语音
	/**
	 * Dialogue entry whose Number matches the current question; its localSound is the file the
	 * Player loads and its subTexts feed the subtitle view.
	 */
	private TextAB curTextSecA = new TextAB();// 当时对话语音
	private Explain curExplain = new Explain();
	private ArrayList<TestRecord> testRecordList = null;// TestRecord列表
	/**
	 * One object reused for every question in fraction(); each loop pass overwrites its fields
	 * before saving and uploading.
	 */
	private TestRecord testRecord = null;// 某套试题的考试记录信息

	private ImageView indicator_left;
	private ImageView indicator_right;
	/**
	 * Counts idle scroll states while the last page is shown; a settling scroll resets it to 0.
	 */
	private int lastIntoCount;

	// 答题卡
	private Panel topPanel; // 抽屉滑块
	private RelativeLayout sheetPanel; // 布局容器
	private TextView userNameTextView; // 用户名
	private Button subAnswerBtn; // 提交
	private GridView sheetCardGV; // 答题卡
	private SheetAnswerAdapter saAdapter; // 答题卡的适配器
	private View interpertatiorPanel;// 用户选择单词后的释义弹出框
	private TextView key;
	private TextView pron;
	private TextView def;
	private Typeface mFace;
	private Button add_word_translate;
	/**
	 * Set by the dictionary response callback, then read by showWordDefInfo and by the add-word
	 * button.
	 */
	private Word selectCurrWordTemp;
	private String selectText;
	private ProgressBar progressBar_get_Interperatatior;

	// 标题栏的按钮
	private Button originalTextBtn;// “原文”按钮
	private Button questionsPanelBtn;// “问题”按钮
	private Button analyzeBtn;// “解析”按钮
	private TextView analyzeTextView;// 解析的文本显示控件
	/**
	 * Subtitle paragraph for the current play position, refreshed once a second by runnable; 0
	 * means no paragraph and skips the sync.
	 */
	private int currParagraph;
	// 文件下载
	private static final String APP_PATH = "/cet6"; // 应用目录
	private static final String FILE_DOWNLOAD_PATH = APP_PATH + "/audio";
	/**
	 * Prefix on downloaded file names; getLocalPath and the existence check in
	 * dataConversionAndBeginDownload both build <external
	 * storage>/cet6/audio/<dir>/temp_audio_<name>.mp3.
	 */
	private static final String FILE_DOWNLOAD_TAG = "temp_audio_";
	/**
	 * Incremented for each expected file missing on disk; a value above 0 starts the batch
	 * download.
	 */
	private int noDownloadFileCount;
	private ImageView iv_share;
	private ImageView saveLocal;
	/**
	 * Passed to CallPlatform as the share type.
	 */
	private static final int AUDIO_SHARE = 1; // 分享标记：音频分享
	private Context mContext; // 上下文对象
	public Cet6DBHelper cetHelper;
	/**
	 * Built from the current dialogue's subTexts by setSubtitleSum; null until refSubtitleSynView
	 * runs, which the sync runnable checks.
	 */
	public SubtitleSum subtitleSum;

	public JsonUtil jsonUtil;

	private String PackName;
	private TextView tv_testNum;
	private String TestNumber;
	private String updateTime;
	private GetDeviceInfo gdi;
	private String jsonStr = "";
	private String DeviceId = "";
	private MyPhoneStateListener phoneStateListener;
	/**
	 * Makes the autoplay in onWindowFocusChanged happen only once per activity instance.
	 */
	private boolean bFocusPlayInit = false;

	/**
	 * Order matters here: DataManager lists must already be filled, and setCurrentItem(iTemp)
	 * triggers onPageSelected, which writes to tv_testNum, btnNum and the indicators, so those
	 * views are found before that call.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;// 对应mContext.getAssets()
		setContentView(R.layout.activity_sectiona);

		cetHelper = new Cet6DBHelper(mContext);
		localInfoOp = new LocalInfoOP(mContext);

		getDeviceInfo = new GetDeviceInfo(mContext);
		// 记录单项听力考试信息
		testRecordList = new ArrayList<TestRecord>();
		testRecord = new TestRecord();
		// The test record's start time is taken once, at creation; fraction later fills the
		// per-question fields.
		testRecord.BeginTime = getDeviceInfo.getCurrentTime();
		// 考试的用户，用uid来区别，默认为0
		if (AccountManager.Instace(mContext).checkUserLogin())
			testRecord.uid = AccountManager.Instace(mContext).userId;
		else
			testRecord.uid = "0";
		// Needs the content view already set, since it adds the banner into the play-control
		// layout.
		initAD(); // 初始化广告

		// 如果是从收藏传过来，则直接显示答案
		if (mTestFlag.equals("collection")) {
			isAnswerEnd = true;
			topPanel.setVisibility(View.GONE);
		}
		
		// 获取启动参数
		Bundle extras = getIntent().getExtras();
		// Expected extras are examtime, section, testFlag and TestNumber; examtime also serves as
		// LessonId below.
		mExamTime = extras.getString("examtime");
		mSection = extras.getString("section");
		mTestFlag = extras.getString("testFlag");
		mTestNumOfCollection = extras.getString("TestNumber");
		
		// For example an examtime of "201006" and section "A" give "201006 section A".
		title =  mExamTime + " section " + mSection;
		
		textViewTitle = (TextView) findViewById(R.id.textViewSectionTitle);
		textViewTitle.setText(title); 
		
		// 来电话时暂停,去电话时继续
		TelephonyManager tpm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateListener = new MyPhoneStateListener();
		tpm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		//考试时长统计
		LessonId = extras.getString("examtime");
		getDeviceInfo = new GetDeviceInfo(mContext);
		// 记录单项听力考试信息，本地保存并用于上推学习记录
		studyRecordInfo = new StudyRecordInfo();
		// appId is later the key, together with BeginTime, that marks an uploaded record in
		// setIsUpload.
		studyRecordInfo.appId = "208";
		studyRecordInfo.appName = "cet6";
		studyRecordInfo.Lesson = "英语六级听力";
		studyRecordInfo.IP = getDeviceInfo.getLocalIPAddress();
		studyRecordInfo.DeviceId = getDeviceInfo.getLocalMACAddress();
		studyRecordInfo.Device = getDeviceInfo.getLocalDeviceType();
		studyRecordInfo.LessonId = LessonId;
		studyRecordInfo.updateTime = "   ";
		studyRecordInfo.EndFlg = " ";
		// 考试的用户，用uid来区别，默认为0
		if (AccountManager.Instace(mContext).checkUserLogin())
			studyRecordInfo.uid = AccountManager.Instace(mContext).userId;
		else
			studyRecordInfo.uid = "0";

		indicator_left = (ImageView) findViewById(R.id.indicator_left);
		indicator_right = (ImageView) findViewById(R.id.indicator_right);
		// Hidden at start because the pager opens on page 0; onPageSelected then keeps both arrows
		// in step with the position.
		indicator_left.setVisibility(View.INVISIBLE);
		// Closes the current study segment (save locally, queue an upload in 1.5 s), moves one
		// page back, then opens a new segment with a fresh BeginTime.
		indicator_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
 				EndTime=getDeviceInfo.getCurrentTime();
				studyRecordInfo.EndFlg="0";
				studyRecordInfo.EndTime = EndTime;
				studyRecordInfo.IsUpload = false;
				studyRecordInfo.TestNumber=curAnswerAB.Number+"";
				Log.d("Cet4 saveStudyRecord", "执行插入1");
				cetHelper.saveStudyRecord(studyRecordInfo);
				Log.d("执行到的地方测试：","获取将要上传的学习记录！！！！！！！");
				Message msg=new Message();
				msg.what=1;
				msg.obj=new StudyRecordInfo(studyRecordInfo);
				// studyHandler handles what == 1 by sending the record to the server.
				studyHandler.sendMessageDelayed(msg, 1500);
				
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
				BeginTime=getDeviceInfo.getCurrentTime();//考试开始的开始时间
				studyRecordInfo.BeginTime = BeginTime;
			}
		});
		// Same segment close and reopen as the left arrow, moving one page forward.
		indicator_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				EndTime=getDeviceInfo.getCurrentTime();
				studyRecordInfo.EndTime = EndTime;
				studyRecordInfo.EndFlg="0";
				studyRecordInfo.IsUpload = false;
				studyRecordInfo.TestNumber=curAnswerAB.Number+"";
				Log.d("Cet4 saveStudyRecord", "执行插入2");
				cetHelper.saveStudyRecord(studyRecordInfo);
				Log.d("执行到的地方测试：","获取将要上传的学习记录！！！！！！！");
				Message msg=new Message();
				msg.what=1;
				msg.obj=new StudyRecordInfo(studyRecordInfo);
				studyHandler.sendMessageDelayed(msg, 1500);
				
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
				BeginTime=getDeviceInfo.getCurrentTime();//考试开始的开始时间
				studyRecordInfo.BeginTime = BeginTime;
			}
		});

		// 初始化分享按钮和原文、问题、解析等按钮事件
		initView();
		originalTextPanel = (View) findViewById(R.id.relativeLayout_originalText);
		questionsPanel = (View) findViewById(R.id.relativeLayout_questions);
		analyzePanel = (View) findViewById(R.id.relativeLayout_analyze);
		// tabMenuArr order is source text, questions, analysis; currentID indexes the same array.
		originalTextBtn = (Button) findViewById(tabMenuArr[0]);// “原文”按钮
		questionsPanelBtn = (Button) findViewById(tabMenuArr[1]);// “问题”按钮
		analyzeBtn = (Button) findViewById(tabMenuArr[2]);// “解析”按钮
		originalTextBtn.setOnClickListener(panelSwitchClick);
		questionsPanelBtn.setOnClickListener(panelSwitchClick);
		analyzeBtn.setOnClickListener(panelSwitchClick);
		analyzeTextView = (TextView) findViewById(R.id.analyze_textView);

		viewPager = (DelayFlipViewPager) findViewById(R.id.viewpager_questions);
		// 初始化ViewPagerAdapter
		// 如果从收藏传过来，则执行以下代码进行适当的初始化
		if (mTestFlag.equals("collection")) {
			vpa = new ViewPagerAdapter(mContext, DataManager.Instance().sectionAnswerA, true, new OnItemOperaListener() {

				@Override
				public void onItemOpera(int pos) {
					// Re-setting the adapter rebuilds the page views; setCurrentItem(pos, false)
					// then restores the page without animation.
					viewPager.setAdapter(vpa);
					viewPager.setCurrentItem(pos, false);
					vpa.notifyDataSetChanged();
				}
			}, new OnPausedPlayerListener() {
				@Override
				public void OnPausedPlayer() {
					if (mPlayer != null && mPlayer.isPlaying()) {
						mPlayer.pause();
						btnPlay.setBackgroundResource(R.drawable.playbtn);
						EndTime=getDeviceInfo.getCurrentTime();
						studyRecordInfo.EndTime = EndTime;
						studyRecordInfo.EndFlg="0";
						studyRecordInfo.IsUpload = false;
						studyRecordInfo.TestNumber=curAnswerAB.Number+"";
						Log.d("Cet4 saveStudyRecord", "执行插入3");
						cetHelper.saveStudyRecord(studyRecordInfo);
						Log.d("执行到的地方测试：","获取将要上传的学习记录！！！！！！！");
						Message msg=new Message();
						msg.what=1;
						msg.obj=new StudyRecordInfo(studyRecordInfo);
						studyHandler.sendMessageDelayed(msg, 1500);
					}
				}

				@Override
				public void OnContinuePlayer() {
					if (mPlayer != null && !mPlayer.isPlaying()) {
						mPlayer.play();
						btnPlay.setBackgroundResource(R.drawable.pause_cet4);
						BeginTime=getDeviceInfo.getCurrentTime();//考试开始的开始时间
						studyRecordInfo.BeginTime = BeginTime;
					}
				}
			});
		}
		// 正常的方式启动
		else
			vpa = new ViewPagerAdapter(mContext, this, DataManager.Instance().sectionAnswerA, mSection, new OnPausedPlayerListener(){

				@Override
				public void OnPausedPlayer() {
					// Also requires the Player's mediaPlayer to exist before calling isPlaying.
					if (mPlayer != null && mPlayer.mediaPlayer != null && mPlayer.isPlaying()) {
						mPlayer.pause();
						btnPlay.setBackgroundResource(R.drawable.playbtn);
						EndTime=getDeviceInfo.getCurrentTime();
						studyRecordInfo.EndTime = EndTime;
						studyRecordInfo.EndFlg="0";
						studyRecordInfo.IsUpload = false;
						studyRecordInfo.TestNumber=curAnswerAB.Number+"";
						Log.d("Cet4 saveStudyRecord", "执行插入4");
						cetHelper.saveStudyRecord(studyRecordInfo);
						Log.d("执行到的地方测试：","获取将要上传的学习记录！！！！！！！");
						Message msg=new Message();
						msg.what=1;
						msg.obj=new StudyRecordInfo(studyRecordInfo);
						studyHandler.sendMessageDelayed(msg, 1500);
					}
				}

				@Override
				public void OnContinuePlayer() {
					if (mPlayer != null && !mPlayer.isPlaying()) {
						mPlayer.play();
						btnPlay.setBackgroundResource(R.drawable.pause_cet4);
						BeginTime=getDeviceInfo.getCurrentTime();//考试开始的开始时间
						studyRecordInfo.BeginTime = BeginTime;
					}
				}
			});
		
		viewPager.setAdapter(vpa);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// Tracing it: reaching the last page by a settling scroll resets the count to 0
				// and the following idle makes it 1, so no toast appears; a later idle there with
				// no settle in between makes it 2 and shows "last question".
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					if(viewPager.getCurrentItem() == vpa.getCount() - 1){
						lastIntoCount++;
					}
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					lastIntoCount = 0;
					break;
				default:
					break;
				}
				if(lastIntoCount > 1 && state == ViewPager.SCROLL_STATE_IDLE){
					Toast.makeText(mContext, "已经是最后一题！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Nothing to show for an empty or missing question list.
				if (DataManager.Instance().sectionAnswerA == null || DataManager.Instance().sectionAnswerA.size() == 0)
					return;
				curAnswerAB = DataManager.Instance().sectionAnswerA.get(position);// 获取当前页的试题A对象
				String str = "第"+curAnswerAB.Number+"题";
				tv_testNum.setText(str);
				// 当前题号/总题号
				strTotalNum = curAnswerAB.Number + "/" + DataManager.Instance().sectionAnswerA.get(DataManager.Instance().sectionAnswerA.size() - 1).Number;
				// 切换一次页面，对应的听力xml文件也检查切换一次。
				for (int i = 0; i < DataManager.Instance().sectionAtext.size(); i++) {
					if (curAnswerAB.Number == DataManager.Instance().sectionAtext.get(i).Number) {
						// When the dialogue entry has no Sound of its own, it takes the question's
						// Sound; this writes into the shared DataManager entry.
						if (DataManager.Instance().sectionAtext.get(i).Sound == null || DataManager.Instance().sectionAtext.get(i).Sound.length() == 0) {
							if (!curTextSecA.Sound.equals(curAnswerAB.Sound)) {
								curTextSecA = DataManager.Instance().sectionAtext.get(i);
								curTextSecA.Sound = curAnswerAB.Sound;
								// For example examtime "201006" and Sound "a.mp3" give <external
								// storage>/cet6/audio/201006/a.mp3.
								curTextSecA.localSound = Environment.getExternalStorageDirectory() + "/cet6/audio/" + mExamTime + "/" + curTextSecA.Sound;
								Log.e("SectionActivity__localSound", curTextSecA.localSound);
							}
						} else {
							if (!curTextSecA.Sound.equals(curAnswerAB.Sound)) {
								curTextSecA = DataManager.Instance().sectionAtext.get(i);
								curTextSecA.localSound = Environment.getExternalStorageDirectory() + "/cet6/audio/" + mExamTime + "/" + curTextSecA.Sound;
								Log.e("SectionActivity__localSound", curTextSecA.localSound);
							}
						}
						break;
					}
				}
				changeAnalyze();
				// 对应点击题库后初始化播放栏的播放文件地址
				if (mPlayer != null) {
					Log.e("$$$$$$$$$$$$$$$", mPlayer.getAudioUrl() + "   " + curTextSecA.localSound);
					// An empty or null URL means no file has been loaded yet, so nothing is
					// restarted.
					if (mPlayer.getAudioUrl() != null && !mPlayer.getAudioUrl().equals("") && !mPlayer.getAudioUrl().equals(curTextSecA.localSound)) {
						bInitPlayFile = false;
						mPlayer.stop();
						vpa.setMediaStopped();
						btnPlay.setBackgroundResource(R.drawable.playbtn);
						if (playSeekBar != null) {
							playSeekBar.setProgress(0);
						}
						playAudio.sendEmptyMessage(0);
						refSubtitleSynView();
					}
				}

				// Runs on every page change, even when the section audio keeps playing.
				vpa.setMediaStopped();
				if (mSection.equalsIgnoreCase("B")) {
					strTotalNum = curTextSecA.Sound.replace(".mp3", "");
				}

				btnNum.setText(strTotalNum);
				
				// With a single page, position 0 matches first, so the right arrow stays visible.
				if(position == 0){
					indicator_left.setVisibility(View.INVISIBLE);
					indicator_right.setVisibility(View.VISIBLE);
				}else if(position == vpa.getCount() - 1){
					indicator_left.setVisibility(View.VISIBLE);
					indicator_right.setVisibility(View.INVISIBLE);
				}else{
					indicator_left.setVisibility(View.VISIBLE);
					indicator_right.setVisibility(View.VISIBLE);
				}
			}
		});

		// 底部面板
		playSeekBar = (SeekBar) findViewById(R.id.play_seekbar);
		playSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		btnNum = (TextView) findViewById(R.id.btnNum);
		btnPlay = (Button) findViewById(R.id.buttonPlay);
		btnPlay.setOnClickListener(btnPlayClick);

		// In collection mode the page is the one whose Number equals the passed TestNumber; the
		// last match wins, and with no match the first page is used.
		int iTemp = 0;
		// 对应点击收藏而打开的
		if (mTestFlag.equals("collection")) {
			for (int i = 0; i < DataManager.Instance().sectionAnswerA.size(); i++) {
				if (DataManager.Instance().sectionAnswerA.get(i).Number == Integer.parseInt(mTestNumOfCollection)) {
					iTemp = i;
				}
			}
		}
		curAnswerAB = DataManager.Instance().sectionAnswerA.get(iTemp);// 获取当前页的试题A对象

		// No break here, so the last dialogue entry with this Number is kept.
		for (int i = 0; i < DataManager.Instance().sectionAtext.size(); i++) {
			if (curAnswerAB.Number == DataManager.Instance().sectionAtext.get(i).Number) {
				curTextSecA = DataManager.Instance().sectionAtext.get(i);
			}
		}
		changeAnalyze();
		subtitleSynView = (SubtitleSynView) findViewById(R.id.subtitleSynView);
		// Bottom label for the first shown page; section B shows the dialogue's sound name instead
		// of "n/last".
		viewPager.setCurrentItem(iTemp); // 重要，执行此语句会触发页面切换事件

		String strTestNum = "";
		if (mSection.equalsIgnoreCase("A")) {
			strTestNum = curAnswerAB.Number + "/" + DataManager.Instance().sectionAnswerA.get(DataManager.Instance().sectionAnswerA.size() - 1).Number;
		} else if (mSection.equalsIgnoreCase("B")) {
			strTestNum = curTextSecA.Sound.replace(".mp3", "");
		}
		btnNum.setText(strTestNum);

		btnCollect = (Button) findViewById(R.id.buttonCollect); // 收藏按钮
		btnCollect.setOnClickListener(btnCollect_click);
		btnTitleBack = (Button) findViewById(R.id.buttonTitleBack);
		btnTitleBack.setOnClickListener(btnTitleBack_click);

		initGetWordMenu();// 取词初始化设置
		// 一秒钟执行一次线程
		handler.postDelayed(runnable, 1000);

		topPanel = (Panel) findViewById(R.id.topPanel);
		topPanel.setOnPanelListener(this);
		topPanel.setInterpolator(null);

		// 如果从收藏过来，则不能显示topPanel
		if (mTestFlag.equals("collection")) {
			isAnswerEnd = true;
			topPanel.setVisibility(View.GONE);
		}

		// 初始化答题卡
		initSheet();
		// 初始化字幕文件
		refSubtitleSynView();
		// 设置听力文件本地保存路径
		initLocalTextPath();
		// 初始化答案音频的本地保存路径
		initAnswerTextPath();
		// 从Viewpager更新布局界面
		vpa.notifyDataSetChanged();
	}

	/**
	 * The share button takes a screenshot first and then opens the platform chooser.
	 */
	private void initView() {
		tv_testNum = (TextView) findViewById(R.id.tv_testNum);
		// 分享
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ScreenShot.shoot(SectionAactivity.this);
				displayShareDialog();
			}
		});
	}

	/**
	 * 显示分享对话框
	 */
	private void displayShareDialog() {
		// Each chosen item's map is handed to CallPlatform with the current question, title and
		// section, and the dialog closes.
		final ShareDialog shareDialog = new ShareDialog(mContext);
		shareDialog.setCancelButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
			}
		});

		// 点击分享对话框中的任一项，调用对应的分享平台
		shareDialog.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
				new CallPlatform(item, curAnswerAB, mContext, title, mSection, AUDIO_SHARE);
				shareDialog.dismiss();
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only the first focus gain acts: it presses the questions tab and sends one play click,
		// which initialises playback.
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus || bFocusPlayInit)
			return;
		bFocusPlayInit = true;
		// curBtn starts at 0, so this click is not ignored by panelSwitchClick and the questions
		// panel is shown.
		questionsPanelBtn.performClick();
		playAudio.sendEmptyMessage(0);
	}

	// 延时执行开始播放线程，确保xml数据初始化完之后，再执行播放初始化
	Handler playAudio = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			btnPlay.performClick();
			BeginTime=getDeviceInfo.getCurrentTime();//考试开始的开始时间
			studyRecordInfo.BeginTime = BeginTime;
		}
	};

	/**
	 * For example examtime "201006" and Number 5 give <external storage>/cet6/audio/201006/Q5.mp3.
	 */
	private void initAnswerTextPath() {
		for (AnswerAB temp : DataManager.Instance().sectionAnswerA) {
			temp.localSound = Environment.getExternalStorageDirectory() + "/cet6/audio/" + mExamTime + "/" + "Q" + temp.Number + ".mp3";
			Log.e("localAnswearSound", temp.localSound);
		}
	}

	private void initLocalTextPath() {
		for (TextAB temp : DataManager.Instance().sectionAtext) {
			temp.localSound = Environment.getExternalStorageDirectory() + "/cet6/audio/" + mExamTime + "/" + temp.Sound;
		}
	}

	// 当前选中的标题栏按钮下标
	private int currentID = 0;
	private int[] tabMenuArr = { R.id.btnSource, R.id.btnQuestion, R.id.btnAnalys };

	/**
	 * Scans every explanation without stopping, so the last one with the current Number wins; with
	 * no match the analysis text keeps its previous content.
	 */
	public void changeAnalyze() {
		for (int i = 0; i < DataManager.Instance().explains.size(); i++) {
			if (curAnswerAB.Number == DataManager.Instance().explains.get(i).Number) {
				if (analyzeTextView != null) {
					analyzeTextView.setText(DataManager.Instance().explains.get(i).toString());
				}
			}
		}
	}

	private int startPoint;
	private int endPoint;

	/**
	 * Acts only when a different tab is clicked: measures start and end offsets from each button's
	 * left edge less the clicked view's left padding, then records the clicked tab's index in
	 * currentID.
	 */
	private void updateBtnBg(View v) {

		if (tabMenuArr[currentID] != v.getId()) {

			Button curreentBtn = (Button) findViewById(tabMenuArr[currentID]);
			startPoint = curreentBtn.getLeft() - v.getPaddingLeft();
			endPoint = v.getLeft() - v.getPaddingLeft();
			TranslateAnimation animation = new TranslateAnimation(startPoint,
					endPoint, 0, 0);
			animation.setDuration(500);
			animation.setFillAfter(true);

			for (int i = 0; i < tabMenuArr.length; i++) {
				if (tabMenuArr[i] == v.getId()) {
					currentID = i;
				}
			}
		}
	}

	/**
	 * View id of the last tab clicked, 0 before any; clicking the same tab again returns at once.
	 */
	int curBtn = 0;
	// 原文、问题、解析面板切换
	View.OnClickListener panelSwitchClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == curBtn)
				return;

			// Any tab switch closes the word-definition popup.
			interpertatiorPanel.setVisibility(View.GONE);
			if (v == originalTextBtn) {
				curBtn = v.getId();
				originalTextBtn.setTextColor(Color.rgb(249, 138, 19));
				questionsPanelBtn.setTextColor(Color.GRAY);
				analyzeBtn.setTextColor(Color.GRAY);
				originalTextPanel.setVisibility(View.VISIBLE);
				questionsPanel.setVisibility(View.GONE);
				analyzePanel.setVisibility(View.GONE);

				updateBtnBg(v);
			} else if (v == questionsPanelBtn) {
				curBtn = v.getId();
				originalTextBtn.setTextColor(Color.GRAY);
				questionsPanelBtn.setTextColor(Color.rgb(249, 138, 19));
				analyzeBtn.setTextColor(Color.GRAY);
				originalTextPanel.setVisibility(View.GONE);
				questionsPanel.setVisibility(View.VISIBLE);
				analyzePanel.setVisibility(View.GONE);

				updateBtnBg(v);
			} else if (v == analyzeBtn) {
				curBtn = v.getId();
				originalTextBtn.setTextColor(Color.GRAY);
				questionsPanelBtn.setTextColor(Color.GRAY);
				analyzeBtn.setTextColor(Color.rgb(249, 138, 19));
				// The analysis panel opens only when the "isvip" flag is set; otherwise a dialog
				// offers BuyAppActivity. curBtn is still updated, so a second tap on the analysis
				// tab returns early without the dialog.
				if (ConfigManager.Instance().loadBoolean("isvip")) {
					originalTextPanel.setVisibility(View.GONE);
					questionsPanel.setVisibility(View.GONE);
					analyzePanel.setVisibility(View.VISIBLE);
					updateBtnBg(v);
				} else {
					showAlertAndCancel2("查看解析需要升级为VIP！", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent = new Intent();
							intent.setClass(mContext, BuyAppActivity.class);
							startActivity(intent);
						}
					});
				}
			}

		}
	};

	// 播放按钮
	View.OnClickListener btnPlayClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 先暂停，后决定是否需要播放
			vpa.setMediaStopped();

			// 播放初始化
			if (bInitPlayFile == false) {
				playSeekBar.setEnabled(true);
				mPlayer = new Player(mContext, SectionAactivity.this, playSeekBar);
				String savePath = curTextSecA.localSound;
				Log.e("savepath 2", savePath);
				File fileTemp = new File(savePath);
				if (fileTemp.exists()&& fileTemp.length()>0) {
					mPlayer.playUrl(savePath);
					bInitPlayFile = true;
					btnPlay.setBackgroundResource(R.drawable.pause_cet4);
					BeginTime=getDeviceInfo.getCurrentTime();//考试开始的开始时间
					studyRecordInfo.BeginTime = BeginTime;
				} else {
					Toast.makeText(getApplicationContext(), "音频文件已损坏，请重新下载！", Toast.LENGTH_SHORT).show();
				}
			} else {
				// 如果是播放状态，则暂停
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					
					EndTime=getDeviceInfo.getCurrentTime();
					studyRecordInfo.EndTime = EndTime;
					studyRecordInfo.EndFlg="0";
					studyRecordInfo.IsUpload = false;
					studyRecordInfo.TestNumber=curAnswerAB.Number+"";
					Log.d("Cet4 saveStudyRecord", "执行插入7");
					cetHelper.saveStudyRecord(studyRecordInfo);
					Log.d("执行到的地方测试：","获取将要上传的学习记录！！！！！！！");
					Message msg=new Message();
					msg.what=1;
					msg.obj=new StudyRecordInfo(studyRecordInfo);
					studyHandler.sendMessageDelayed(msg, 1500);
					
					btnPlay.setBackgroundResource(R.drawable.playbtn);
				}
				// 如果是暂停状态，则播放
				else {
					// Resuming starts a new segment with a fresh BeginTime.
					mPlayer.play();
					BeginTime=getDeviceInfo.getCurrentTime();//考试开始的开始时间
					studyRecordInfo.BeginTime = BeginTime;
					btnPlay.setBackgroundResource(R.drawable.pause_cet4);
				}
			}

		}
	};

	// 收藏按钮
	View.OnClickListener btnCollect_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String strTime = curAnswerAB.TestTime;

			String mSectionNote = "Section " + mSection;
			String strTestNum = Integer.toString(curAnswerAB.Number);
			String strShow = strTime + " " + mSectionNote + " " + strTestNum;

			Collection col = new Collection();
			col.TestTime = curAnswerAB.TestTime;
			col.Number = curAnswerAB.Number;
			if (mSection.equalsIgnoreCase("A"))
				col.TestType = 1;
			else if (mSection.equalsIgnoreCase("B"))
				col.TestType = 2;
			col.AddTime = "0";

			DBOpenHelper dbOpenHelper = new DBOpenHelper(mContext);
			dbOpenHelper.insertCollection(col);

			Toast.makeText(mContext, "收藏成功！您可以在收藏目录下查看。", Toast.LENGTH_SHORT).show();
		}
	};

	// 返回按钮
	View.OnClickListener btnTitleBack_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	Handler handler = new Handler();
	/**
	 * Reschedules itself every second; the do/while(false) is a breakable block that skips the
	 * sync while the Player or subtitles are missing. For example a position of 12500 gives
	 * getParagraph(12).
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			do {
				if (mPlayer == null || subtitleSum == null) {
					break;
				}
				int iPosCut = mPlayer.getDur();
				currParagraph = subtitleSum.getParagraph(iPosCut / 1000);

				// 利用handler更新UI
				messageHandler.sendEmptyMessage(0);
			} while (false);

			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * 新建一个Handler的子类
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 字幕同步
				if (currParagraph != 0) {
					subtitleSynView.snyParagraph(currParagraph);
				}
				break;
			case 5:
				Toast.makeText(mContext, "未找到单词释义！", Toast.LENGTH_SHORT).show();
				interpertatiorPanel.setVisibility(View.GONE);
				break;
			case 2:
				showWordDefInfo();
				break;
			}
		}
	};
	// 按段落跳转播放位置
	View.OnClickListener audioParagraphOpClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int currPar = currParagraph + 1;
			if (mPlayer == null) {
				return;
			}
			int mesc = (int) 0;
			try {
				for (int i = 0; i < curTextSecA.subTexts.size(); i++) {
					if (currPar == curTextSecA.subTexts.get(i).NumberIndex) {
						mesc = curTextSecA.subTexts.get(i).Timing;
					}
				}
				if (mesc != 0) {
					mPlayer.seekToForParagraph(mesc * 1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Inflates the answer sheet into the drawer's content layout and wires the login link, submit
	 * button and question grid.
	 */
	public void initSheet() {
		sheetPanel = (RelativeLayout) findViewById(R.id.panelContent);

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
		View sheetLayout = inflater.inflate(R.layout.answer_sheet, null);
		// 用户名跳转登录页面
		userNameTextView = (TextView) sheetLayout.findViewById(R.id.sheet_userName_textView);
		// 判断用户是否已经登录
		if (AccountManager.Instace(mContext).checkUserLogin()) {
			userNameTextView.setText(AccountManager.Instace(mContext).userName);
		} else {
			userNameTextView.setText("尚未登录");
		}
		// Opens the login screen only when no user is logged in.
		userNameTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 判断用户是否已经登录
				if (!AccountManager.Instace(mContext).checkUserLogin()) {
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					intent.putExtra("IsBack", true);
					startActivity(intent);
				}
			}
		});
		// 提交按钮
		subAnswerBtn = (Button) sheetLayout.findViewById(R.id.sheet_CarryOutAnAssignment_btn);
		// 已批改
		if (isAnswerEnd) {
			subAnswerBtn.setBackgroundResource(R.drawable.comited_score_btn);
		}
		// 批改
		else {
			subAnswerBtn.setBackgroundResource(R.drawable.comit_score_btn);
		}
		// Submitting is one-shot: it swaps in an answer-revealing adapter, returns to the first
		// question, redraws the grid in result mode and scores the section through fraction().
		subAnswerBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// 已经批改就不能再批改
				if (isAnswerEnd)
					return;
				isAnswerEnd = true;

				if (vpa != null) {
					vpa = new ViewPagerAdapter(mContext, DataManager.Instance().sectionAnswerA, isAnswerEnd, new OnPausedPlayerListener() {
						@Override
						public void OnPausedPlayer() {
							if (mPlayer.mediaPlayer != null && mPlayer.isPlaying()) {
								mPlayer.pause();
								
								EndTime=getDeviceInfo.getCurrentTime();
								studyRecordInfo.EndTime = EndTime;
								studyRecordInfo.EndFlg="0";
								studyRecordInfo.IsUpload = false;
								studyRecordInfo.TestNumber=curAnswerAB.Number+"";
								Log.d("Cet4 saveStudyRecord", "执行插入11");
								cetHelper.saveStudyRecord(studyRecordInfo);
								Log.d("执行到的地方测试：","获取将要上传的学习记录！！！！！！！");
								Message msg=new Message();
								msg.what=1;
								msg.obj=new StudyRecordInfo(studyRecordInfo);
								studyHandler.sendMessageDelayed(msg, 1500);
								
								btnPlay.setBackgroundResource(R.drawable.playbtn);
							}
						}
						@Override
						public void OnContinuePlayer() {
							if (mPlayer.mediaPlayer != null && !mPlayer.isPlaying()) {
								mPlayer.play();
								BeginTime=getDeviceInfo.getCurrentTime();
								studyRecordInfo.BeginTime = BeginTime;
								btnPlay.setBackgroundResource(R.drawable.pause_cet4);
							}
						}
					});
					// Old page views are removed before the new adapter is set, so no page from
					// the previous adapter remains.
					viewPager.removeAllViews();
					viewPager.setAdapter(vpa);
					curAnswerAB = DataManager.Instance().sectionAnswerA.get(0);
					for (int i = 0; i < DataManager.Instance().sectionAtext.size(); i++) {
						if (curAnswerAB.Number == DataManager.Instance().sectionAtext.get(i).Number) {
							curTextSecA = DataManager.Instance().sectionAtext.get(i);
						}
					}
					changeAnalyze();
					viewPager.setCurrentItem(0);

					// 如果是b，则显示编号，否则显示当前题号
					strTotalNum = curAnswerAB.Number + "/" + DataManager.Instance().sectionAnswerA.get(DataManager.Instance().sectionAnswerA.size() - 1).Number;
					if (mSection.equalsIgnoreCase("B")) {
						strTotalNum = curAnswerAB.Number + "";
					}
					btnNum.setText(strTotalNum);
					
					subAnswerBtn.setBackgroundResource(R.drawable.comited_score_btn);
					saAdapter = new SheetAnswerAdapter(mContext, DataManager.Instance().sectionAnswerA, isAnswerEnd, mSection);
					sheetCardGV.setAdapter(saAdapter);
					fraction();//本套听力的考试成绩
				}
			}
		});
		// 答题卡卡片
		sheetCardGV = (GridView) sheetLayout.findViewById(R.id.sheet_card_gridView);
		// Before submitting the grid uses the non-result constructor; tapping a cell jumps to the
		// page with the same index and closes the drawer with animation.
		saAdapter = new SheetAnswerAdapter(mContext, DataManager.Instance().sectionAnswerA, mSection);
		sheetCardGV.setAdapter(saAdapter);
		sheetCardGV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				viewPager.setCurrentItem(position);

				// 跳到对应题目并关闭抽屉
				topPanel.setOpen(false, true);
			}
		});
		sheetPanel.setPadding(0, 0, 0, 0);
		sheetPanel.addView(sheetLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Lets answer changes show in the grid while the sheet is still open for answering.
	 */
	public void updateSheetCard() {
		// 已批改就不更新
		if (isAnswerEnd)
			return;

		saAdapter.notifyDataSetChanged();
	}

	// 关闭了顶部抽屉
	@Override
	public void onPanelClosed(Panel panel) {

	}

	// 顶部抽屉已被打开
	@Override
	public void onPanelOpened(Panel panel) {
		// 计算百分比

		float totalNum = DataManager.Instance().sectionAnswerA.size();
		float finishNum = 0;
		for (int i = 0; i < DataManager.Instance().sectionAnswerA.size(); i++) {
			if (!DataManager.Instance().sectionAnswerA.get(i).currAnswer.equals("")) {
				finishNum++;
			}
		}

		int rate = (int) (finishNum / totalNum * 100);

		// Stores the answered percentage for this exam and section.
		localInfoOp.updateByAB(mExamTime, mSection, rate);

		// 更新答题卡
		updateSheetCard();
	}

	// 返回键执行的动作
	// 按物理返回键，如果抽屉拉开状态下，则关闭抽屉，如果抽屉处于关闭状态，则关闭Activity。
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (topPanel.isOpen()) {
				topPanel.setOpen(false, true);
			} else {
				// 直接关闭窗口
				retval = super.onKeyDown(keyCode, event);
			}
		} else {
			retval = super.onKeyDown(keyCode, event);
		}
		return retval;
	}

	/**
	 * removeCallbacks stops only the subtitle runnable; the upload posted here still fires 1.5 s
	 * later. Errors from saving or stopping are printed so that super.finish still runs.
	 */
	@Override
	public void finish() {
		// 停止一秒钟执行一次线程
		handler.removeCallbacks(runnable);

		if (mPlayer != null)
			try {
				EndTime=getDeviceInfo.getCurrentTime();
				studyRecordInfo.EndTime = EndTime;
				studyRecordInfo.EndFlg="0";
				studyRecordInfo.IsUpload = false;
				studyRecordInfo.TestNumber=curAnswerAB.Number+"";
				Log.d("Cet4 saveStudyRecord", "执行插入10");
				cetHelper.saveStudyRecord(studyRecordInfo);
				Log.d("执行到的地方测试：","获取将要上传的学习记录！！！！！！！");
				Message msg=new Message();
				msg.what=1;
				msg.obj=new StudyRecordInfo(studyRecordInfo);
				studyHandler.sendMessageDelayed(msg, 1500);
				
				mPlayer.stop();
				vpa.setMediaStopped();
			} catch (Exception e) {
				e.printStackTrace();
			}
		super.finish();
	}

	/**
	 * Refreshes the user name on the sheet, for example after returning from LoginActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 判断用户是否已经登录
		if (userNameTextView != null) {
			if (AccountManager.Instace(mContext).checkUserLogin()) {
				userNameTextView.setText(AccountManager.Instace(mContext).userName);

			} else {
				userNameTextView.setText("尚未登录");
			}
		}
	}

	/**
	 * Rebuilds the subtitles from the current dialogue, resets the view to paragraph 1, and
	 * installs the word-selection callback.
	 */
	private void refSubtitleSynView() {
		Log.e("^^^^^^^^^^^", "$$$$$$$$");
		if (curTextSecA != null) {
			setSubtitleSum(curTextSecA.subTexts);
		}
		Log.e("^^^^^^^^^^^", curTextSecA.subTexts.size() + "");

		subtitleSynView.setSubtitleSum(subtitleSum);
		subtitleSynView.snyParagraph(1);
		// 选择单词标识
		subtitleSynView.setTpstcb(new TextPageSelectTextCallBack() {
			@Override
			public void selectTextEvent(String selectText) {
				interpertatiorPanel.setVisibility(View.GONE);
				add_word_translate.setVisibility(View.GONE);
				progressBar_get_Interperatatior.setVisibility(View.VISIBLE);
				SectionAactivity.this.selectText = selectText;
				// matches() needs the whole selection to be ASCII letters; an empty selection also
				// matches, and getNetworkInterpretation then reports it and returns.
				if (selectText.matches("^[a-zA-Z]*")) {
					interpertatiorPanel.setVisibility(View.VISIBLE);
					messageHandler.sendEmptyMessage(1);
					getNetworkInterpretation();
				} else {
					Toast.makeText(SectionAactivity.this, "请选择英文单词", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 将获取到的字幕信息转换为SubtitleSum
	 */
	public SubtitleSum setSubtitleSum(ArrayList<SubTextAB> subTextAB) {
		int i = 0;
		subtitleSum = new SubtitleSum();
		// Creates the subtitle list when the new SubtitleSum has none.
		if (subtitleSum.subtitles == null) {
			subtitleSum.subtitles = new ArrayList<Subtitle>();
			subtitleSum.subtitles.clear();
		}

		for (i = 0; i < subTextAB.size(); i++) {
			Subtitle st = new Subtitle();

			st.articleTitle = title;
			st.content = subTextAB.get(i).Sentence;
			if (subTextAB.get(i).Sex == null || subTextAB.get(i).Sex.length() == 0) {
				st.talk_sex = 0;
			} else {
				if (subTextAB.get(i).Sex.equals("M")) {
					st.talk_sex = 0;
				} else {
					st.talk_sex = 1;
				}
			}

			st.pointInTime = subTextAB.get(i).Timing;

			subtitleSum.subtitles.add(st);
		}

		return subtitleSum;
	}

	/**
	 * 显示取词菜单
	 */
	public void initGetWordMenu() {
		interpertatiorPanel = findViewById(R.id.linearLayout_interpertatior);
		interpertatiorPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				interpertatiorPanel.setVisibility(View.GONE);
			}
		});
		interpertatiorPanel.setVisibility(View.GONE);
		progressBar_get_Interperatatior = (ProgressBar) findViewById(R.id.progressBar_get_Interperatatior);

		key = (TextView) findViewById(R.id.word_key);
		pron = (TextView) findViewById(R.id.word_pron);
		def = (TextView) findViewById(R.id.word_def);
		mFace = Typeface.createFromAsset(mContext.getAssets(), "font/SEGOEUI.TTF");
		add_word_translate = (Button) findViewById(R.id.add_word_translate);
		add_word_translate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getNetworkInterpretation();
				if (!AccountManager.Instace(mContext).checkUserLogin()) {
					Toast.makeText(mContext, R.string.play_no_login, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					startActivity(intent);
				} else {
					// Saves the word already held in selectCurrWordTemp, since the request made
					// just above answers asynchronously.
					saveNewWords(selectCurrWordTemp);
				}
			}
		});
	}

	/**
	 * Reused single-item list so saveData can take one word.
	 */
	private List<Word> wordsForSave = new ArrayList<Word>();

	/**
	 * 在线获取单词释义
	 */
	public void getNetworkInterpretation() {

		if (selectText == null || selectText.length() == 0) {
			Toast.makeText(this, "请选取英文单词", Toast.LENGTH_SHORT).show();
			return;
		}

		ClientSession.Instace().asynGetResponse(new DictRequest(selectText), new IResponseReceiver() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, int rspCookie) {
				DictResponse dictResponse = (DictResponse) response;
				selectCurrWordTemp = dictResponse.word;

				if (selectCurrWordTemp == null) {
					return;
				}

				if (selectCurrWordTemp.def == null || selectCurrWordTemp.def.length() == 0) {
					messageHandler.sendEmptyMessage(5);
					return;
				}
				messageHandler.sendEmptyMessage(2);
			}
		}, null, null);
	}

	/**
	 * 显示取词释义信息
	 */
	public void showWordDefInfo() {
		key.setText(selectCurrWordTemp.key);
		pron.setTypeface(mFace);
		if (selectCurrWordTemp.pron != null && selectCurrWordTemp.pron.length() != 0) {
			pron.setText(Html.fromHtml("[" + selectCurrWordTemp.pron + "]"));
		} else {
			pron.setText("");
		}
		def.setText(selectCurrWordTemp.def);
		add_word_translate.setVisibility(View.VISIBLE);
		progressBar_get_Interperatatior.setVisibility(View.GONE);
	}

	/**
	 * Saves locally, confirms, hides the popup and then adds the word on the server; any exception
	 * is printed and false returned.
	 */
	public boolean saveNewWords(Word wordTemp) {
		boolean flag = false;
		try {
			WordOp wo = new WordOp(this);
			wordsForSave.clear();
			wordsForSave.add(wordTemp);
			wo.saveData(wordsForSave);
			Toast.makeText(mContext, R.string.play_ins_new_word_success, Toast.LENGTH_SHORT).show();
			interpertatiorPanel.setVisibility(View.GONE);
			addNetwordWord(wordTemp.key);
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	// 网络添加生词
	public void addNetwordWord(String wordTemp) {
		// Sends an "insert" update for the logged-in user id; the result is read into a local.
		ClientSession.Instace().asynGetResponse(new WordUpdateRequest(AccountManager.Instace(mContext).userId, "insert", wordTemp), new IResponseReceiver() {
			@Override
			public void onResponse(BaseHttpResponse arg0, BaseHttpRequest arg1, int arg2) {
				WordUpdateResponse wur = (WordUpdateResponse) arg0;
				int result = wur.result;
			}
		}, null, null);
	}

	/**
	 * Builds one download entry per question and per dialogue with a Sound, with the host chosen
	 * by the "isvip" flag, then counts files missing on disk. Missing files with a network start a
	 * batch download; missing files without one show a toast and finish; no missing files show the
	 * questions panel and start playback.
	 */
	public void dataConversionAndBeginDownload() {
		BatchDownloadUtil bdlu = new BatchDownloadUtil(this);

		List<DownloadInfo> downloadsInfo = new ArrayList<DownloadInfo>();
		// 获取answerAB中的音频下载信息
		for (AnswerAB temp : DataManager.Instance().sectionAnswerA) {
			if (Integer.toString(temp.Number) == null || Integer.toString(temp.Number).length() == 0) {
				continue;
			}
			DownloadInfo dinfo = new DownloadInfo();

			// VIP用户使用付费资源
			if (ConfigManager.Instance().loadBoolean("isvip"))
				dinfo.url = "http://audiovip.example/4/" + mExamTime + "/Q" + temp.Number + ".mp3";
			else
				dinfo.url = "http://audio.example/4/" + mExamTime + "/Q" + temp.Number + ".mp3";

			dinfo.dir = mExamTime;
			// For example examtime "201006" and Number 3 give "Q2010063", saved as
			// .../201006/temp_audio_Q2010063.mp3.
			dinfo.localName = "Q" + mExamTime + Integer.toString(temp.Number);

			// 本地保存路径
			temp.localSound = getLocalPath(mExamTime + "/" + dinfo.localName);

			downloadsInfo.add(dinfo);
		}
		// 获取textAB中的音频下载信息
		for (TextAB temp : DataManager.Instance().sectionAtext) {
			if (temp.Sound == null || temp.Sound.length() == 0)
				continue;
			DownloadInfo dinfo = new DownloadInfo();
			// VIP用户使用付费资源
			if (ConfigManager.Instance().loadBoolean("isvip"))
				dinfo.url = "http://audiovip.example/4/" + mExamTime + "/" + temp.Sound;
			else
				dinfo.url = "http://audio.example/4/" + mExamTime + "/" + temp.Sound;

			dinfo.dir = mExamTime;
			// The dialogue's file keeps its Sound name minus ".mp3", prefixed with the exam time.
			dinfo.localName = mExamTime + temp.Sound.replace(".mp3", "");

			// 本地保存路径
			temp.localSound = getLocalPath(mExamTime + "/" + dinfo.localName);

			downloadsInfo.add(dinfo);

		}

		for (DownloadInfo temp : downloadsInfo) {
			// Uses the same path layout as getLocalPath, so a file saved there counts as present.
			StringBuffer dirSavePath = new StringBuffer(Environment.getExternalStorageDirectory() + FILE_DOWNLOAD_PATH + "/");
			dirSavePath.append(temp.dir).append("/").append(FILE_DOWNLOAD_TAG).append(temp.localName).append(".mp3");
			File fileTemp = new File(dirSavePath.toString());

			// 如果不存在，则需要下载
			if (!fileTemp.exists()) {
				Log.d("TAG", dirSavePath.toString());
				noDownloadFileCount++;
			}
		}

		if (noDownloadFileCount > 0) {
			if (CheckNetWork.isNetworkAvailable(mContext)) {
				bdlu.beginDownLoad(downloadsInfo, new BathDownLoadStatusCallBack() {
					@Override
					public void downLoadAllSuccess(String info) {

						// After all downloads succeed, a one-off Handler message refreshes the
						// pages and shows the questions panel.
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if (vpa != null) {
									vpa.notifyDataSetChanged();
									questionsPanelBtn.performClick();
								}
							}
						}.sendEmptyMessage(0);
					}
				});
				// Cancelling the batch download closes this activity.
				bdlu.setOnDownloadCancelEvent(new OnDownloadCancelEvent() {
					@Override
					public void onDownloadCancel() {
						SectionAactivity.this.finish();
					}
				});
			} else {
				Toast.makeText(mContext, "文件未下载，请检查网络是否畅通，或者稍后再试！", Toast.LENGTH_SHORT).show();
				finish();
			}
		} else {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					questionsPanelBtn.performClick();
				}
			}.sendEmptyMessage(0);
			playAudio.sendEmptyMessage(0);
		}
	}

	/**
	 * A message with what 0 starts the download check.
	 */
	Handler handleDown = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				dataConversionAndBeginDownload();
				break;
			}
		}
	};

	/**
	 * 根据保存名称得到本地保存路径
	 */
	private String getLocalPath(String saveName) {
		String[] tempDirAndname = saveName.split("/");
		StringBuffer dirSavePath = new StringBuffer(Environment.getExternalStorageDirectory() + FILE_DOWNLOAD_PATH + "/");
		for (int i = 0; i < tempDirAndname.length - 1; i++) {
			dirSavePath.append(tempDirAndname[i] + "/");
		}
		File fileDir = new File(dirSavePath.toString());
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		String savePathString = dirSavePath + FILE_DOWNLOAD_TAG + tempDirAndname[tempDirAndname.length - 1] + ".mp3";
		return savePathString;
	}

	@Override
	public void setPlayTime(String currTime, String allTime) {

	}

	@Override
	public void playSuccess() {

	}

	/**
	 * A failed playback closes the segment with EndFlg "0".
	 */
	@Override
	public void playFaild() {
		EndTime=getDeviceInfo.getCurrentTime();
		studyRecordInfo.EndTime = EndTime;
		studyRecordInfo.EndFlg="0";
		studyRecordInfo.IsUpload = false;
		studyRecordInfo.TestNumber=curAnswerAB.Number+"";
		Log.d("Cet4 saveStudyRecord", "执行插入8");
		cetHelper.saveStudyRecord(studyRecordInfo);
		Log.d("执行到的地方测试：","获取将要上传的学习记录！！！！！！！");
		Message msg=new Message();
		msg.what=1;
		msg.obj=new StudyRecordInfo(studyRecordInfo);
		studyHandler.sendMessageDelayed(msg, 1500);
	}

	// 播放完成
	@Override
	public void playCompletion() {
		EndTime=getDeviceInfo.getCurrentTime();
		studyRecordInfo.EndTime = EndTime;
		studyRecordInfo.EndFlg="1";
		studyRecordInfo.IsUpload = false;
		studyRecordInfo.TestNumber=curAnswerAB.Number+"";
		Log.d("Cet4 saveStudyRecord", "执行插入9");
		cetHelper.saveStudyRecord(studyRecordInfo);
		Log.d("执行到的地方测试：","获取将要上传的学习记录！！！！！！！");
		Message msg=new Message();
		msg.what=1;
		msg.obj=new StudyRecordInfo(studyRecordInfo);
		studyHandler.sendMessageDelayed(msg, 1500);
	}

	/**
	 * Uploads a queued study record; on result "1" the local row matching its appId and BeginTime
	 * is marked uploaded.
	 */
	Handler studyHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				final StudyRecordInfo studyRecordInfo=(StudyRecordInfo) msg.obj;
				ClientSession.Instace().asynGetResponse(new UploadStudyRecordRequest(studyRecordInfo), new IResponseReceiver() {

		
					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, int rspCookie) {
						Log.d("UploadStudyRecordRequest response得到结果(单条上传记录)","UploadStudyRecordRequest的内容");
						UploadStudyRecordResponse res = (UploadStudyRecordResponse) response;
						if(res.result.equals("1"))
						{
							Log.d("UploadStudyRecordResponse的结果为1","结果为1");
							cetHelper.setIsUpload(studyRecordInfo.appId,studyRecordInfo.BeginTime);
						}
					}
				}, null, null);
				break;
			}
			
		};
	};
	
	/**
	 * Destroys the banner, stops call-state updates with LISTEN_NONE, and closes both databases.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("SectionAactivity", "onDestroy");
		if (adView != null) {
			adView.destroy();
		}
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		// 数据库关闭操作
		cetHelper.closeDatabase();
		localInfoOp.closeDB();
	}

	/**
	 * TestNumber and TestTime are copied to finals before the asynchronous call, because fraction
	 * keeps overwriting the shared testRecord; the JSON is also built before this method returns.
	 */
	public void UploadTestRecord(final TestRecord testRecord)
	{
		Log.d("执行到的地方测试：","获取将要上传的做题记录！！！！！！！");
		gdi = new GetDeviceInfo(mContext);
		DeviceId = gdi.getLocalMACAddress();
		final String uploadTestNumber = testRecord.TestNumber + "";
		final String uploadTestTime = testRecord.TestTime;
		
		try {
			jsonStr=JsonUtil.buildJsonForTestRecordSingle(testRecord);
			try {
				// The JSON is URL-encoded as UTF-8 and sent with the device MAC address and
				// "cet6"; only result "1" marks the local record uploaded.
				jsonStr=URLEncoder.encode(jsonStr, "UTF-8");
				ClientSession.Instace().asynGetResponse(new UploadTestRecordRequest(jsonStr,DeviceId,"cet6"), new IResponseReceiver() {
					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, int rspCookie) {
						UploadTestRecordResponse res = (UploadTestRecordResponse) response;
						
						if (res.result.equals("1")) {
							cetHelper.setTestRecordIsUpload(uploadTestNumber, uploadTestTime);
						} else if (res.result.equals("0")) {

						} else if (res.result.equals("-1")) {

						} else {

						}
					}
				});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Converts seek-bar progress to a millisecond position, e.g. max 100, duration 200000 and
	 * progress 25 give 50000; the seek happens when the drag ends.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (mPlayer == null || mPlayer.mediaPlayer == null) {
				return;
			}
			this.progress = progress * mPlayer.mediaPlayer.getDuration() / seekBar.getMax();
			// A progress of 0, whether set by the user or by code, resets the button to the play
			// image.
			if (progress == 0) {
				btnPlay.setBackgroundResource(R.drawable.playbtn);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (mPlayer != null) {
				// Seeks to the last computed position, which is 0 if onProgressChanged has not
				// run.
				mPlayer.mediaPlayer.seekTo(progress);
			}
		}
	}

	/**
	 * Scores the section once, since the submit handler guards it with isAnswerEnd. An unanswered
	 * question holds "" and so counts as wrong unless its answer is also "".
	 */
	public void fraction(){
		
		for (AnswerAB answerABTemp:DataManager.Instance().sectionAnswerA) {
			testRecord.TestNumber=answerABTemp.Number;
			testRecord.RightAnswer=answerABTemp.Answer;
			testRecord.UserAnswer=answerABTemp.currAnswer;
			testRecord.TestTime=getDeviceInfo.getCurrentTime();
			testRecord.LessonId = answerABTemp.TestTime;
			if (answerABTemp.currAnswer.equals(answerABTemp.Answer)) {
				rightCount++;
				testRecord.AnswerResult = 1;
			}
			else
				testRecord.AnswerResult = 0;
			
			//单个上传
			cetHelper.saveTestRecord(testRecord);
			UploadTestRecord(testRecord);
		}
		
		double allCount=DataManager.Instance().sectionAnswerA.size();
		double p3 = rightCount / allCount;
		// US percent format with no decimals, parsed back to an int: 6 of 8 gives 0.75 → "75%" →
		// 75, and 5 of 8 gives 62.5% → "62%" under the format's half-even rounding.
		NumberFormat nf = NumberFormat.getPercentInstance(Locale.US);
		nf.setMinimumFractionDigits(0);// 保留到小数点后几位，1代表保留一位，0则不保留小数点，其余数字依次类推
		String str = nf.format(p3);
		
		DBOpenHelper dboh = new DBOpenHelper(mContext);
		Score score = new Score();
		
		if (mSection.equalsIgnoreCase("A")) {
			score.TestType = 1;
		} else {
			score.TestType = 2;
		}
		// Needs at least six characters: "201006" becomes "2010年06月".
		score.TestTime = mExamTime.substring(0,4) + "年" + mExamTime.substring(4,6) + "月";
		score.AddTime = GetCurrentTestDate();
		score.Score = Integer.parseInt(str.replace("%", ""));
		dboh.insertScore(score);
	}
	
	// 用于计算正确率
	private double rightCount = 0;

	// 获取当前日期
	private String GetCurrentTestDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String strTestTime = format.format(curDate);

		return strTestTime;
	}
	
	/**
	 * The OK button runs the given listener; the cancel listener is empty, so that button only
	 * closes the dialog.
	 */
	public void showAlertAndCancel2(String msg, DialogInterface.OnClickListener ocl) {
		AlertDialog alert = new AlertDialog.Builder(mContext).create();
		alert.setTitle(mContext.getResources().getString(R.string.alert_title));
		alert.setMessage(msg);
		alert.setIcon(android.R.drawable.ic_dialog_alert);
		alert.setButton(mContext.getResources().getString(R.string.alert_btn_ok), ocl);
		alert.setButton2(mContext.getResources().getString(R.string.alert_btn_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alert.show();
	}

	/**
	 * 初始化广告UI
	 */
	public void initAD() {
		if (!AccountManager.Instace(mContext).isPaidSubscribers
				&&
				!ConfigManager.Instance().loadBoolean("isvip")) {

			// 创建广告View
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			// 广告在LinearLayout中居中显示
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			adView.setLayoutParams(lp);
			// 居中显示
			adView.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
			// 把广告View添加到LinearLayout中
			LinearLayout layout = (LinearLayout) findViewById(R.id.sectiona_playcontrol);
			layout.addView(adView);
			// 发起广告请求，加载广告
			adView.loadAd(new AdRequest());
		}
	}

	// 来电话停止操作
	class MyPhoneStateListener extends PhoneStateListener {
		private boolean pausedByCall = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// 空闲状态
			case TelephonyManager.CALL_STATE_IDLE:
				if (pausedByCall && mPlayer != null && !mPlayer.isPlaying()) {
					mPlayer.play();
					btnPlay.setBackgroundResource(R.drawable.pause_cet4);
				}
				pausedByCall = false;
				break;
			// 响铃状态 来电话
			case TelephonyManager.CALL_STATE_RINGING:
				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.pause();
					pausedByCall = true;
					btnPlay.setBackgroundResource(R.drawable.playbtn);
				}
				break;
			default:
				break;
			}
		}
	}
	
	
}
