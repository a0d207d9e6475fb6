/*
 * Runs one listening section of an exam paper: a pager of questions, subtitles synced to the
 * audio, a sliding answer sheet, word lookup, favourites and scoring, all read from the shared
 * DataManager lists sectionAnswerA, sectionAtext and explains. onCreate reads the intent extras,
 * builds the pager adapter, picks the first question and its text, resolves audio paths, then
 * queues a simulated tap on the play button. A one-second runnable maps the player position to a
 * subtitle paragraph through uiHandler. Pausing or finishing audio builds a StudyRecord that
 * studyHandler uploads 1.5 s later. Each chosen answer adds a TestRecord, and the answer-sheet
 * submit button hands the whole list to testHandler for upload. Paging, playback and the panels
 * all read and replace the shared curAnswerAB and curTextSecA fields.
 */
package com.zaldenix.cet4.activity;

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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.cet4.activity.sqlite.db.Cet4DBHelper;
import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.adapter.SheetAnswerAdapter;
import com.zaldenix.cet4.activity.adapter.ViewPagerAdapter;
import com.zaldenix.cet4.activity.holder.OnSelectItemListener;
import com.zaldenix.cet4.activity.protocol.UploadStudyRecordRequest;
import com.zaldenix.cet4.activity.protocol.UploadStudyRecordResponse;
import com.zaldenix.cet4.activity.protocol.UploadTestRecordRequest;
import com.zaldenix.cet4.activity.protocol.UploadTestRecordResponse;
import com.zaldenix.cet4.activity.protocol.DictRequest;
import com.zaldenix.cet4.activity.protocol.DictResponse;
import com.zaldenix.cet4.activity.protocol.WordUpdateRequest;
import com.zaldenix.cet4.activity.protocol.WordUpdateResponse;
import com.zaldenix.cet4.activity.sqlite.db.DBOpenHelper;
import com.zaldenix.cet4.activity.sqlite.db.LocalInfoOP;
import com.zaldenix.cet4.activity.sqlite.mode.AnswerAB;
import com.zaldenix.cet4.activity.sqlite.mode.Collection;
import com.zaldenix.cet4.activity.sqlite.mode.Explain;
import com.zaldenix.cet4.activity.sqlite.mode.LocalInfo;
import com.zaldenix.cet4.activity.sqlite.mode.Score;
import com.zaldenix.cet4.activity.sqlite.mode.StudyRecord;
import com.zaldenix.cet4.activity.sqlite.mode.SubTextAB;
import com.zaldenix.cet4.activity.sqlite.mode.TestRecord;
import com.zaldenix.cet4.activity.sqlite.mode.TextAB;
import com.zaldenix.cet4.activity.sqlite.mode.Word;
import com.zaldenix.cet4.activity.sqlite.op.WordOp;
import com.zaldenix.cet4.activity.util.BatchDownloadUtil;
import com.zaldenix.cet4.activity.util.BathDownLoadStatusCallBack;
import com.zaldenix.cet4.activity.util.CallPlatform;
import com.zaldenix.cet4.activity.util.CheckNetWork;
import com.zaldenix.cet4.activity.util.DownloadInfo;
import com.zaldenix.cet4.activity.util.GetDeviceInfo;
import com.zaldenix.cet4.activity.util.JsonUtil;
import com.zaldenix.cet4.activity.util.NetWorkState;
import com.zaldenix.cet4.activity.util.NewTestTypeCallPlatform;
import com.zaldenix.cet4.activity.util.OnDownloadCancelEvent;
import com.zaldenix.cet4.activity.util.OnPausedPlayerListener;
import com.zaldenix.cet4.activity.util.OnPlayStateChangedListener;
import com.zaldenix.cet4.activity.util.Player;
import com.zaldenix.cet4.activity.util.ScreenShot;
import com.zaldenix.cet4.activity.util.ShareDialog;
import com.zaldenix.cet4.activity.widget.slidingdrawerpanel.widget.Panel;
import com.zaldenix.cet4.activity.widget.subtitle.Subtitle;
import com.zaldenix.cet4.activity.widget.subtitle.SubtitleSum;
import com.zaldenix.cet4.activity.widget.subtitle.SubtitleSynView;
import com.zaldenix.cet4.activity.widget.subtitle.TextPageSelectTextCallBack;
import com.zaldenix.cet4.activity.widget.viewpager.DelayFlipViewPager;
import com.zaldenix.cet4.activity.widget.viewpager.listener.OnItemOperaListener;
import com.zaldenix.cet4.frame.components.ConfigManager;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.activity.LoginActivity;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.core.common.widget.dialog.CustomToast;
import com.zaldenix.cet4.activity.pay.BuyGoldVipActivity;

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
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;

/**
 * Player takes this activity as its second constructor argument, so playCompletion runs when a
 * track ends. The top Panel calls onPanelOpened here to recompute progress, and the pager adapter
 * calls selectItem each time an answer is picked.
 */
