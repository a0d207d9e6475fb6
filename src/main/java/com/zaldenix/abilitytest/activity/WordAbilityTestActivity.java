/*
 * Runs a timed vocabulary ability test or an untimed practice session over a question list passed
 * in the Intent. proIECC builds a fresh TestRecord for the question at index, switches the screen
 * layout by question type, and then advances index, so every listener reads the current question
 * as index - 1. Option taps, the spelling keyboard, the next button and speech results arriving on
 * the handler each score the current answer into testRecordList and the per-category counters. At
 * the end, addAbilityResultsToEntity sums those counters into abilityResult, which is uploaded on
 * a background thread and saved locally when the server reports failure.
 */
package com.zaldenix.abilitytest.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldenix.abilitytest.R;
import com.zaldenix.abilitytest.adapter.KeyboardAdapter;
import com.zaldenix.abilitytest.entity.AbilityQues;
import com.zaldenix.abilitytest.entity.AbilityResult;
import com.zaldenix.abilitytest.entity.TestRecord;
import com.zaldenix.abilitytest.manager.IseManager;
import com.zaldenix.abilitytest.protocol.UploadTestRecordRequest;
import com.zaldenix.abilitytest.sqlite.TestRecordHelper;
import com.zaldenix.abilitytest.sqlite.ZDBHelper;
import com.zaldenix.abilitytest.utils.JsonUtil;
import com.zaldenix.abilitytest.utils.LogUtils;
import com.zaldenix.abilitytest.widget.SuperGridView;
import com.zaldenix.cet.Constant;
import com.zaldenix.core.common.listener.OnPlayStateChangedListener;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.util.GetDeviceInfo;
import com.zaldenix.cet4.activity.util.NetWorkState;
import com.zaldenix.core.common.widget.Player;
import com.zaldenix.core.common.widget.RoundProgressBar;
import com.zaldenix.core.common.widget.dialog.CustomToast;
import com.zaldenix.core.util.ToastUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * Screen state lives in fields shared by the handler, the click listeners and the worker threads.
 * index is the number of questions already shown, not the position of the one on screen.
 */
public class WordAbilityTestActivity extends AppBaseActivity {

	//---------------控件
	private TextView timeNum,quesNo, question, mQues_des, mTv_catetgory;
	private LinearLayout rl_rightanswer, chosnChar;
	private TextView tv_rightanswer, tv_question_type;
	private LinearLayout ansA, ansB, ansC, ansD;
	private TextView A, B, C, D;
	private ImageView wordImage, mIv_wordPlay;
	private SuperGridView virtualKey;
	private ScrollView ll_ansChoices;
	private RelativeLayout keyboardr;
	private RoundProgressBar wordRead;
	private Button notKnownButton;
	private ProgressBar pb;
	
	//数据
	private IseManager iseManager;
	private Context mContext = this;
	/**
	 * Message codes for handler. Codes 0 and 4 are also sent from this class. Codes 2, 3 and 6 are
	 * handled but never sent here; the handler is passed to IseManager in initViews.
	 */
	private final int CHANGEBGIMAGE = 1000;
	private final int SAVERESULT = 1001;
	private final int SAVERESULTTODB = 1002;
	private final int UPDATE_PRACTICEDB = 1003;
	/**
	 * Local directory that holds both the question audio files and the picture files read by
	 * getImageBitmap.
	 */
	private String mLocalAudioPrefix = Constant.envir + "audio/";
	private TestRecordHelper helper;
	private TestRecord mTestRecord;
	private GetDeviceInfo deviceInfo;
	private String[] userAns;
	/**
	 * Starts at 0. proIECC increments it after showing a question, so while question n (1-based)
	 * is on screen, index == n and its list position is index - 1.
	 */
	private int index = 0;
	/**
	 * Seconds left on the countdown. It is only decremented when flag_mode is 1.
	 */
	private int totalTime;
	private final String[] arr = { "a", "b", "c", "d", "e", "f", "g", "h", "i",
			"j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v",
			"w", "x", "y", "z" };
	/**
	 * Arrays.asList returns a fixed-size view backed by arr, so the Collections.shuffle in proIECC
	 * reorders arr itself. The list always holds 26 letters.
	 */
	private List standardLetters = Arrays.asList(arr);
	/**
	 * Keys shown on the spelling keyboard: the word's own letters first, then padding letters,
	 * then shuffled.
	 */
	private List<String> letters = new ArrayList<String>();
	/**
	 * One slot per letter of the word being spelled. "_" marks an empty slot.
	 */
	private List<String> chosn = new ArrayList<String>();
	/**
	 * wordIndex is the next slot to fill, from 0 to wordLength. wordLength is the character count
	 * of the current spelling answer.
	 */
	private int wordIndex = 0, wordLength = 0;
	private Player player;
	private ArrayList<AbilityQues> mQuesList;
	private int mTotal;
	/**
	 * Positions in mTestTypeArr used by parseSavePattern. TYPE_7 is only read when the array has
	 * more than six entries.
	 */
	private final int TYPE_ZHONGYING = 0;
	private final int TYPE_YINGZHONG = 1;
	private final int TYPE_FAYIN = 2;
	private final int TYPE_YINYI = 3;
	private final int TYPE_PINXIE = 4;
	private final int TYPE_YINGYONG = 5;
	private final int TYPE_7 = 6;
	private String[] mTestTypeArr = Constant.WORD_ABILITY_ARR;
	/**
	 * Position in mTestTypeArr of the current question's Category. Set in proIECC and used to
	 * index rightNum and mCategory.
	 */
	private int mCategotyType;
	/**
	 * Correct answers per category, indexed like mTestTypeArr.
	 */
	private int[] rightNum = new int[mTestTypeArr.length];
	/**
	 * 1 runs a timed test that ends in AbilityTestResultActivity. 2 runs practice, which shows the
	 * right answer and returns to AbilityMapSubActivity.
	 */
	private int flag_mode;
	private ArrayList<TestRecord> testRecordList;
	private String jsonForTestRecord;
	private ArrayList<AbilityQues> practiceRecordList;
	private AbilityQues practiceRecord = new AbilityQues();
	private String mBegintime;
	/**
	 * One countdown tick: it drops a second, and message 4 redraws the display one second later
	 * and calls run again. For example, with 900 seconds, the first call leaves 899, and a second
	 * later the display shows 14m 59s.
	 */
	private Runnable thread = new Runnable() {
		@Override
		public void run() {
			totalTime--;
			handler.sendEmptyMessageDelayed(4, 1000);
		}
	};
	/**
	 * Questions left unanswered when the next button was pressed. Reported as UndoNum.
	 */
	private int undoNum;
	@SuppressWarnings("deprecation")
    private final AbilityResult abilityResult = new AbilityResult();
	private ZDBHelper zdbHelper;
	/**
	 * Questions shown per category, counted in proIECC even if they are left unanswered. Indexed
	 * like mTestTypeArr.
	 */
	private int[] mCategory = new int[mTestTypeArr.length];

	@SuppressWarnings("deprecation")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				String obj = (String) msg.obj;
				mIv_wordPlay.setBackground(getResources().getDrawable(
						R.mipmap.audio_pause));
				OnPlayStateChangedListener opscl = new OnPlayStateChangedListener() {

					@Override
					public void playCompletion() {
						mIv_wordPlay.setBackground(getResources()
								.getDrawable(R.mipmap.audio_play));
					}

					@Override
					public void playFaild() {
						mIv_wordPlay.setBackground(getResources()
								.getDrawable(R.mipmap.audio_play));
					}
				};
				// The player is created on first use and then reused. Its listener puts the play
				// icon back when playback completes or fails.
				if (player == null) {
					player = new Player(mContext, opscl);
				}
				 // Plays the current question's Sounds file from the local audio directory. index
				 // - 1 is the question on screen.
				 String au = mLocalAudioPrefix + mQuesList.get(index -
						 1).Sounds;
				 LogUtils.e("音频地址   " + au);
				 player.playUrl(au);

				break;
			
			case CHANGEBGIMAGE:
				wordRead.setBackgroundResource(R.mipmap.speak_ques_read);
				break;
			case 6:
				// arg1 is the speech score, arg2 the question position that was passed to
				// startEvaluate, and obj whether the recording was rejected.
				int score = msg.arg1;
				int id = msg.arg2;
				boolean is_rejected = (Boolean) msg.obj;
				// Re-enables the next button, which was disabled when recording started.
				notKnownButton.setClickable(true);
				// A rejected recording marks the answer -1 but neither adds the record nor
				// advances, so the user can record the same question again.
				if (is_rejected) {
					mTestRecord.UserAnswer = "-1"; // 用户回答为-1
					CustomToast.showToast(WordAbilityTestActivity.this,
							"语音异常，请重新录入!", 1500);
					return;
				}
				mTestRecord.RightAnswer = mQuesList.get(id).RightAnswer;
				LogUtils.e("第" + (id - 1) + "题得分:" + score);

				// Scores of 75 or more count as correct. For example, 80 stores the right answer
				// as the user's answer and adds one to the category; 74 stores "-1".
				if (score >= 75) {
					rightNum[mCategotyType]++;
					mTestRecord.UserAnswer = mQuesList.get(id).RightAnswer;
				} else {
					mTestRecord.UserAnswer = "-1"; // 用户回答为-1
				}
				testRecordList.add(mTestRecord);

				CustomToast.showToast(WordAbilityTestActivity.this,
						"评测成功!", 1200);
				// 当前评测的题目是否是最后一个题目，如果不是的话，继续做有提示是最后一个
				if (id < mTotal - 1) {// 如果不是最后一道题目的话，继续
					proIECC();
				} else {// 是否是最后一个题目
					notKnownButton.setText("完成");
					ToastUtil.showLongToast(WordAbilityTestActivity.this,
							"已经是最后一个题目了");
				}
				break;
			case 2:
				try {
					RoundProgressBar tempBar = wordRead;
					// arg1 is drawn as progress out of 100 on the record button.
					int db = msg.arg1;
					tempBar.setCricleProgressColor(0xff87c973);// 自定义进度条的颜色
					tempBar.setMax(100);
					tempBar.setProgress(db);
				} catch (Exception e) {
					Log.e("val", "handler.case2");
				}