public class SectionAactivity extends Activity implements
		OnPlayStateChangedListener , 
		Panel.OnPanelListener,OnSelectItemListener{

	/**
	 * Closed in onDestroy together with localInfoOp.
	 */
	public Cet4DBHelper cetHelper;
	private String mExamTime = "";
	/**
	 * Section letter from the extras; "A" and "B" choose how tv_testNum is formatted, and it also
	 * feeds the favourite and score type when the paper is not new-type.
	 */
	private String mSection = "";
	/**
	 * "collection" means the screen was opened from favourites: the answer sheet panel is hidden,
	 * answers count as submitted, and the starting question comes from the TestNumber extra. It
	 * holds "" until onCreate reads the extras.
	 */
	private String mTestFlag = "";
	/**
	 * Built only for new-type papers; it is also passed to each Subtitle and to the share helpers,
	 * and stays "" for old-type papers.
	 */
	private String title = "";
	private ImageView indicator_left;

	private ImageView indicator_right;
	private RelativeLayout sheetPanel;
	private Panel topPanel;
	/**
	 * Parsed with Integer.parseInt only in collection mode, so it must then hold a question
	 * number.
	 */
	private String mTestNumOfCollection = "";
	private LocalInfoOP localInfoOp;

	private TextView textViewTitle;
	private String strCurNum = "";
	private String strTotalNum = "";
	/**
	 * True once the answer sheet has been submitted or in collection mode; after that the sheet
	 * card is no longer refreshed and a second submit does not rebuild the adapter.
	 */
	private boolean isAnswerEnd = false;
	/**
	 * Boxed, but always set from getBoolean in onCreate, which gives false when the extra is
	 * absent, so unboxing below does not see null.
	 */
	private Boolean isNewType;
	/**
	 * False means the next play tap must load curTextSecA's audio with playUrl; onPageSelected
	 * clears it when the new question uses a different audio source.
	 */
	private boolean bInitPlayFile = false;

	private AnswerAB curAnswerAB = new AnswerAB();
	private TextAB curTextSecA = new TextAB();
	private Explain curExplain = new Explain();
	/**
	 * Reused list: saveNewWords clears it before adding, so each save hands WordOp exactly one
	 * word.
	 */
	private List<Word> wordsForSave = new ArrayList<Word>();
	private TextView def, pron;

	private TextView key;
	private Button add_word_translate;
	private Word selectCurrWordTemp;

	private Typeface mFace;
	private SheetAnswerAdapter saAdapter;
	private GridView sheetCardGV;

	/**
	 * "100" when the chosen answer equals the key exactly (String.equals), otherwise "0".
	 */
	public String Score;
	private String TestNumber;
	private ProgressBar progressBar_get_Interperatatior;
	/**
	 * Passed as the last argument to both share helpers.
	 */
	private static final int AUDIO_SHARE = 1;
	/**
	 * Together with FILE_DOWNLOAD_TAG this forms download paths of the shape <external
	 * storage>/zaldenix/cet6/audio/<dir>/temp_audio_<name>.mp3, used by getLocalPath and by the
	 * missing-file check.
	 */
	private static final String FILE_DOWNLOAD_PATH = "/zaldenix/cet6/audio";
	private static final String FILE_DOWNLOAD_TAG = "temp_audio_";
	private TextView tv_testNum;
	private ImageView iv_share;
	private ImageView saveLocal;
	private int playCount;
	private String updateTime;
	/**
	 * Order matters: currentID indexes this array, and the tab buttons are looked up as entries 0,
	 * 1 and 2 in onCreate.
	 */
	private int[] tabMenuArr = { R.id.btnSource, R.id.btnQuestion,
			R.id.btnAnalys };
	/**
	 * Index into tabMenuArr of the tab updateBtnBg last recorded.
	 */
	private int currentID = 0;
	private int startPoint, endPoint;
	private LinearLayout adViewLayout;
	private GetDeviceInfo getDeviceInfo;
	public JsonUtil jsonUtil;
	private String jsonStr = "";
	private String DeviceId = "";
	private String BeginTime;
	private String EndTime;
	private String LessonId;
	private boolean isCompleted = false;
	private List<TestRecord> testRecords = new ArrayList<TestRecord>();
	private String uid;
	private String PackName;
	private Context mContext;
	private Button btnCollect, btnTitleBack;
	private LocalInfo localInfo;
	private GetDeviceInfo gdi;
	private View originalTextPanel, interpertatiorPanel, questionsPanel,
			analyzePanel;
	private DelayFlipViewPager viewPager;
	private Button originalTextBtn, questionsPanelBtn, analyzeBtn;
	private Button subAnswerBtn;
	private SeekBar playSeekBar;
	private Button btnPlay, answercard;
	private TextView analyzeTextView, btnNum, userNameTextView;
	public SubtitleSum subtitleSum;
	private SubtitleSynView subtitleSynView;
	private LinearLayout sectiona_playcontrol;
	private ScheduledExecutorService scheduledExecutorService;
	Handler handler = new Handler();

	/**
	 * Polls once a second: getCur() is in milliseconds and integer division gives whole seconds,
	 * so 12,500 ms asks getParagraph for second 12.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {

			if (mPlayer != null && mPlayer.isPrepared && subtitleSum != null)
			{
				currParagraph = subtitleSum.getParagraph(mPlayer
						.getCur() / 1000);
				uiHandler.sendEmptyMessage(0);
			}

			// Reschedules itself whether or not the player is ready, so polling lasts until finish
			// removes the callback.
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * Message codes: 0 moves the subtitle view to currParagraph, 2 shows the looked-up word, 5
	 * reports no definition and hides the word panel; any other code does nothing.
	 */
	Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
					// A paragraph of 0 leaves the subtitle view where it is.
					if (currParagraph != 0)
					{
						subtitleSynView.snyParagraph(currParagraph);
					}
					break;
				case 2:
					SectionAactivity.this.showTranslationDialog();
					break;
				case 5:
					Toast.makeText(mContext, "未找到单词释义！", Toast.LENGTH_SHORT)
							.show();
					interpertatiorPanel.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Runs the same logic as a user tap: loads the current audio if none is loaded yet, otherwise
	 * toggles pause and resume.
	 */
	Handler playAudio = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			btnPlay.performClick();
		}
	};

	/**
	 * Id of the selected tab; 0 at start, so the first tab click always goes through.
	 */
	int curBtn = 0;
	View.OnClickListener panelSwitchClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// A tap on the tab already shown does nothing; any real switch also hides the word
			// panel.
			if (v.getId() != curBtn)
			{
				interpertatiorPanel.setVisibility(View.GONE);
				if (v == originalTextBtn)
				{
					curBtn = v.getId();
					originalTextBtn.setTextColor(Color.rgb(249, 138, 19));
					questionsPanelBtn.setTextColor(Color.GRAY);
					analyzeBtn.setTextColor(Color.GRAY);
					originalTextPanel.setVisibility(View.VISIBLE);
					questionsPanel.setVisibility(View.GONE);
					analyzePanel.setVisibility(View.GONE);
					updateBtnBg(v);
					// The subtitle list is rebuilt from curTextSecA each time the source tab is
					// shown, so it matches the question selected meanwhile.
					refSubtitleSynView();
				}
				else if (v == questionsPanelBtn)
				{
					curBtn = v.getId();
					originalTextBtn.setTextColor(Color.GRAY);
					questionsPanelBtn.setTextColor(Color.rgb(249, 138, 19));
					analyzeBtn.setTextColor(Color.GRAY);
					originalTextPanel.setVisibility(View.GONE);
					questionsPanel.setVisibility(View.VISIBLE);
					analyzePanel.setVisibility(View.GONE);
					updateBtnBg(v);
				}
				else if (v == analyzeBtn)
				{
					// The text colours change before the login and VIP checks, so the analysis
					// label turns highlighted even when its panel is not shown; curBtn is updated
					// only in the VIP branch, so a later tap is tried again.
					originalTextBtn.setTextColor(Color.GRAY);
					questionsPanelBtn.setTextColor(Color.GRAY);
					analyzeBtn.setTextColor(Color.rgb(249, 138, 19));
					// Not logged in opens the login screen; logged in without the "isvip" flag
					// shows a dialog whose OK opens the purchase screen with the username and
					// iyubi balance.
					if (AccountManager.Instace(mContext).checkUserLogin() == true)
					{
						if (ConfigManager.Instance()
								.loadBoolean("isvip") == false)
						{
							showAlertAndCancel2("查看解析需要升级为VIP！",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											Intent intent = new Intent();
											intent.setClass(
													mContext,
													BuyGoldVipActivity.class);
											intent.putExtra(
													"username",
													AccountManager
															.Instace(
																	mContext)
															.getUserNameAndPwd()[0]);
											intent.putExtra("iyubi",
													AccountManager
															.Instace(mContext).userInfo.iyubi);
											startActivity(intent);
										}
									});
						}
						else
						{
							curBtn = v.getId();
							originalTextPanel.setVisibility(View.GONE);
							questionsPanel.setVisibility(View.GONE);
							analyzePanel.setVisibility(View.VISIBLE);
							updateBtnBg(v);
						}
					}
					else
					{
						Intent intent = new Intent();
						intent.setClass(mContext, LoginActivity.class);
						startActivity(intent);
					}

				}
			}
		}
	};

	View.OnClickListener btnPlayClick = new OnClickListener() {
		public void onClick(View v) {
			// In continuous mode a finished track has an auto-advance queued on scrollHandler 12 s
			// after completion; a tap cancels it.
			if(ConfigManager.Instance().loadBoolean("isContinue") && isCompleted)
			{
				scrollHandler.removeMessages(0);
			}
			// First tap for this audio source: reuse the player by resetting it, or create it with
			// the seek bar it drives.
			if (!bInitPlayFile)
			{
				playSeekBar.setEnabled(true);
				if (mPlayer != null)
				{
					mPlayer.reset();
				}
				else
				{
					mPlayer = new Player(mContext, SectionAactivity.this,
							playSeekBar);
				}

				String savePath = "";
				// localSound may be a local file path or a URL built from Constant.soundBaseUrl;
				// whether or not a non-empty file exists there, the path goes to playUrl with the
				// same follow-up steps.
				savePath = curTextSecA.localSound;
				Log.e("savepath 2", savePath);
				File fileTemp = new File(savePath);
				if (fileTemp.exists() && fileTemp.length() > 0)
				{
					mPlayer.playUrl(savePath);
					bInitPlayFile = true;
					btnPlay.setBackgroundResource(R.drawable.pause_cet4);
					// Starts the study-time window that the next StudyRecord reports.
					BeginTime = getDeviceInfo.getCurrentTime();
					isCompleted = false;
				}
				else
				{
					mPlayer.playUrl(savePath);
					bInitPlayFile = true;
					btnPlay.setBackgroundResource(R.drawable.pause_cet4);
					BeginTime = getDeviceInfo.getCurrentTime();
					isCompleted = false;
				}
			}
			else
			{
				if (mPlayer.isPlaying())
				{
					mPlayer.pause();
					// Guests are recorded with uid "0".
					if (AccountManager.Instace(mContext).checkUserLogin())
					{
						uid = AccountManager.Instace(mContext).userId;
					}
					else
					{
						uid = "0";
					}

					// Compares the key with the answer chosen for the current question; both must
					// be non-null here.
					if (!curAnswerAB.Answer.equals(curAnswerAB.currAnswer))
					{
						Score = "0";
					}
					else
					{
						Score = "100";
					}

					EndTime = getDeviceInfo.getCurrentTime();

					StudyRecord.Builder builder = new StudyRecord.Builder();
					StudyRecord studyRecord = builder
							.setAppId(Constant.APPID)
							.setLesson(Constant.APP).setScore(Score)
							.setUserAnswer(curAnswerAB.currAnswer)
							.setDeviceId(getDeviceInfo.getLocalMACAddress())
							.setDevice(getDeviceInfo.getLocalDeviceType())
							.setLessonId(LessonId).setEndFlg("0").setUid(uid)
							.setBeginTime(BeginTime).setEndTime(EndTime)
							.setTestNumber("" + curAnswerAB.Number).build();
					Log.d("执行到的地方测试：", "获取将要上传的学习记录！！！！！！！");
					// Code 1 is the only one studyHandler acts on; the 1.5 s delay defers the
					// upload rather than blocking the tap.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = studyRecord;
					studyHandler.sendMessageDelayed(msg, 1500);

					btnPlay.setBackgroundResource(R.drawable.playbtn);

				}
				else
				{
					mPlayer.play();
					// Resuming restarts BeginTime, so each study record covers one stretch of
					// playback.
					BeginTime = getDeviceInfo.getCurrentTime();
					btnPlay.setBackgroundResource(R.drawable.pause_cet4);
				}
			}
		}
	};

	View.OnClickListener btnCollect_click = new OnClickListener() {

		@Override
		public void onClick(View v) {

			String strTime = curAnswerAB.TestTime;
			// Favourites are keyed by the paper time and question number of the current question.
			String mSectionNote = "Section " + mSection;
			String strTestNum = Integer.toString(curAnswerAB.Number);
			String collectInfo = strTime + " " + mSectionNote + " "
					+ strTestNum;

			Collection col = new Collection();
			col.TestTime = curAnswerAB.TestTime;
			col.Number = curAnswerAB.Number;
			// Section A is type 1, B is type 2 and C is type 3; a new-type paper's section is its
			// subtitle (its "section" is the question format).
			String strSection = isNewType ? subTitle : mSection;
			// Section A is stored as type 1, B as 2 and C as 3; any other letter leaves TestType
			// at its default.
			if (strSection.equalsIgnoreCase("A"))
			{
				col.TestType = 1;
			}
			else if (strSection.equalsIgnoreCase("B"))
			{
				col.TestType = 2;
			}
			else if (strSection.equalsIgnoreCase("C"))
			{
				col.TestType = 3;
			}
			// AddTime is stored as the fixed string "0".
			col.AddTime = "0";
			DBOpenHelper dbOpenHelper = new DBOpenHelper(mContext);
			dbOpenHelper.insertCollection(col);

			Toast.makeText(mContext, "收藏成功！您可以在收藏目录下查看。", Toast.LENGTH_SHORT).show();
		}
	};
	View.OnClickListener btnTitleBack_click = new View.OnClickListener() {
		public void onClick(View v) {

			finish();
		}
	};
	/**
	 * Code 0 runs dataConversionAndBeginDownload on this handler's thread; other codes are
	 * ignored.
	 */
	Handler handleDown = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
					dataConversionAndBeginDownload();
					break;
				default:
					break;
			}

		}
	};
	/**
	 * Jumps to the start of the paragraph after the current one. Example: currParagraph 2 looks
	 * for NumberIndex 3; a Timing of 45 seeks to 45,000 ms. The last match wins, and a Timing of 0
	 * counts as not found, so no seek happens.
	 */
	View.OnClickListener audioParagraphOpClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {

			int currPar = currParagraph + 1;
			if (mPlayer != null)
			{
				int mesc = 0;
				try{
					for(int i=0;i<curTextSecA.subTexts.size();i++)
					{
						if(currPar == curTextSecA.subTexts.get(i).NumberIndex)
						{
							mesc = curTextSecA.subTexts.get(i).Timing;
						}
					}
					if(mesc != 0)
					{
						mPlayer.seekToForParagraph(mesc * 1000);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

		}
	};
	

	/**
	 * Auto-advance for continuous mode: moves the pager past every question the finished audio
	 * covered, using getCurrentItem.
	 */
	Handler scrollHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			int curItem = getCurrentItem();
			viewPager.setCurrentItem(curItem);
		}
		
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		setContentView(R.layout.activity_sectiona);
		cetHelper = new Cet4DBHelper(mContext);
		localInfoOp = new LocalInfoOP(mContext);
		getDeviceInfo = new GetDeviceInfo(mContext);
		testRecordList = new ArrayList<TestRecord>();
		if (mTestFlag.equals("collection")) {
			isAnswerEnd = true;
			topPanel.setVisibility(View.GONE);
		}

		// The extras must exist, and testFlag must be present because it is compared with equals
		// below; TestNumber is only needed in collection mode.
		Bundle extras = this.getIntent().getExtras();
		mExamTime = extras.getString("examtime");
		mSection = extras.getString("section");
		mTestFlag = extras.getString("testFlag");
		subTitle = extras.getString("subtitle");
		isNewType = extras.getBoolean("isNewType");

		mTestNumOfCollection = extras.getString("TestNumber");
		textViewTitle = (TextView) findViewById(R.id.textViewSectionTitle);
		// New-type title: the first six characters, then the last character in brackets, then the
		// subtitle. Example: "2016121" gives "201612(1) section " plus the subtitle. mExamTime
		// needs at least six characters here.
		if (isNewType) {
			StringBuilder sb = new StringBuilder();
			sb.append(mExamTime.substring(0, 6)).append("(")
					.append(mExamTime.substring(mExamTime.length() - 1, mExamTime.length())).append(")");
			title = sb.toString() + " section " + subTitle;
			textViewTitle.setText(title);
		} else {
			textViewTitle.setText(mExamTime + " section " + this.subTitle);
		}

		localInfo = localInfoOp.findNewTypeDataByTestY(mExamTime);
		if (NetWorkState.isConnectingToInternet() == false) {
			uiHandler.sendEmptyMessage(6);
		}
		// Registered here and removed in onDestroy with LISTEN_NONE; MyPhoneStateListener pauses
		// audio while a call rings.
		TelephonyManager tpm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateListener = new MyPhoneStateListener();
		tpm.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		// The exam time doubles as the lesson id in both study and test records.
		LessonId = extras.getString("examtime");
		getDeviceInfo = new GetDeviceInfo(mContext);

		indicator_left = (ImageView) findViewById(R.id.indicator_left);
		indicator_right = (ImageView) findViewById(R.id.indicator_right);
		indicator_left.setVisibility(View.INVISIBLE);
		// Each arrow moves one page with animation and restarts BeginTime so the next record times
		// only the new question.
		indicator_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				viewPager.setCurrentItem(
						viewPager.getCurrentItem() - 1, true);
				BeginTime = getDeviceInfo.getCurrentTime();
			}
		});
		indicator_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				viewPager.setCurrentItem(
						viewPager.getCurrentItem() + 1, true);
				BeginTime = getDeviceInfo.getCurrentTime();
			}
		});
		// Must run before tv_testNum is written later in onCreate.
		initView();
		originalTextPanel = findViewById(R.id.relativeLayout_originalText);
		questionsPanel = findViewById(R.id.relativeLayout_questions);
		analyzePanel = findViewById(R.id.relativeLayout_analyze);

		originalTextBtn = (Button) findViewById(tabMenuArr[0]);
		questionsPanelBtn = (Button) findViewById(tabMenuArr[1]);
		analyzeBtn = (Button) findViewById(tabMenuArr[2]);

		originalTextBtn.setOnClickListener(panelSwitchClick);
		questionsPanelBtn.setOnClickListener(panelSwitchClick);
		analyzeBtn.setOnClickListener(panelSwitchClick);
		analyzeTextView = (TextView) findViewById(R.id.analyze_textView);
		viewPager = (DelayFlipViewPager) findViewById(R.id.viewpager_questions);
		// Collection mode builds the adapter in result mode (true). Its item listener reattaches
		// the adapter and jumps to the given page, and its pause callback really pauses the
		// player.
		if(mTestFlag.equals("collection"))
		{
			vpa = new ViewPagerAdapter(mContext, DataManager.Instance().sectionAnswerA,
					true,new OnItemOperaListener() {
						
						@Override
						public void onItemOpera(int pos) {

							viewPager.setAdapter(vpa);
							viewPager.setCurrentItem(pos, false);
							vpa.notifyDataSetChanged();
							
						}
					},new OnPausedPlayerListener() {
						
						@Override
						public void OnPausedPlayer() {

							if(mPlayer != null)
							{
								if(mPlayer.isPlaying())
								{
									mPlayer.pause();
									btnPlay.setBackgroundResource(R.drawable.playbtn);
								}
							}
							
						}

						@Override
						public void OnContinuePlayer() {
							
							if(mPlayer != null)
							{
								if(!mPlayer.isPlaying())
								{
									mPlayer.play();
									btnPlay.setBackgroundResource(R.drawable.pause_cet4);
								}
							}
						}
					});
		}
		else
		{
			// Normal mode: here OnPausedPlayer only swaps the button image while the player is
			// playing; it does not call pause.
			vpa = new ViewPagerAdapter(mContext,this,
					DataManager.Instance().sectionAnswerA, mSection,new OnPausedPlayerListener() {
						
						@Override
						public void OnPausedPlayer() {

							if(mPlayer != null && mPlayer.mediaPlayer != null)
							{
								if(mPlayer.isPlaying())
								{
									btnPlay.setBackgroundResource(R.drawable.playbtn);
								}
							}
							
						}

						@Override
						public void OnContinuePlayer() {
							
							if(mPlayer != null)
							{
								if(!mPlayer.isPlaying())
								{
									mPlayer.play();
									btnPlay.setBackgroundResource(R.drawable.pause_cet4);
								}
							}
						}
					});
		}
		viewPager.setAdapter(vpa);
		vpa.setOnSelectItemListener(this);
		// onPageSelected replaces curAnswerAB, updates the header, finds the matching text, swaps
		// audio when the source changes and sets the arrow visibility.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				BeginTime = getDeviceInfo.getCurrentTime();
				currentItem = position;
				Log.e("SectionActivity", "" + currentItem);
				// An empty or missing answer list stops here, before get(position) is tried.
				if (DataManager.Instance().sectionAnswerA == null
						|| DataManager.Instance().sectionAnswerA.size() == 0)
				{
					return;
				}

				curAnswerAB = DataManager.Instance().sectionAnswerA.get(position);
				String numText = "第" + curAnswerAB.Number + "题";
				btnNum.setText(numText);
				// Shows the current number over the last question's number, not the list size.
				// Example: current Number 3 and last Number 7 give "3/7".
				String strTestNum = curAnswerAB.Number
						+ "/"
						+ DataManager
								.Instance()
								.sectionAnswerA
								.get(DataManager.Instance().sectionAnswerA
										.size() - 1).Number;

				// The first text whose Number equals the question's Number is used; the loop
				// breaks after it.
				for (int j = 0; j < DataManager.Instance().sectionAtext.size(); j++)
				{
					if (curAnswerAB.Number == DataManager.Instance().sectionAtext
							.get(j).Number)
					{
						// A text without its own Sound borrows the question's Sound, and every
						// text path is then rebuilt. When curTextSecA.Sound already equals the
						// question's Sound, the current text is kept.
						if(DataManager.Instance().sectionAtext
								.get(j).Sound == null || DataManager.Instance().sectionAtext
								.get(j).Sound.length() == 0)
						{
							if (!curTextSecA.Sound.equals(curAnswerAB.Sound))
							{
								curTextSecA = DataManager.Instance().sectionAtext
										.get(j);
								curTextSecA.Sound = curAnswerAB.Sound;
								initLocalTextPath();
							}
						}
						else
						{
							if (!curTextSecA.Sound.equals(curAnswerAB.Sound))
							{
								curTextSecA = DataManager.Instance().sectionAtext.get(j);
							}
						}
						
						break;
					}
				}
				changeAnalyze();

				if (mPlayer != null)
				{
					Log.e("$$$$$$$$$$$$$$$", mPlayer.getAudioUrl()+"   "+curTextSecA.localSound);
					// Only acts when a source is already loaded and differs from the new text's;
					// questions sharing one audio file keep playing undisturbed.
					if (mPlayer.getAudioUrl() != null
							&& !mPlayer.getAudioUrl().equals(""))
					{
						if (!mPlayer.getAudioUrl()
								.equals(curTextSecA.localSound))
						{
							// Clearing bInitPlayFile before the queued simulated tap makes that
							// tap load the new source instead of toggling the old one.
							bInitPlayFile = false;
							if (mPlayer != null)
							{
								if (mPlayer.isPlaying())
								{
									mPlayer.pause();
								}
							}
							vpa.setMediaStopped();
							btnPlay.setBackgroundResource(R.drawable.playbtn);
							if (playSeekBar != null)
							{
								playSeekBar.setProgress(0);
							}
							playAudio.sendEmptyMessage(0);
							refSubtitleSynView();
						}
					}
				}
				vpa.setMediaStopped();

				// Section B shows the audio name without ".mp3" instead of "n/m"; for example
				// "5-8.mp3" shows "5-8".
				if (mSection.equalsIgnoreCase("B"))
				{
					strTestNum = curTextSecA.Sound.replace(".mp3", "");
				}
				tv_testNum.setText(strTestNum);
				// With a single page the first branch wins, so the right arrow stays visible.
				if (position == 0)
				{
					indicator_left.setVisibility(View.INVISIBLE);
					indicator_right.setVisibility(View.VISIBLE);
				}
				else if (position == vpa.getCount() - 1)
				{
					indicator_left.setVisibility(View.VISIBLE);
					indicator_right.setVisibility(View.INVISIBLE);
				}
				else
				{
					indicator_left.setVisibility(View.VISIBLE);
					indicator_right.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {


			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

				// ViewPager states: 0 idle, 1 dragging, 2 settling. Each idle on the last page
				// adds one, and a settle resets to 0.
				switch (arg0)
				{
					case 0:
						if (viewPager.getCurrentItem() == vpa.getCount() - 1)
						{
							lastIntoCount += 1;
						}
						break;
					case 1:

						break;
					case 2:
						lastIntoCount = 0;
						break;
					default:
						break;
				}
				// So the toast appears only when the pager comes to rest on the last page a second
				// time with no settle in between, not on first arrival.
				if (lastIntoCount > 1 && arg0 == 0)
				{
					Toast.makeText(mContext, "已经是最后一题！", Toast.LENGTH_SHORT)
							.show();

				}
			}
		});

		playSeekBar = (SeekBar) findViewById(R.id.play_seekbar);
		playSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		btnNum = (TextView) findViewById(R.id.btnNum);

		btnPlay = (Button) findViewById(R.id.buttonPlay);
		btnPlay.setOnClickListener(btnPlayClick);

		// Defaults to the first question; in collection mode the last question whose Number equals
		// TestNumber wins, and no match leaves 0.
		int currAnswerIndex = 0;
		if (mTestFlag.equals("collection"))
		{

			for (int i = 0; i < DataManager.Instance().sectionAnswerA.size(); i++)
			{
				if (DataManager.Instance().sectionAnswerA.get(i).Number == Integer
						.parseInt(mTestNumOfCollection))
				{
					currAnswerIndex = i;
				}
			}
		}
		// sectionAnswerA must be non-empty here, or get throws.
		curAnswerAB = DataManager.Instance().sectionAnswerA
				.get(currAnswerIndex);
		// Unlike onPageSelected there is no break, so the last matching text is kept.
		for (int j = 0; j < DataManager.Instance().sectionAtext.size(); j++)
		{
			if (curAnswerAB.Number == DataManager.Instance().sectionAtext.get(j).Number)
			{
				curTextSecA = DataManager.Instance().sectionAtext
						.get(j);
			}
		}
		changeAnalyze();
		subtitleSynView = (SubtitleSynView) findViewById(R.id.subtitleSynView);
		viewPager.setCurrentItem(currAnswerIndex);
		String strTestNum = "";
		// A shows "n/last", B shows the audio name, and any other section leaves the label empty.
		if (mSection.equalsIgnoreCase("A"))
		{
			strTestNum = curAnswerAB.Number
					+ "/"
					+ DataManager
							.Instance()
							.sectionAnswerA
							.get(DataManager.Instance().sectionAnswerA.size() - 1).Number;
		}
		else if (mSection.equalsIgnoreCase("B"))
		{

			strTestNum = curTextSecA.Sound.replace(".mp3", "");
		}
		tv_testNum.setText(strTestNum);
		btnCollect = (Button) findViewById(R.id.buttonCollect);
		btnCollect.setOnClickListener(btnCollect_click);

		btnTitleBack = (Button) findViewById(R.id.buttonTitleBack);
		btnTitleBack.setOnClickListener(btnTitleBack_click);
		initGetWordMenu();

		// Starts the subtitle polling; finish removes it.
		handler.postDelayed(runnable, 1000);

		topPanel = (Panel) findViewById(R.id.topPanel);
		topPanel.setOnPanelListener(this);
		topPanel.setInterpolator(null);
		// Done after topPanel is found, because the panel is hidden here.
		if (mTestFlag.equals("collection"))
		{
			isAnswerEnd = true;
			topPanel.setVisibility(View.GONE);
		}

		initSheet();

		// Order: subtitles from the chosen text, then text audio paths, then question audio paths.
		// The playAudio message queued at the end runs after onCreate returns, when all paths are
		// set.
		refSubtitleSynView();
		initLocalTextPath();
		initAnswerTextPath();
		vpa.notifyDataSetChanged();
		if ((DataManager.Instance().sectionAnswerA != null)
				&& (DataManager.Instance().sectionAnswerA.size() != 0))
		{
			curAnswerAB = DataManager.Instance().sectionAnswerA.get(currAnswerIndex);
			btnNum.setText("第"+curAnswerAB.Number+"题");
		}

		sectiona_playcontrol = (LinearLayout) findViewById(R.id.sectiona_playcontrol);
		
		// curBtn is still 0, so this tap goes through and opens the questions tab.
		questionsPanelBtn.performClick();
		playAudio.sendEmptyMessage(0);
	}

	private void initView() {
		tv_testNum = (TextView) findViewById(R.id.tv_testNum);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		// Takes a screenshot first, then opens the share dialog.
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ScreenShot.shoot(SectionAactivity.this);
				displayShareDialog();
			}
		});
	}

	private void displayShareDialog() {
		final ShareDialog shareDialog = new ShareDialog(mContext);
		shareDialog.setCancelButtonOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				shareDialog.dismiss();
			}
		});
		shareDialog
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						@SuppressWarnings("unchecked")
						HashMap<String, Object> item = (HashMap<String, Object>) parent
								.getItemAtPosition(position);

						// New-type papers use the new-type share helper; both get the current
						// question, title and section.
						if (isNewType) {
							new NewTestTypeCallPlatform(item, curAnswerAB, mContext, title, mSection,AUDIO_SHARE);
						} else {
							new CallPlatform(item, curAnswerAB, mContext, title, mSection, AUDIO_SHARE);
						}

						shareDialog.dismiss();
					}
				});
	}

	/**
	 * All or nothing: if the exam's local folder holds any file, every question points at a local
	 * Q<n>.mp3, otherwise at the same name under soundBaseUrl. Example: Number 3 of "201612" gives
	 * localSoundDir + "201612/Q3.mp3".
	 */
	private void initAnswerTextPath() {
		if (isAudioExist(mExamTime))
		{
			for (AnswerAB temp : DataManager.Instance().sectionAnswerA) {
				temp.localSound = Constant.localSoundDir + mExamTime + "/Q" + temp.Number + ".mp3";
			}
		} else {
			for (AnswerAB temp : DataManager.Instance().sectionAnswerA) {
				temp.localSound = Constant.soundBaseUrl + mExamTime + "/Q" + temp.Number + ".mp3";
			}
		}
	}

	/**
	 * Same rule as initAnswerTextPath, but the file name is the text's own Sound value.
	 */
	private void initLocalTextPath() {
		if (isAudioExist(mExamTime))
		{
			for (TextAB temp : DataManager.Instance().sectionAtext) {
				temp.localSound = Constant.localSoundDir + mExamTime + "/"
						+ temp.Sound;
				Log.e("SectionActivity", temp.localSound);
			}
		} else {
			for (TextAB temp : DataManager.Instance().sectionAtext) {
				temp.localSound = Constant.soundBaseUrl + mExamTime + "/"
						+ temp.Sound;
				Log.e("SectionActivity", temp.localSound);
			}
		}
	}

	/**
	 * Creates the base folder if missing. True only when <localSoundDir>/<testYear> exists and
	 * lists at least one entry. A missing folder short-circuits before files.length, and any
	 * exception ends in false.
	 */
	public boolean isAudioExist(String testYear) {
		try {
			File file = new File(Constant.localSoundDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			File audioPath = new File(file, testYear);
			File[] files = audioPath.listFiles();
			if (audioPath.exists() && files.length > 0) {
				Log.e("SlectYearAdapter", testYear + "存在");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("SlectYearAdapter", testYear + "不存在");
		return false;
	}

	/**
	 * Shows the explain entry whose Number matches the current question; the last match wins, and
	 * no match leaves the previous text shown.
	 */
	public void changeAnalyze() {
		for (int i = 0; i < DataManager.Instance().explains.size(); i++) {
			if (curAnswerAB.Number == DataManager.Instance().explains
					.get(i).Number) {
				if (analyzeTextView != null)
					analyzeTextView.setText(DataManager.Instance().explains
							.get(i).toString());
			}
		}

	}


	/**
	 * Records in currentID which tab v is, and builds a 500 ms horizontal translation from the old
	 * tab's left edge to v's, both less v's left padding, kept at its end position.
	 */
	private void updateBtnBg(View v) {
		if (tabMenuArr[currentID] != v.getId()) {
			Button currentBtn = (Button) (findViewById(tabMenuArr[currentID]));
			startPoint = currentBtn.getLeft() - v.getPaddingLeft();
			endPoint = v.getLeft() - v.getPaddingLeft();
			TranslateAnimation animation = new TranslateAnimation(startPoint,
					endPoint, 0, 0);
			animation.setDuration(500);
			animation.setFillAfter(true);
			for (int i = 0; i < tabMenuArr.length; i++)
				if (tabMenuArr[i] == v.getId()) currentID = i;
		}
	}

	/**
	 * Rebuilds subtitleSum from the current text, resets the view to paragraph 1 and installs the
	 * text-selection callback that starts a word lookup.
	 */
	private void refSubtitleSynView() {
		Log.e("^^^^^^^^^^^", "$$$$$$$$");

		if (curTextSecA != null) {
			setSubtitleSum(curTextSecA.subTexts);
		}
		Log.e("^^^^^^^^^^^", "" + curTextSecA.subTexts.size());
		subtitleSynView.setSubtitleSum(subtitleSum);
		subtitleSynView.snyParagraph(1);

		subtitleSynView.setTpstcb(new TextPageSelectTextCallBack() {

			@Override
			public void selectTextEvent(String selectText) {
				BeginTime = getDeviceInfo.getCurrentTime();
				interpertatiorPanel.setVisibility(View.GONE);
				add_word_translate.setVisibility(View.GONE);
				progressBar_get_Interperatatior.setVisibility(View.VISIBLE);
				SectionAactivity.this.selectText = selectText;
				// matches requires the whole selection to be ASCII letters, so "don't" is refused
				// while an empty selection passes.
				if (selectText.matches("^[a-zA-Z]*")) {
					getNetworkInterpretation();
				} else {
					Toast.makeText(SectionAactivity.this, "请选择英文单词", Toast.LENGTH_SHORT).show();
				}

			}

		});
	}



	protected void showTranslationDialog() {
		interpertatiorPanel.setVisibility(View.VISIBLE);
		showWordDefInfo();
	}

	/**
	 * Always builds a new SubtitleSum and stores it in the field the polling runnable reads. Sex
	 * "M" gives talk_sex 0, any other non-empty value 1, and null or empty 0. Timing is copied
	 * unchanged as the paragraph start time.
	 */
	public SubtitleSum setSubtitleSum(ArrayList<SubTextAB> subTextAB) {

		subtitleSum = new SubtitleSum();
		if (subtitleSum.subtitles == null) {
			subtitleSum.subtitles = new ArrayList<Subtitle>();
			subtitleSum.subtitles.clear();
		}
		for (int i = 0; i < subTextAB.size(); i++) {
			Subtitle st = new Subtitle();
			st.articleTitle = title;
			st.content = subTextAB.get(i).Sentence;
			if (subTextAB.get(i).Sex != null
					&& subTextAB.get(i).Sex.length() != 0) {
				if (subTextAB.get(i).Sex.equals("M")) {
					st.talk_sex = 0;
				} else {
					st.talk_sex = 1;
				}
			} else {
				st.talk_sex = 0;
			}
			st.pointInTime = subTextAB.get(i).Timing;
			subtitleSum.subtitles.add(st);
		}

		return subtitleSum;
	}

	/**
	 * Sets up the word panel: hidden at start, hidden again on tap, pronunciation font loaded from
	 * assets, and a save button that asks guests to log in first.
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
		mFace = Typeface.createFromAsset(mContext.getAssets(),
				"font/SEGOEUI.TTF");

		add_word_translate = (Button) findViewById(R.id.add_word_translate);
		add_word_translate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!AccountManager.Instace(mContext).checkUserLogin()) {
					Toast.makeText(mContext, R.string.play_no_login,
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					startActivity(intent);
				} else {
					saveNewWords(selectCurrWordTemp);
				}
			}
		});
	}

	/**
	 * Looks up selectText; the views change only through uiHandler (2 shows the word, 5 says no
	 * definition was found).
	 */
	public void getNetworkInterpretation() {
		ClientSession.Instace().asynGetResponse(new DictRequest(selectText),
				new IResponseReceiver() {
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request, int rspCookie) {
						selectCurrWordTemp = ((DictResponse) response).word;
						if (selectCurrWordTemp != null) {
							uiHandler.sendEmptyMessage(selectCurrWordTemp.def == null
									|| selectCurrWordTemp.def.length() == 0 ? 5 : 2);
						}
					}
				}, null, null);
	}



	/**
	 * Runs only through uiHandler code 2, which getNetworkInterpretation sends only for a non-null
	 * word with a definition. The pronunciation is wrapped in brackets and rendered as HTML.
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
	 * Saves locally through WordOp, then sends an insert to the server. Returns true only if no
	 * exception was thrown; steps finished before an exception are not undone.
	 */
	public boolean saveNewWords(Word wordTemp) {
		boolean saved = false;

		try {
			WordOp wo = new WordOp(this);
			wordsForSave.clear();
			wordsForSave.add(wordTemp);
			wo.saveData(wordsForSave);
			Toast.makeText(mContext,
					R.string.play_ins_new_word_success,
					Toast.LENGTH_SHORT).show();
			interpertatiorPanel.setVisibility(View.GONE);

			addNetwordWord(wordTemp.key);
			upLoadWord(wordTemp.key);
			saved = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return saved;
	}

	/**
	 * Sends an "insert" word update for the logged-in user id.
	 */
	public void addNetwordWord(String wordTemp) {
		ClientSession.Instace().asynGetResponse(
				new WordUpdateRequest(AccountManager.Instace(mContext).userId,
						"insert", wordTemp), new IResponseReceiver() {
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request, int rspCookie) {
						WordUpdateResponse wur = (WordUpdateResponse) response;
						if (wur.result == 1) {
						} else {
						}
					}
				}, null, null);
	}

	private void upLoadWord(String key) {

	}

	/**
	 * Builds one download per question (Q<exam><n>) and one per text audio, rewriting each
	 * localSound to its download path. It then counts the files not yet on disk: any missing file
	 * starts a batch download when online, finishes the activity when offline, and none missing
	 * opens the questions tab and autoplays.
	 */
	public void dataConversionAndBeginDownload() {

		BatchDownloadUtil bdlu = new BatchDownloadUtil(this);
		List<DownloadInfo> downloadsInfo = new ArrayList<DownloadInfo>();
		for (AnswerAB temp : DataManager.Instance().sectionAnswerA) {
			if (Integer.toString(temp.Number) == null
					|| Integer.toString(temp.Number).length() == 0) {
				continue;
			}
			DownloadInfo dinfo = new DownloadInfo();
			if (ConfigManager.Instance().loadBoolean(
					"isvip")) {
				dinfo.url = Constant.soundBaseUrl + mExamTime + "/" +"Q" + temp.Number + ".mp3";
			} else {
				dinfo.url = Constant.soundBaseUrl + mExamTime + "/" + "Q" + temp.Number
						+ ".mp3";
			}

			dinfo.dir = mExamTime;
			// Worked example: exam time "201612", question 3 gives the local name "Q2016123".
			// getLocalPath turns this into <external
			// storage>/zaldenix/cet6/audio/201612/temp_audio_Q2016123.mp3.
			dinfo.localName ="Q" + mExamTime +  Integer.toString(temp.Number);
			// localSound now points at the future download location even before the download runs.
			temp.localSound = getLocalPath(mExamTime + "/" + dinfo.localName);
			downloadsInfo.add(dinfo);
		}
		for (TextAB temp : DataManager.Instance().sectionAtext) {
			if (temp.Sound == null || temp.Sound.length() == 0) {
				continue;
			}
			DownloadInfo dinfo = new DownloadInfo();
			if (ConfigManager.Instance().loadBoolean(
					"isvip")) {
				dinfo.url = Constant.soundBaseUrl + mExamTime + "/" + temp.Sound;
			} else {
				dinfo.url = Constant.soundBaseUrl + mExamTime + "/" + temp.Sound;
			}

			dinfo.dir = mExamTime;
			// Example: exam "201612" with Sound "5-8.mp3" gives the local name "2016125-8".
			dinfo.localName = mExamTime + temp.Sound.replace(".mp3", "");
			temp.localSound = getLocalPath(mExamTime + "/" + dinfo.localName);
			downloadsInfo.add(dinfo);
		}

		// noDownloadFileCount is a field that is not reset here, so a second call adds to the
		// first count.
		for (DownloadInfo temp : downloadsInfo) {
			StringBuffer dirSavePath = new StringBuffer(Environment
					.getExternalStorageDirectory() + FILE_DOWNLOAD_PATH + File.separator );
			dirSavePath.append(temp.dir).append("/")
					.append(FILE_DOWNLOAD_TAG).append(temp.localName)
					.append(".mp3");
			File fileTemp = new File(dirSavePath.toString());
			if (fileTemp.exists() == false) {
				Log.d("TAG", dirSavePath.toString());
				noDownloadFileCount++;
			}
		}
		if (noDownloadFileCount > 0) {
			if (CheckNetWork.isNetworkAvailable(mContext) == true) {
				bdlu.beginDownLoad(downloadsInfo,
						new BathDownLoadStatusCallBack() {

							@Override
							public void downLoadAllSuccess(String info) {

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
				// Cancelling the download closes the screen, since there is no audio to play.
				bdlu.setOnDownloadCancelEvent(new OnDownloadCancelEvent() {

					@Override
					public void onDownloadCancel() {

						finish();
					}
				});
			} else {
				Toast.makeText(mContext, "文件未下载，请检查网络是否畅通，或者稍后再试！",
						Toast.LENGTH_SHORT).show();
				finish();
			}

		} else {
			// Posting the tab click as a message runs it after the current work, ahead of the
			// queued autoplay.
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
	 * Every segment before the last becomes a folder under the base path and is created if
	 * missing; a name without "/" lands directly in the base folder. The last segment gets the
	 * temp prefix and ".mp3".
	 */
	private String getLocalPath(String saveName) {
		String[] tempDirAndname = saveName.split("/");
		StringBuffer dirSavePath = new StringBuffer(Environment
				.getExternalStorageDirectory() + FILE_DOWNLOAD_PATH + File.separator);
		for (int i = 0; i < tempDirAndname.length - 1; i++) {
			dirSavePath.append(tempDirAndname[i] + "/");
		}
		File fileDir = new File(dirSavePath.toString());
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		String savePathString = dirSavePath + FILE_DOWNLOAD_TAG
				+ tempDirAndname[tempDirAndname.length - 1] + ".mp3";

		return savePathString;
	}

	/**
	 * Called by the adapter for every answer choice, so changing an answer adds another record
	 * rather than replacing the old one. The score is 100 only for an exact match with the key;
	 * BeginTime is used for both the begin and test times.
	 */
	public void selectItem(String item) {

		TestRecord testRecord = new TestRecord();
		if (AccountManager.Instace(mContext).checkUserLogin()) {
			uid = AccountManager.Instace(mContext).userId;
		} else {
			uid = "0";
		}

		if (!curAnswerAB.Answer.equals(item)) {
			testRecord.AnswerResult = 0;
		} else {
			testRecord.AnswerResult = 100;
		}

		EndTime = getDeviceInfo.getCurrentTime();
		testRecord.LessonId = LessonId;
		testRecord.BeginTime = BeginTime;
		testRecord.RightAnswer = curAnswerAB.Answer;
		Log.e("SectionActivity", " RightAnswer =" + testRecord.RightAnswer);
		testRecord.TestNumber = curAnswerAB.Number;
		testRecord.TestTime = BeginTime;
		testRecord.uid = uid;
		testRecord.UserAnswer = item;
		Log.e("SectionActivity", " UserAnswer =" + item);
		// Kept until the submit button hands the whole list to testHandler.
		testRecords.add(testRecord);

	}

	public void UploadTestRecord(TestRecord testRecord) {

	}

	public void playSuccess() {

	}

	public void setPlayTime(String currTime, String allTime) {

	}

	public void playFaild() {

	}

	/**
	 * Builds the same study record as pausing and uploads it 1.5 s later. In continuous mode it
	 * also marks the track complete and queues the page advance.
	 */
	public void playCompletion() {
		if (AccountManager.Instace(mContext).checkUserLogin()) {
			uid = AccountManager.Instace(mContext).userId;
		} else {
			uid = "0";
		}

		if (!curAnswerAB.Answer.equals(curAnswerAB.currAnswer)) {
			Score = "0";
		} else {
			Score = "100";
		}

		EndTime = getDeviceInfo.getCurrentTime();
		StudyRecord.Builder builder = new StudyRecord.Builder();
		StudyRecord studyRecord = builder.setAppId(Constant.APPID)
				.setLesson(Constant.APP).setScore(Score)
				.setUserAnswer(curAnswerAB.currAnswer)
				.setDeviceId(getDeviceInfo.getLocalMACAddress())
				.setDevice(getDeviceInfo.getLocalDeviceType())
				.setLessonId(LessonId).setEndFlg("0").setUid(uid)
				.setBeginTime(BeginTime).setEndTime(EndTime)
				.setTestNumber("" + curAnswerAB.Number).build();

		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = studyRecord;
		studyHandler.sendMessageDelayed(msg, 1500);

		if(ConfigManager.Instance().loadBoolean("isContinue"))
		{
			isCompleted = true;
			Log.e("SectionActivity", "单个音频播放完毕");
			Message message = Message.obtain();
			message.what = 0;
			// The 12 s advance is cancelled by a play tap or by onDestroy.
			scrollHandler.sendMessageDelayed(message, 12000);
			
		}
	}

	/**
	 * Pager index kept in step by onPageSelected and advanced ahead of time by getCurrentItem.
	 */
	private int currentItem;
	
	// An audio file named like "5-8.mp3" covers several questions, so skip past all of them.
	private int getCurrentItem() {
		// Example: a path ending "5-8.mp3" yields "5-8", so the offset is 8 - 5 + 1 = 4 and an
		// index of 4 becomes 8; a name with no dash such as "Q3.mp3" advances by 1.
		String[] strs = curTextSecA.localSound.split("/");
		String str = strs[strs.length - 1];
		strs = str.split("\\.");
		if(strs[0].contains("-")) {
			strs = strs[0].split("-");
			int offset = Integer.parseInt(strs[1])-Integer.parseInt(strs[0])+1;
			Log.e("SectionActivity offset ", "" + offset);
			currentItem += offset;
		}else {
			currentItem+=1;
		}
		return currentItem;
	}

	/**
	 * Stops the polling runnable and the player before leaving; errors while stopping are printed
	 * and ignored so the activity still closes.
	 */
	@Override
	public void finish() {
		handler.removeCallbacks(runnable);
		if (mPlayer != null) {
			try {
				mPlayer.stop();
				vpa.setMediaStopped();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.finish();
	}

	/**
	 * Refreshes the name on the answer sheet, since the user may have logged in on another screen.
	 */
	protected void onResume() {
		super.onResume();
		if(userNameTextView!=null){
		if(AccountManager.Instace(mContext).checkUserLogin()){
			userNameTextView.setText(AccountManager.Instace(mContext).userName);
		}else{
			userNameTextView.setText("尚未登录");
		}
		}
	}

	/**
	 * Inflates the answer sheet into the top panel's content: a user name that opens login for
	 * guests, a submit button and a grid of answer cards.
	 */
	public void initSheet() {
		sheetPanel = (RelativeLayout) findViewById(R.id.panelContent);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View sheetLayout = inflater.inflate(R.layout.answer_sheet, null);

		userNameTextView = (TextView) sheetLayout
				.findViewById(R.id.sheet_userName_textView);
		if(AccountManager.Instace(mContext).checkUserLogin())
		   userNameTextView.setText(AccountManager.Instace(mContext).userName);
		else
			userNameTextView.setText("尚未登录");
		userNameTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AccountManager.Instace(mContext).checkUserLogin()) {
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					intent.putExtra("IsBack", true);
					startActivity(intent);
				}
			}
		});
		subAnswerBtn = (Button) sheetLayout
				.findViewById(R.id.sheet_CarryOutAnAssignment_btn);
		if (isAnswerEnd) {
			subAnswerBtn.setBackgroundResource(R.drawable.comited_score_btn);
		} else {
			subAnswerBtn.setBackgroundResource(R.drawable.comit_score_btn);
		}
		
		subAnswerBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message msg;
				// Only the first submit rebuilds the pager in result mode, returns to question 1
				// and saves a score through fraction.
				if (isAnswerEnd == false) {
					isAnswerEnd = true;
					if (vpa != null) {
						vpa.releaseMedia();
						vpa = new ViewPagerAdapter(mContext,
								DataManager.Instance().sectionAnswerA,
								isAnswerEnd,new OnPausedPlayerListener() {
									
									@Override
									public void OnPausedPlayer() {

										if(mPlayer.mediaPlayer != null)
										{
											if(mPlayer.isPlaying())
											{
												mPlayer.pause();
												btnPlay.setBackgroundResource(R.drawable.playbtn);
											}
										}
										
									}

									@Override
									public void OnContinuePlayer() {

										if(mPlayer.mediaPlayer != null)
										{
											if(!mPlayer.isPlaying())
											{
												mPlayer.play();
												BeginTime = getDeviceInfo.getCurrentTime();
												btnPlay.setBackgroundResource(R.drawable.pause_cet4);
											}
										}
									}
								});
						// Old page views are removed before the result-mode adapter is attached.
						viewPager.removeAllViews();
						viewPager.setAdapter(vpa);

						curAnswerAB = DataManager.Instance().sectionAnswerA.get(0);

						for (int j = 0; j < DataManager.Instance().sectionAtext
								.size(); j++) {
							if (curAnswerAB.Number == DataManager.Instance().sectionAtext
									.get(j).Number) {
								curTextSecA = DataManager.Instance().sectionAtext
										.get(j);
							}
						}
						changeAnalyze();
						viewPager.setCurrentItem(0);

						String strTestNum = curAnswerAB.Number
								+ "/"
								+ DataManager
										.Instance()
										.sectionAnswerA
										.get(DataManager.Instance().sectionAnswerA
												.size() - 1).Number;
						// After submitting, section B shows just the question number.
						if (mSection.equalsIgnoreCase("B")) {
							strTestNum = "" + curAnswerAB.Number;
						}
						tv_testNum.setText(strTestNum);
						subAnswerBtn
								.setBackgroundResource(R.drawable.comited_score_btn);
						
						saAdapter = new SheetAnswerAdapter(mContext,
								DataManager.Instance().sectionAnswerA,
								isAnswerEnd,mSection);
						sheetCardGV.setAdapter(saAdapter);
						fraction();
					}
				}
				// Sent on every press, even after the first, so the same accumulated list is
				// uploaded again each time.
				msg = Message.obtain();
				msg.obj = testRecords;
				msg.what = 1;
				testHandler.sendMessage(msg);

			}
		});

		sheetCardGV = (GridView) sheetLayout
				.findViewById(R.id.sheet_card_gridView);

		saAdapter = new SheetAnswerAdapter(mContext,
				DataManager.Instance().sectionAnswerA,mSection);

		sheetCardGV.setAdapter(saAdapter);
		// Grid positions are used as pager positions, as both come from sectionAnswerA.
		sheetCardGV
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						viewPager.setCurrentItem(arg2);
						topPanel.setOpen(false, true);

					}
				});
		sheetPanel.setPadding(0, 0, 0, 0);
		sheetPanel.addView(sheetLayout, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * After submission the sheet card is left as shown.
	 */
	public void updateSheetCard() {
		if (isAnswerEnd == false) {
			saAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPanelClosed(Panel panel) {

	}

	/**
	 * Answered share as a whole percent, truncated. Example: 3 of 7 answered gives 42.857, stored
	 * as 42. An empty list gives 0/0 = NaN in float, which the int cast turns into 0.
	 */
	@Override
	public void onPanelOpened(Panel panel) {
		float totalNum = DataManager.Instance().sectionAnswerA.size();
		float finishNum = 0;
		for (int i = 0; i < DataManager.Instance().sectionAnswerA.size(); i++) {
			if (!DataManager.Instance().sectionAnswerA.get(i).currAnswer
					.equals("")) {
				finishNum++;
			}
		}
		int rate = (int) ((finishNum / totalNum) * 100);
		localInfoOp.updateByAB(mExamTime, mSection, rate);
		updateSheetCard();

	}

	/**
	 * Back first closes an open answer sheet and only leaves when it is already closed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (topPanel.isOpen()) {
				topPanel.setOpen(false, true);
			} else {
				handled = super.onKeyDown(keyCode, event);
			}

		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private double rightCount = 0;

	private int lastIntoCount = 0;

	private int currParagraph;

	private Player mPlayer;

	private MyPhoneStateListener phoneStateListener;


	private String selectText;

	private ViewPagerAdapter vpa;

	private String subTitle;

	private int noDownloadFileCount;

	/**
	 * Stores the percentage of questions whose chosen answer equals the key. Example: 5 of 7 is
	 * 0.714, which the US percent format writes as "71%" and parseInt reads as 71. A gives type 1,
	 * C type 3 and anything else type 2. TestTime joins the first four and the next two characters
	 * of the exam time with the year and month characters.
	 */
	public void fraction() {
		double allCount = DataManager.Instance().sectionAnswerA.size();
		rightCount = 0;
		for (AnswerAB temp : DataManager.Instance().sectionAnswerA) {
			if (temp.Answer.equals(temp.currAnswer)) {
				rightCount++;
			}
		}
		double ratio = rightCount / allCount;
		NumberFormat nf = NumberFormat.getPercentInstance(Locale.US);
		nf.setMinimumFractionDigits(0);
		String percent = nf.format(ratio);
		DBOpenHelper dboh = new DBOpenHelper(mContext);
		Score score = new Score();
		String strSection = isNewType ? subTitle : mSection;
		if (strSection.equalsIgnoreCase("A")) {
			score.TestType = 1;
		} else if (strSection.equalsIgnoreCase("C")) {
			score.TestType = 3;
		} else {
			score.TestType = 2;
		}
		score.TestTime = mExamTime.substring(0, 4) + "年"
				+ mExamTime.substring(4, 6) + "月";
		score.AddTime = GetCurrentTestDate();
		score.Score = Integer.parseInt(percent.replace("%", ""));
		dboh.insertScore(score);
	}

	/**
	 * Today's date as yyyy-MM-dd in the default locale.
	 */
	private String GetCurrentTestDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String strTestTime = format.format(curDate);
		return strTestTime;
	}

	/**
	 * OK runs the given listener; cancel does nothing beyond the dialog's own dismissal.
	 */
	public void showAlertAndCancel2(String str,
			DialogInterface.OnClickListener onOKclick) {
		AlertDialog alert = new AlertDialog.Builder(mContext).create();
		alert.setTitle(mContext.getResources().getString(R.string.alert_title));
		alert.setMessage(str);
		alert.setIcon(android.R.drawable.ic_dialog_alert);

		alert.setButton(
				mContext.getResources().getString(R.string.alert_btn_ok),
				onOKclick);
		alert.setButton2(
				mContext.getResources().getString(R.string.alert_btn_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		alert.show();
	}

	/**
	 * Stops listening for calls, cancels any queued auto-advance, releases both players and closes
	 * the two databases.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("SectionAactivity", "onDestroy");
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
				phoneStateListener, PhoneStateListener.LISTEN_NONE);
		scrollHandler.removeMessages(0);
		mPlayer.release();
		if (vpa != null) {
			vpa.releaseMedia();
		}
		cetHelper.closeDatabase();
		localInfoOp.closeDB();

	}

	/**
	 * Code 1 uploads one StudyRecord; the response is only logged.
	 */
	Handler studyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				StudyRecord studyRecord = (StudyRecord) msg.obj;
				try {
					ClientSession.Instace().asynGetResponse(
							new UploadStudyRecordRequest(studyRecord),
							new IResponseReceiver() {
								public void onResponse(
										BaseHttpResponse response,
										BaseHttpRequest request, int rspCookie) {
									UploadStudyRecordResponse res = (UploadStudyRecordResponse) response;
									Log.e("SectionAactivity result",
											"" + res.result);
									Log.e("SectionAactivity message", ""
											+ res.message);
									Log.e("SectionAactivity jifen", ""
											+ res.jifen);
								}
							});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	private TestRecord testRecord;
	private ArrayList<TestRecord> testRecordList;
	
	/**
	 * Code 1 turns the record list into JSON, URL-encodes it as UTF-8 and uploads it with the
	 * device MAC, app id and uid. The response comes back as code 2, which toasts the points
	 * earned when jiFen is present and not "0".
	 */
	Handler testHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				final String uid;
				if (AccountManager.Instace(mContext).checkUserLogin()) {
					uid = AccountManager.Instace(mContext).userId;
				} else {
					uid = "0";
				}

				List<TestRecord> studyRecords = (List<TestRecord>) msg.obj;
				try {
					String strJson = URLEncoder.encode(JsonUtil
							.buildJsonForTestRecord(studyRecords), "UTF-8");

					ClientSession.Instace().asynGetResponse(
							new UploadTestRecordRequest(strJson, getDeviceInfo
									.getLocalMACAddress(), Constant.APPID, uid),
							new IResponseReceiver() {
								public void onResponse(
										BaseHttpResponse response,
										BaseHttpRequest request, int rspCookie) {
									UploadTestRecordResponse res = (UploadTestRecordResponse) response;
									Log.e("ssssssss", "AAAAAAAAAAAAAAAAAA");
									Message msg = Message.obtain();
									msg.obj = res;
									msg.what = 2;
									testHandler.sendMessage(msg);
								}
							});
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case 2:

				final UploadTestRecordResponse res = (UploadTestRecordResponse) msg.obj;
				if (res.jiFen != null) {
					if (!res.jiFen.equals("0")) {
						CustomToast.showToast(mContext, "做题成功" + res.jiFen
								+ "分");
					}
				}
				
				break;

			}
		}

	};

	
	/**
	 * Maps bar progress to milliseconds: duration 200,000 ms, max 100 and progress 25 give 50,000.
	 * The seek happens only when the finger lifts.
	 */
	class SeekBarChangeEvent implements OnSeekBarChangeListener {
		int iProgress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (mPlayer != null) {
				if (mPlayer.mediaPlayer != null) {
					iProgress = (mPlayer.mediaPlayer.getDuration() * progress)
							/ seekBar.getMax();


					// A bar reset to 0 also shows the play image.
					if (progress == 0) {
						btnPlay.setBackgroundResource(R.drawable.playbtn);
					}
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (mPlayer != null) {
				mPlayer.mediaPlayer.seekTo(iProgress);
			}
		}
	}

	/**
	 * A ringing call pauses playback, and idle resumes only what the call paused. Off-hook is not
	 * handled, so playback stays paused during a call.
	 */
	class MyPhoneStateListener extends PhoneStateListener {
		private boolean pausedByCall = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {

			case TelephonyManager.CALL_STATE_RINGING:
				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.pause();
					pausedByCall = true;
					btnPlay.setBackgroundResource(R.drawable.playbtn);
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if (pausedByCall && mPlayer != null && !mPlayer.isPlaying()) {
					mPlayer.play();
					btnPlay.setBackgroundResource(R.drawable.pause_cet4);
				}
				pausedByCall = false;
				break;
			}
		}
	}
}