				break;
			case 3:
				try {
					// Resets the record button to its idle image with an empty ring.
					wordRead
							.setBackgroundResource(R.mipmap.speak_ques_read);
					RoundProgressBar tempBar = wordRead;
					tempBar.setCricleProgressColor(0xff87c973);// 自定义进度条的颜色
					tempBar.setMax(100);
					tempBar.setProgress(0);
				} catch (Exception e) {
					Log.e("val", "handler.case3");
				}

				break;
			case SAVERESULT:
				// The upload does network I/O, so it runs off the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						uploadTestRecordToNetLocal(testRecordList,
								abilityResult, flag_mode);
					}
				}).start();
				break;
			case SAVERESULTTODB:
				new Thread(new Runnable() {
					@Override
					public void run() {
						boolean boo = helper.saveTestRecord(mTestRecord);
						LogUtils.e("数据的保存情况" + boo);
					}
				}).start();
				break;
			case UPDATE_PRACTICEDB:
				new Thread(new Runnable() {
					@Override
					public void run() {
						// arg1 is the position of the practised question whose AnsMode is written
						// back.
						boolean b = helper.updatePracticeDB(getUid(),
								mQuesList.get(msg.arg1).id,
								mQuesList.get(msg.arg1).AnsMode, "W");
						LogUtils.e("练习题更行情况:   " + b);
					}
				}).start();
				break;
			case 4:
				// The bar starts at totalTime, so one unit per tick empties it exactly at zero.
				pb.incrementProgressBy(-1);
				String min = String.valueOf(totalTime / 60);
				String sec = String.valueOf(totalTime % 60);
				timeNum.setText(min + "m " + sec + "s");
				// At zero the tick is not rescheduled. Choosing to keep answering only closes the
				// dialog, and the timer stays stopped.
				if (totalTime != 0) {
					thread.run();
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							mContext);
					dialog.setTitle("提示:");
					dialog.setMessage(getResources().getString(R.string.clock_over));
					dialog.setPositiveButton("查看结果",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface,
										int which) {
									gotoResultActivity();
								}
							});
					dialog.setNegativeButton("继续答题",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					dialog.show();
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected int getLayoutResId() {
		return R.layout.act_wordabilitytest;
	}

	@Override
	protected void initVariables() {
		mQuesList = new ArrayList<AbilityQues>();
		// The QuestionList extra must be present; size() below needs it.
		mQuesList = (ArrayList<AbilityQues>) getIntent().getSerializableExtra(
				"QuestionList");
		mTotal = mQuesList.size();
		// Converts minutes to seconds. For example, 15 gives 900.
		totalTime = getIntent().getIntExtra("testTime", -1) * 60;
		userAns = new String[mQuesList.size()];
		// flag_mode==1表示测试模式
		flag_mode = getIntent().getIntExtra("mode", 1);
		helper = TestRecordHelper.getInstance(mContext);
		zdbHelper = new ZDBHelper(getApplicationContext());
		deviceInfo = new GetDeviceInfo(getApplicationContext());
		testRecordList = new ArrayList<TestRecord>();
		practiceRecordList = new ArrayList<AbilityQues>();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		initTitleBar();
		mBegintime = deviceInfo.getCurrentTime();
		iseManager = IseManager.getInstance(mContext, handler);
		timeNum = (TextView) findViewById(R.id.time_num);
		quesNo = (TextView) findViewById(R.id.ques_no);
		question = (TextView) findViewById(R.id.tv_ques_word);
		mQues_des = (TextView) findViewById(R.id.ques_des);
		wordImage = (ImageView) findViewById(R.id.word_img);
		mIv_wordPlay = (ImageView) findViewById(R.id.word_play);
		A = (TextView) findViewById(R.id.tv_ans_A);
		B = (TextView) findViewById(R.id.tv_ans_B);
		C = (TextView) findViewById(R.id.tv_ans_C);
		D = (TextView) findViewById(R.id.tv_ans_D);
		ansA = (LinearLayout) findViewById(R.id.ans_ar);
		ansB = (LinearLayout) findViewById(R.id.ans_br);
		ansC = (LinearLayout) findViewById(R.id.ans_cr);
		ansD = (LinearLayout) findViewById(R.id.ans_dr);
		rl_rightanswer = (LinearLayout) findViewById(R.id.rl_rightanswer);
		tv_rightanswer = (TextView) findView(R.id.tv_rightanswer);
		LinearLayout ll_time_line = (LinearLayout) findView(R.id.ll_time_line);
		tv_question_type = (TextView) findView(R.id.tv_question_type);
		keyboardr = (RelativeLayout) findViewById(R.id.keyboardr);
		ll_ansChoices = (ScrollView) findViewById(R.id.ll_ans_choices);
		wordRead = (RoundProgressBar) findViewById(R.id.word_read);
		notKnownButton = (Button) findViewById(R.id.not_known_button);
		virtualKey = (SuperGridView) findViewById(R.id.virtual_keyboard);
		chosnChar = (LinearLayout) findViewById(R.id.chosen_char);
		pb = (ProgressBar) findViewById(R.id.time_line);
		// The bar starts full and counts down in seconds.
		pb.setMax(totalTime);
		pb.setProgress(totalTime);
		TextView tv_totaltime = (TextView) findView(R.id.tv_totaltime);
		tv_totaltime.setText(totalTime / 60 + "m");
		mTv_catetgory = (TextView) findView(R.id.tv_line);
		notKnownButton.setOnClickListener(nextButtonClickListener());
		ansA.setOnClickListener(optionClikListener(ansA, "A"));
		ansB.setOnClickListener(optionClikListener(ansB, "B"));
		ansC.setOnClickListener(optionClikListener(ansC, "C"));
		ansD.setOnClickListener(optionClikListener(ansD, "D"));
		// Shows the first question, leaving index at 1, before the timer starts.
		proIECC();
		if (flag_mode == 1) {
			ll_time_line.setVisibility(View.VISIBLE);
			thread.run();
		} else {
			ll_time_line.setVisibility(View.GONE);
		}
	}
	
	private View.OnClickListener nextButtonClickListener(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// index is at least 1 once the first question is shown, so index - 1 is always a
				// valid position here.
				if (index <= mTotal) {
					markUnselected();
					setOptionClickable(true);
					mTestRecord.TestTime = deviceInfo.getCurrentTime();
					// Spelling answers come from the keyboard slots, but only when the category
					// position is 4 and at least one slot is filled. Otherwise the choice stored
					// for the question is used.
					if (mCategotyType == 4 && hasUserAnswer(chosn)){
						analysisUserAnswer2(mCategotyType, mQuesList.get(
								index - 1).RightAnswer.trim(), chosn);
					} else {
						if (userAns[index - 1] != null && !userAns[index - 1].equals("")){
							// 答案内容 用户回答内容
							analysisUserAnswer(mCategotyType, mQuesList.get(index - 1).RightAnswer.trim(), userAns[index - 1]);
						}else {
							// An unanswered question is still recorded, with an empty UserAnswer
							// and no AnswerResult set.
							LogUtils.e("题目没有回答");
							undoNum++;
							testRecordList.add(mTestRecord);
						}
					}
					if (flag_mode == 2) {
						practiceRecord.id = mQuesList.get(index - 1).id;
						practiceRecord.AnsMode = mQuesList.get(index - 1).AnsMode;
						practiceRecordList.add(practiceRecord);
					}
					// Shows the next question if one is left. Otherwise the session ends in the
					// way set by flag_mode.
					if (index < mTotal)
						proIECC();
					else if (flag_mode == 1) {
						notKnownButton
								.setText(getResources().getString(R.string.complete));
						gotoResultActivity();
					} else if (flag_mode == 2) {
						notKnownButton
								.setText(getResources().getString(R.string.complete));
						addAbilityResultsToEntity();
						handler.sendEmptyMessage(SAVERESULT);
						Intent intent = new Intent();
						intent.putExtra("mode", flag_mode);
						intent.putExtra("abilityType", "W");
						intent.setClass(WordAbilityTestActivity.this,
								AbilityMapSubActivity.class);
						// The activity finishes while the upload started by SAVERESULT keeps
						// running on its own thread.
						finish();
						startActivity(intent);
					}
				}
			}
		};
	}

	/**
	 * Builds one listener per option. ch is the letter stored as the user's answer, and v is the
	 * row highlighted in practice mode.
	 */
	private View.OnClickListener optionClikListener(final View v, final String ch){
		return new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				if (index <= mTotal) {
					mTestRecord.TestTime = deviceInfo.getCurrentTime();
                    userAns[index - 1] = ch;
					// On the last question the answer is only stored. The next button, now
					// labelled complete, scores it.
					if (index == mTotal){
						notKnownButton
								.setText(getResources().getString(R.string.complete));
						ToastUtil.showLongToast(mContext, "已经是最后一个题目了");
					}
					if (index <= mTotal) {
						LogUtils.e("useranswer: " + userAns[index - 1]);
							// In test mode a tap on any question but the last scores it and moves
							// straight on.
							if (flag_mode == 1 && index < mTotal) {
								analysisUserAnswer(mCategotyType, mQuesList
										.get(index - 1).RightAnswer.trim(),
										userAns[index - 1]);
								proIECC();
							} else if (flag_mode == 2) {
								// Practice mode reveals the right answer and locks the options.
								// The next button scores the stored choice and unlocks them.
								rl_rightanswer.setVisibility(View.VISIBLE);
								tv_rightanswer.setText(" 答案: "
										+ mQuesList.get(index - 1).RightAnswer);
								markSelected(v);
							}
					}
				}
			}
			
		};
	}

	/**
	 * Clears every highlight first, so at most one option shows as selected.
	 */
	private void markSelected(View v) {

		markUnselected();
		setOptionClickable(false);
		v.setBackground(getResources().getDrawable(R.drawable.btn_bg_sel));
	}

	private void markUnselected() {
		ansA.setBackground(getResources().getDrawable(
				R.drawable.selector_btn_bg));
		ansB.setBackground(getResources().getDrawable(
				R.drawable.selector_btn_bg));
		ansC.setBackground(getResources().getDrawable(
				R.drawable.selector_btn_bg));
		ansD.setBackground(getResources().getDrawable(
				R.drawable.selector_btn_bg));
		ansA.invalidate();
		ansB.invalidate();
		ansC.invalidate();
		ansD.invalidate();
	}

	private void setOptionClickable(boolean clickable) {
		ansA.setClickable(clickable);
		ansB.setClickable(clickable);
		ansC.setClickable(clickable);
		ansD.setClickable(clickable);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending tick so the countdown stops once the activity is destroyed.
		handler.removeMessages(4);
	}

	private void proIECC() {
		/** 提交题目的做题记录 */
		mTestRecord = new TestRecord();
		if (AccountManager.Instace(mContext).checkUserLogin()) {
			mTestRecord.uid = getUid();
		} else {
			// Guests are recorded under uid "0".
			mTestRecord.uid = "0";
		}
		mTestRecord.appId = Constant.APPID;
		mTestRecord.index = 1;//测试编号
		mTestRecord.deviceId = deviceInfo.getLocalMACAddress();
		mTestRecord.testMode = "W";
		mTestRecord.mode = flag_mode;
		mTestRecord.BeginTime = deviceInfo.getCurrentTime();// 开始时间
		mTestRecord.LessonId = mQuesList.get(index).id + "";// 题目ID
		mTestRecord.TestNumber = mQuesList.get(index).TestId;
		mTestRecord.UserAnswer = "";
		mTestRecord.RightAnswer = mQuesList.get(index).RightAnswer;
		mTestRecord.Categroy = mQuesList.get(index).Category;
		// If several entries match, the last one wins. If none match, mCategotyType keeps the
		// previous question's value.
		for (int i = 0; i < mTestTypeArr.length; i++) {
			if (mQuesList.get(index).Category.equals(mTestTypeArr[i]))
				mCategotyType = i;
		}
		mCategory[mCategotyType]++;
		LogUtils.e(mQuesList.get(index).id + "    题号:" + (index + 1) + "testType:" + mCategotyType
				+ mQuesList.get(index).RightAnswer+"题型:"+mQuesList.get(index).TestType+"正确答案:"+mQuesList.get(index).RightAnswer);
		rl_rightanswer.setVisibility(View.GONE);
		// Picture question: shows the image with four text options.
		if (mQuesList.get(index).TestType == 4) {// 看图选择
			keyboardr.setVisibility(View.GONE);
			chosnChar.setVisibility(View.GONE);
			wordImage.setVisibility(View.VISIBLE);
			ll_ansChoices.setVisibility(View.VISIBLE);
			wordRead.setVisibility(View.GONE);
			mIv_wordPlay.setVisibility(View.GONE);
			wordImage.setImageBitmap(getImageBitmap(mQuesList.get(index).image));
			mQues_des.setVisibility(View.VISIBLE);
			// Question text holds a description and an optional word separated by "++". For
			// example, "desc++word" fills both views, and "desc" hides the word view.
			mQues_des.setText(mQuesList.get(index).Question.split("\\+\\+")[0]);
			if (mQuesList.get(index).Question.split("\\+\\+").length >= 2) {
				question.setVisibility(View.VISIBLE);
				question.setText(mQuesList.get(index).Question.split("\\+\\+")[1]);
				question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);//修改题目文字大小
			}else {
				question.setVisibility(View.GONE);
			}
			A.setText(mQuesList.get(index).AnswerA);
			B.setText(mQuesList.get(index).AnswerB);
			C.setText(mQuesList.get(index).AnswerC);
			D.setText(mQuesList.get(index).AnswerD);
			tv_question_type.setText("Question" + "(" + mQuesList.get(index).Tags +"-单选"+")");
		} else if (mQuesList.get(index).TestType == 1) {// 发音
			keyboardr.setVisibility(View.GONE);
			chosnChar.setVisibility(View.GONE);
			wordImage.setVisibility(View.GONE);
			mIv_wordPlay.setVisibility(View.GONE);
			ll_ansChoices.setVisibility(View.VISIBLE);
			wordRead.setVisibility(View.GONE);
			mQues_des.setVisibility(View.VISIBLE);
			mQues_des.setText(mQuesList.get(index).Question.split("\\+\\+")[0]);
			if (mQuesList.get(index).Question.split("\\+\\+").length >= 2) {
				question.setVisibility(View.VISIBLE);
				question.setText(mQuesList.get(index).Question.split("\\+\\+")[1]);
			}else {
				question.setVisibility(View.GONE);
			}
			question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			if (mQuesList.get(index).Sounds != null
					&& !mQuesList.get(index).Sounds.trim().equals("")) {
				mIv_wordPlay.setVisibility(View.VISIBLE);

				mIv_wordPlay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mIv_wordPlay.setBackground(getResources().getDrawable(
								R.mipmap.audio_play));
						// index has already been advanced, so index - 1 refers to this question.
						Message msg = handler.obtainMessage();
						msg.what = 0;
						String wordUrl = "http://static.example/cet4/sounds/" + mQuesList.get(index - 1).Sounds;
						LogUtils.e("这是第"+(index-1)+"道题目 "+"音频地址: " + wordUrl);
						msg.obj = wordUrl;
						handler.sendMessage(msg);
					}
				});
			}else {
				mIv_wordPlay.setVisibility(View.GONE);
			}
			A.setText(mQuesList.get(index).AnswerA);
			B.setText(mQuesList.get(index).AnswerB);
			C.setText(mQuesList.get(index).AnswerC);
			D.setText(mQuesList.get(index).AnswerD);
			tv_question_type.setText("Question" + "(" + mQuesList.get(index).Tags +"-单选"+")");
		} else if (mQuesList.get(index).TestType == 5) {// 跟读评测
			keyboardr.setVisibility(View.GONE);
			chosnChar.setVisibility(View.GONE);
			handler.sendEmptyMessage(CHANGEBGIMAGE);//录音图标还原
			wordImage.setVisibility(View.GONE);
			mIv_wordPlay.setVisibility(View.GONE);
			question.setVisibility(View.VISIBLE);
			ll_ansChoices.setVisibility(View.GONE);
			wordRead.setVisibility(View.VISIBLE);
			mQues_des.setVisibility(View.VISIBLE);
			mQues_des.setText(mQuesList.get(index).Question);
			question.setText(mQuesList.get(index).RightAnswer);
			final String wd = mQuesList.get(index).RightAnswer;
			wordRead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    mTestRecord.TestTime = deviceInfo.getCurrentTime();
					if (!NetWorkState.isConnectingToInternet()) {
						CustomToast.showToast(mContext,
								R.string.alert_net_content, 1000);
					} else {
						notKnownButton.setClickable(false);
						wordRead.setBackgroundResource(R.mipmap.speak_ques_stop);
						// The position passed here comes back as arg2 in message 6. The next
						// button stays disabled until that result arrives.
						iseManager.startEvaluate(wd, (index - 1));
					}

				}
			});
			
			tv_question_type.setText("Question" + "(" + mQuesList.get(index).Tags +")"+"    "+"tips: 测评成功会自动跳下一题");

		} else if (mQuesList.get(index).TestType == 8) {// 拼写
			keyboardr.setVisibility(View.VISIBLE);
			chosnChar.setVisibility(View.VISIBLE);
			Collections.shuffle(standardLetters);
			mQues_des.setVisibility(View.VISIBLE);
			wordImage.setVisibility(View.GONE);
			mIv_wordPlay.setVisibility(View.VISIBLE);
			question.setVisibility(View.GONE);
			ll_ansChoices.setVisibility(View.GONE);
			wordRead.setVisibility(View.GONE);
			
			mIv_wordPlay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mIv_wordPlay.setBackground(getResources().getDrawable(
							R.mipmap.audio_play));
					Message msg = handler.obtainMessage();
					msg.what = 0;
					String wordUrl = "http://static.example/cet4/sounds/" + mQuesList.get(index - 1).Sounds;
					LogUtils.e("这是第"+(index-1)+"道题目 "+"音频地址: " + wordUrl);
					msg.obj = wordUrl;
					handler.sendMessage(msg);
				}
			});
			
			mQues_des.setText(mQuesList.get(index).Question);
			chosnChar.removeAllViews();
			String word = mQuesList.get(index).RightAnswer;
			LogUtils.e("你猜是不是答案呢: " + word);
			char[] words = word.toCharArray();
			wordLength = words.length;
			wordIndex = 0;
			letters.clear();
			chosn.clear();
			// Every letter of the word becomes a key, so repeated letters get repeated keys.
			for (int i = 0; i < wordLength; i++) {
				letters.add(String.valueOf(words[i]));
				chosn.add("_");
			}

			showChosnChars(chosn);

			// 用未出现在单词中的字母补足键盘
			for (int i = 0; i < standardLetters.size(); i++) {
				boolean flag = true;
				for (int j = 0; j < letters.size(); j++) {
					if (standardLetters.get(i).equals(letters.get(j))) {
						flag = false;
					}
				}
				if (flag) {
					letters.add((String) standardLetters.get(i));
				}
				if (letters.size() == 19) {
					break;
				}
			}

			Collections.shuffle(letters);
			virtualKey.setAdapter(new KeyboardAdapter(mContext, letters));
			virtualKey.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// 第19个位置是删除键
					if (position == 19) {

						if (wordIndex != 0) {
							chosn.set(wordIndex - 1, "_");
							wordIndex--;
							showChosnChars(chosn);
						}
					} else {
						TextView tv1 = (TextView) view
								.findViewById(R.id.keyboard_text);
						String a = (String) tv1.getText();
						LogUtils.e("用户输入的呢::" + a);

						// Letters typed after every slot is full are ignored.
						if (wordIndex < wordLength) {
							chosn.set(wordIndex, a);
							showChosnChars(chosn);
							wordIndex++;
						}
					}
				}
			});
			
			tv_question_type.setText("Question" + "(" + mQuesList.get(index).Tags +"-拼写"+")");
		}else if (mCategotyType == 5) {
			chosnChar.setVisibility(View.GONE);
			keyboardr.setVisibility(View.GONE);
			mQues_des.setVisibility(View.GONE);
			wordImage.setVisibility(View.GONE);
			mIv_wordPlay.setVisibility(View.GONE);
			question.setVisibility(View.VISIBLE);
			ll_ansChoices.setVisibility(View.VISIBLE);
			wordRead.setVisibility(View.GONE);
			question.setText(mQuesList.get(index).Question);// 单词
			question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			A.setText(mQuesList.get(index).AnswerA);
			B.setText(mQuesList.get(index).AnswerB);
			C.setText(mQuesList.get(index).AnswerC);
			D.setText(mQuesList.get(index).AnswerD);
			tv_question_type.setText("Question" + "(" + mQuesList.get(index).Tags + "-单选" + ")");
		}
	
		// Shown 1-based before the increment. For example, index 0 of 20 shows "1/20".
		quesNo.setText((index + 1) + "/" + mTotal);

		mTv_catetgory.setText("Text" + "(" + mQuesList.get(index).Category
				+ ")");

		// The increment must come last: everything above reads position index, while every
		// listener set above reads index - 1.
		index++;

	}

	/**
	 * Redraws one TextView per slot from the given list, using wordLength as the count.
	 */
	private void showChosnChars(List<String> chosnn) {
		chosnChar.removeAllViews();
		for (int i = 0; i < wordLength; i++) {
			TextView tv = new TextView(mContext);
			tv.getPaint().setAntiAlias(true);// 抗锯齿
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			tv.setText(chosnn.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(2, 0, 2, 0);
			chosnChar.addView(tv);
		}
	}
	
	/**
	 * Fills abilityResult from the per-category counters. Call it before sending SAVERESULT or
	 * uploading.
	 */
	private void addAbilityResultsToEntity() {
		int totalnum = 0;
		String endTime = deviceInfo.getCurrentTime();
		for (int i = 0; i < rightNum.length; i++)
			totalnum += rightNum[i];
		abilityResult.TypeId = 1;
		abilityResult.Score1 = parseSavePattern(TYPE_ZHONGYING);
		abilityResult.Score2 = parseSavePattern(TYPE_YINGZHONG);
		abilityResult.Score3 = parseSavePattern(TYPE_FAYIN);
		abilityResult.Score4 = parseSavePattern(TYPE_YINYI);
		abilityResult.Score5 = parseSavePattern(TYPE_PINXIE);
		abilityResult.Score6 = parseSavePattern(TYPE_YINGYONG);
		// The seventh score exists only when mTestTypeArr has a seventh category; otherwise "-1"
		// marks it absent.
		if (mTestTypeArr.length > 6) {
			abilityResult.Score7 = parseSavePattern(TYPE_7);
		} else {
			abilityResult.Score7 = "-1";
		}
		abilityResult.DoRight = totalnum;
		abilityResult.Total = mTotal;// 所有的题目数量
		abilityResult.UndoNum = undoNum;
		abilityResult.beginTime = mBegintime;
		abilityResult.endTime = endTime;
		abilityResult.uid = getUid();
	}
	
	/**
	 * For example, 5 questions with 3 correct give "5++3++" followed by the category name.
	 */
	private String parseSavePattern(int id) {
		// 格式: 该题型的题目数++答对数++题型
		return mCategory[id] + "++" + rightNum[id] + "++" + mTestTypeArr[id];
	}
	
	/**
	 * Exact string match against the trimmed right answer. It also writes AnsMode (1 or 0) onto
	 * the question, which the practice update reads.
	 */
	private void analysisUserAnswer(int type, String rightAnswer,
			String userAnswer) {
		LogUtils.e("index =" + index +"  Right===" + rightAnswer + "  userAnswer==" + userAnswer);
		if (rightAnswer.equals(userAnswer)) {
			rightNum[type]++;
			LogUtils.e("正确");
			mTestRecord.AnswerResult = 1;
			mQuesList.get(index - 1).AnsMode = 1;
		} else {
			LogUtils.e("回答错了");
			mTestRecord.AnswerResult = 0;
			mQuesList.get(index - 1).AnsMode = 0;
		}
		mTestRecord.UserAnswer = userAnswer;
		testRecordList.add(mTestRecord);
	}

	/**
	 * True when at least one slot is not "_".
	 */
	private boolean hasUserAnswer(List<String> answer){
		boolean has = false;
		for (String s:answer) {
			if (!s.equals("_")){
				has = true;
				break;
			}
		}
		return has;
	}

	/**
	 * Joins the slots in order. For example, ["c","a","t"] gives "cat", while a partly filled
	 * ["c","_","t"] gives "c_t" and is scored wrong.
	 */
	private void analysisUserAnswer2(int type, String standAnswer,
			List<String> userAnswerList) {
		String userAnswer = "";
		for (int i = 0; i < userAnswerList.size(); i++) {
			userAnswer = userAnswer.trim() + (String) userAnswerList.get(i);
		}
		LogUtils.e("userAnswer   " + userAnswer);
		if (standAnswer.equals(userAnswer)) {
			rightNum[type]++;
			LogUtils.e("蒙对的个数 " + rightNum[type]);
			mTestRecord.AnswerResult = 1;
		}else {
			mTestRecord.AnswerResult = 0;
		}
		mTestRecord.UserAnswer = userAnswer;
		testRecordList.add(mTestRecord);
	}

	/**
	 * The title reflects flag_mode. Back on the title bar asks before leaving, just as the system
	 * back key does.
	 */
	private void initTitleBar(){
		ImageButton titleBack = (ImageButton)findViewById(R.id.btn_nav_sub);
		TextView tv_title = (TextView)findViewById(R.id.tv_titlebar_sub);
		if (flag_mode == 1)
			tv_title.setText("词汇测试");
		else if (flag_mode == 2)
			tv_title.setText("词汇练习");
		titleBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showAlertDialogLocal(mTotal, "单词", testRecordList, abilityResult, flag_mode);
            }
        });
		
	}
	
	/**
	 * Sums the results, queues the upload, and opens the result screen with abilityResult
	 * attached.
	 */
	private void gotoResultActivity() {
		addAbilityResultsToEntity();
		handler.sendEmptyMessage(SAVERESULT);
		Intent intent = new Intent();
		intent.putExtra("testType", 1);
		intent.putExtra("abilityResults", abilityResult);
		LogUtils.e(abilityResult.toString());
		intent.setClass(getApplicationContext(), AbilityTestResultActivity.class);
		finish();
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		showAlertDialogLocal(mTotal, "单词", testRecordList, abilityResult, flag_mode);
	}

	 /**
	  * Decodes a picture from the local directory. Returns null when the file is missing or
	  * unreadable.
	  */
	 public Bitmap getImageBitmap(String imageName){
		String imagePathString =  mLocalAudioPrefix + "/" + imageName;
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		float density = dm.density;
		LogUtils.e("density:   " + density);
		Bitmap bitmap = null;
		try (FileInputStream fis = new FileInputStream(imagePathString)) {
			bitmap = BitmapFactory.decodeStream(fis);
		}catch (FileNotFoundException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Called from worker threads. Builds one JSON body from the records and the summary, sends it,
	 * and reads the result and jiFen fields of the response.
	 */
	@Override
	public void uploadTestRecordToNetLocal(ArrayList<TestRecord> mTestRecordList,
			AbilityResult mAbilityResultLists, int mode) {
        LogUtils.e(".................................");
		// With no records, nothing is sent.
		if (mTestRecordList.size()>0) {
			// 转成json格式字符串
			try {
				jsonForTestRecord = JsonUtil.buildJsonForTestRecordDouble2(mTestRecordList,
						mAbilityResultLists, getUid(), mode);
				LogUtils.e("hhhhhh",
						"buildJsonForTestRecord" + jsonForTestRecord);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtils.e("执行到的地方测试：", "获取将要上传的做题记录！！！！！！！");
			String url="http://exam.example/ecollege/updateExamRecord.jsp";
			UploadTestRecordRequest up = new UploadTestRecordRequest(jsonForTestRecord,url);
			String result = up.getResultByName("result");
			String jifen = up.getResultByName("jiFen");
			// 提示是否上传动作成功
			LogUtils.e("积分:"+jifen+"结果"+"   "+result);
			// A positive jiFen value means points were awarded, which is reported to the user.
			if (Integer.parseInt(jifen)>0){
                ToastUtil.showToast(mContext,"测评数据成功同步到云端 +"+jifen+"积分");
            }
			// 上传失败时保存到本地
			if (result.equals("-1") || result.equals("-2")) {
				zdbHelper.seveTestRecord(mAbilityResultLists);
				helper.saveTestRecords(testRecordList);
			}
		}else {
			LogUtils.e("没有数据上传服务器");
		}
	}

	/**
	 * Asks before leaving. The message shows progress as index / total, where index is the number
	 * of questions shown.
	 */
	public void showAlertDialogLocal(int total, String type, ArrayList<TestRecord> testRecordList, AbilityResult abilityResult, int mode) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle("提示:");
		dialog.setMessage("测试进度:" + index + "/" + total + "," + "是否放弃测试?");
		dialog.setPositiveButton("离开",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int pidition) {
						ToastUtil.showToast(mContext, type + "测试未完成");
						// Leaving a timed test discards it. Any other mode summarises and uploads
						// what was answered before finishing.
						if (mode != 1) {
							addAbilityResultsToEntity();
							new Thread(new Runnable() {
								@Override
								public void run() {
									uploadTestRecordToNetLocal(testRecordList, abilityResult, flag_mode);
								}
							}).start();
						}
						finish();
					}
				});
		dialog.setNegativeButton("继续", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		dialog.show();
	}
	
}
