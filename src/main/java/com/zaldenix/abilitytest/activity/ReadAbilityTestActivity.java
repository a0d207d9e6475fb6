/*
 * Runs a reading ability quiz over a question list passed in the launching intent, either timed
 * (mode 1) or as practice with the right answer revealed (mode 2). proIECC shows the question at
 * index and then advances index, so the click listeners act on question index - 1. Option clicks
 * store answers in userAns; grading appends a TestRecord to testRecordList and bumps per-category
 * counters in mCategory and rightNum. After the last question the counters are summarized into
 * abilityResult, uploaded through the handler's SAVERESULT message, and the screen moves to a
 * result or ability-map activity. In mode 1 a one-second handler loop counts totalTime down and
 * offers to end the test at zero.
 */
package com.zaldenix.abilitytest.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldenix.abilitytest.R;
import com.zaldenix.abilitytest.entity.AbilityQues;
import com.zaldenix.abilitytest.entity.AbilityResult;
import com.zaldenix.abilitytest.entity.TestRecord;
import com.zaldenix.abilitytest.sqlite.TestRecordHelper;
import com.zaldenix.abilitytest.sqlite.ZDBHelper;
import com.zaldenix.abilitytest.utils.FileUtil;
import com.zaldenix.abilitytest.utils.LogUtils;
import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.util.GetDeviceInfo;
import com.zaldenix.core.util.ToastUtil;

import java.util.ArrayList;

public class ReadAbilityTestActivity extends AppBaseActivity
{
	private GetDeviceInfo deviceInfo;
	private ArrayList<AbilityQues> mQuesList;// 测试题数据源
	// 计时器相关变量初始化
	private TextView timeUsed;
	private TextView quesIndex;
	private TextView btn_next;
	private LinearLayout ansA, ansB, ansC, ansD, ll_rightanswer,mll_chos_consl,mll_jugde_consl,mll_blank_consl;
	private TextView tv_ability_chosn_ques,mTv_uestion, textA, textB, textC, textD, mTv_jugde_ques,mTv_blank_ques,tv_jude_detail;
	private Button mBtn_judge_right, mBtn_judge_wrong,mBtn_judge_unknown;
	private ProgressBar pb;
	private TestRecord mTestRecord;// 记录
	private ArrayList<TestRecord> testRecordList;
	AbilityResult abilityResult;
	private TestRecordHelper helper;
	
	/**
	 * Seconds left, taken from the "testTime" extra in minutes times 60, and lowered by one on
	 * each countdown tick.
	 */
	private int totalTime;// 总时间
	private int flag_mode;// 练习类型
	private int mTotal;// 总题数
	/**
	 * Correct answers per category slot 0 to 5, indexed by mCategoryType at grading time.
	 */
	private int[] rightNum;// 对题数
	/**
	 * One entry per question; proIECC resets an entry to "" when its question is shown, and a
	 * click overwrites it with "A" to "D" or the judge codes "1", "0", "2".
	 */
	private String[] userAns;// 用户的答案
	private TextView tv_rightanswer;
	private ZDBHelper zdbHelper;
	private EditText mEt_userAnswer;
	/** 记录结果 */
	private final int SAVERESULT = 1001;
	/** 关闭窗口 */
	private final int FINISHSELF = 1002;
	
	private final int SAVERESULTTODB=1003;
	
	String mBegintime;
	private Context mContext = this;
	/**
	 * Count of questions shown so far; once proIECC has run, the question on screen is index - 1.
	 */
	private int index = 0;// 选中答案详情对应的Index
	private String[] mTestTypeArr = Constant.READ_ABILITY_ARR;
	/**
	 * Slot positions shared by mCategory, rightNum and mTestTypeArr, read back in
	 * addAbilityResultsToEntity.
	 */
	private int TYPE_DANXUAN = 0, TYPE_PANDUAN = 1, TYPE_BIAOTIDUIYIN = 2,
			TYPE_PEIDUI = 3, TYPE_JIANDA = 4, TYPE_WANCHENGJUZI = 5;
	
	/**
	 * Questions shown per category slot, increased in proIECC as each question appears.
	 */
	private int[] mCategory = new int[6];// 存储每一类型的测试数目
	/**
	 * Counts only fill-in questions submitted with an empty box.
	 */
	private int mUndoNum;
	/**
	 * Position in mTestTypeArr whose text equals the current question's Category; if none matches
	 * it keeps the previous question's value.
	 */
	private int mCategoryType;

	@Override
	protected int getLayoutResId()
	{
		return R.layout.act_readabilitytest;
	}

	@Override
	protected void initVariables()
	{
		abilityResult = new AbilityResult();
		deviceInfo = new GetDeviceInfo(mContext);
		mBegintime = deviceInfo.getCurrentTime();
		// Without a "mode" extra the activity runs as the timed test.
		flag_mode = getIntent().getIntExtra("mode", 1);
		mQuesList = new ArrayList<AbilityQues>();
		// Replaces the empty list just built; the extra has to be present, because the next line
		// calls size() on it.
		mQuesList = (ArrayList<AbilityQues>) getIntent()
				.getSerializableExtra("QuestionList");
		userAns = new String[mQuesList.size()];
		mTotal = mQuesList.size();
		// Minutes to seconds, e.g. a testTime of 20 gives 1200.
		totalTime = getIntent().getIntExtra("testTime", -1) * 60;
		zdbHelper = new ZDBHelper(getApplicationContext());
		helper=TestRecordHelper.getInstance(mContext);
		testRecordList=new ArrayList<>();
		
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		rightNum = new int[6];
		initTitleBar();
		btn_next = (TextView) findView(R.id.next_w_ques);
		timeUsed = (TextView) findView(R.id.time_num);
		quesIndex = (TextView) findView(R.id.ques_index);

		mll_chos_consl=(LinearLayout) findView(R.id.ll_ability_choose_s_consl);
		mll_jugde_consl=(LinearLayout) findView(R.id.ll_ability_judge);
		mll_blank_consl=(LinearLayout) findView(R.id.ll_ability_blank_consl);
		tv_jude_detail=(TextView) findView(R.id.tv_ability_listen_judge_ques);
		
		mTv_uestion = (TextView) findView(R.id.write_ques);
		textA = (TextView) findView(R.id.A_w_text);
		textB = (TextView) findView(R.id.B_w_text);
		textC = (TextView) findView(R.id.C_w_text);
		textD = (TextView) findView(R.id.D_w_text);
		ansA = (LinearLayout) findView(R.id.ans_w_A);
		ansB = (LinearLayout) findView(R.id.ans_w_B);
		ansC = (LinearLayout) findView(R.id.ans_w_C);
		ansD = (LinearLayout) findView(R.id.ans_w_D);
		pb = (ProgressBar) findView(R.id.time_line);
		// The bar starts full and the countdown lowers it by one per second, so it ends empty when
		// totalTime reaches zero.
		pb.setMax(totalTime);
		pb.setProgress(totalTime);
		mTv_jugde_ques = (TextView) findView(R.id.tv_ability_listen_judge);
		mTv_blank_ques = (TextView) findView(R.id.tv_ability_blank_ques);
		tv_ability_chosn_ques=(TextView) findView(R.id.tv_ability_chosn_ques);
		
		mBtn_judge_right = (Button) findView(R.id.btn_ability_listen_judge_right);
		mBtn_judge_wrong = (Button) findView(R.id.btn_ability_listen_judge_wrong);
		mBtn_judge_unknown = (Button) findView(R.id.btn_ability_listen_judge_unknown);
		mBtn_judge_unknown.setVisibility(View.VISIBLE);
		mEt_userAnswer = (EditText) findView(R.id.et_ability_uanswer);
		btn_next.setOnClickListener(nextButtonClickListener());
		ansA.setOnClickListener(optionClikListener(ansA, "A"));
		ansB.setOnClickListener(optionClikListener(ansB, "B"));
		ansC.setOnClickListener(optionClikListener(ansC, "C"));
		ansD.setOnClickListener(optionClikListener(ansD, "D"));
		// Judge buttons answer with the codes "1", "0" and "2", compared as strings against
		// RightAnswer.
		mBtn_judge_right.setOnClickListener(optionClikListener(mBtn_judge_right,"1"));
		mBtn_judge_wrong.setOnClickListener(optionClikListener(mBtn_judge_wrong,"0"));
		mBtn_judge_unknown.setOnClickListener(optionClikListener(mBtn_judge_unknown,"2"));
		
		
		

		LinearLayout ll_time_line = (LinearLayout) findView(R.id.ll_time_line);
		// The answer panel views are looked up only in practice mode, which is the only mode that
		// touches them.
		if (flag_mode == 2) {// 练习模式
			ll_time_line.setVisibility(View.GONE);
			ll_rightanswer = (LinearLayout) findViewById(R.id.ll_rightanswer);
			tv_rightanswer = (TextView) findView(R.id.tv_rightanswer);

		} else if (flag_mode == 1) {// 测评模式
			ll_time_line.setVisibility(View.VISIBLE);
			TextView tv_totaltime = (TextView) findView(R.id.tv_totaltime);
			tv_totaltime.setText(totalTime / 60 + "m");
			// run() is called directly on the UI thread rather than started as a thread: it takes
			// one second off and schedules the first tick.
			thread.run();
		}
		// Shows the first question and moves index from 0 to 1.
		proIECC();
	}

	/**
	 * 下一题的点击事件
	 */
	@NonNull
	private View.OnClickListener nextButtonClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// index is at least 1 after the first proIECC, so index - 1 names the question on
				// screen.
				if (index <= mTotal) {//开始答题
					// Types 1, 3, 6 and 7 are graded from userAns, type 2 from the text box; any
					// other type adds no record.
					switch (mQuesList.get(index - 1).TestType) {
						case 1://选择
						case 3://连词组句
						case 6://听写选词
						case 7://判断
							mTestRecord.TestTime = deviceInfo.getCurrentTime();
							String userAnswer = userAns[index - 1];
							//对一下用户的答案
							analysisUserAnswer(mQuesList.get(index - 1).RightAnswer, userAnswer);
							break;
						case 2://完成句子
							mTestRecord.TestTime = deviceInfo.getCurrentTime();
							mTestRecord.UserAnswer = mEt_userAnswer.getText().toString().trim();
							if (!mEt_userAnswer.getText().toString().trim().equals("")) {
								String uAnswer = mEt_userAnswer.getText().toString().trim().toUpperCase();
								// Accepted answers are separated by "//" and matched after
								// trimming and upper-casing, e.g. RightAnswer "go//went" and input
								// " Went" give GO and WENT, and WENT matches.
								String[] rightAnswers = mQuesList.get(index - 1).RightAnswer.toUpperCase().split("//");
								// A mismatch writes 0 and a match writes 1 and stops the loop, so
								// the result is 1 exactly when some alternative matches.
								for (String s : rightAnswers) {
									LogUtils.e("正确的答案 " + s + "\n");
									if (s.equals(uAnswer)) {
										mTestRecord.AnswerResult = 1;
										rightNum[mCategoryType]++;
										LogUtils.e("蒙对的个数 " + rightNum[mCategoryType]);
										break;
									} else {
										mTestRecord.AnswerResult = 0;
										LogUtils.e("没有蒙对");
									}
								}
								testRecordList.add(mTestRecord);
							} else {//为空，表示未做
								mTestRecord.AnswerResult = 0;
								testRecordList.add(mTestRecord);
								mUndoNum++;

							}
							break;
					}
					//题目加载流程
					if (index < mTotal) {
						//调用下一题
						proIECC();
					} else {//index==mTotal

						// Reached once the last question has been graded, when index equals
						// mTotal.
						btn_next.setText("完成");
						if (flag_mode == 1) {
							gotoResultActivity();
						} else if (flag_mode == 2) {
							goToAbilityMapSubActivity();
						}
					}
				}

			}
		};
	}

	/**
	 * 如果是练习模式，那么完成之后就回到abilityMap页面去
	 */
	private void goToAbilityMapSubActivity() {
		// The upload runs only when the handler takes this message, after this method returns, on
		// a background thread.
		handler.sendEmptyMessage(SAVERESULT);
		Intent intent = new Intent();
		intent.putExtra("mode", flag_mode);
		intent.putExtra("abilityType", "R");
		intent.setClass(ReadAbilityTestActivity.this, AbilityMapSubActivity.class);
		finish();
		startActivity(intent);
	}

	@Override
	protected void loadData()
	{

	}

	private View.OnClickListener optionClikListener(final View v,
			final String userAnswer)
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Option and judge clicks only record the answer; grading depends on mode and on
				// whether this is the last question.
				if (index <= mTotal)
				{
					mTestRecord.TestTime = deviceInfo.getCurrentTime();
					// A second click before grading overwrites the earlier choice.
					userAns[index - 1] = userAnswer;
					// On the last question a click only relabels the next button and warns; the
					// answer waits for the next button to be graded.
					if (index==mTotal) {
						btn_next.setText(getResources().getString(R.string.complete));
						ToastUtil.showLongToast(mContext, "已经是最后一个题目了");						
					}
					if (index <= mTotal)
					{
						LogUtils.e("useranswer: " + userAns[index - 1]);
						// In the timed mode a click before the last question grades and loads the
						// next question at once, without the next button.
						if (flag_mode == 1 && index < mTotal) {
							analysisUserAnswer(
									mQuesList.get(index - 1).RightAnswer, userAnswer);
							proIECC();
						} else if (flag_mode == 2) {
							ll_rightanswer.setVisibility(View.VISIBLE);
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
	 * 选中之后不允许点击
	 */
	private void markSelected(View v) {
		// Clearing every background first leaves exactly one view highlighted.
		markUnselected();
		// Locking the options keeps the revealed answer from being changed before the next button
		// grades it.
		setOptionClickable(false);
		v.setBackground(getResources().getDrawable(R.drawable.btn_bg_sel));
	}

	/**
	 * 将所有问题选中的状态消除
	 */
	private void markUnselected() {
		ansA.setBackground(getResources().getDrawable(R.drawable.selector_btn_bg));
		ansB.setBackground(getResources().getDrawable(R.drawable.selector_btn_bg));
		ansC.setBackground(getResources().getDrawable(R.drawable.selector_btn_bg));
		ansD.setBackground(getResources().getDrawable(R.drawable.selector_btn_bg));
		mBtn_judge_right.setBackground(getResources().getDrawable(R.drawable.selector_btn_bg));
		mBtn_judge_wrong.setBackground(getResources().getDrawable(R.drawable.selector_btn_bg));
		mBtn_judge_unknown.setBackground(getResources().getDrawable(R.drawable.selector_btn_bg));

	}

	/**
	 * 设置是否能点击，设置Option的点击
	 * @param clickable true为能点击，false为不可以点击
	 */
	private void setOptionClickable(boolean clickable) {
		ansA.setClickable(clickable);
		ansB.setClickable(clickable);
		ansC.setClickable(clickable);
		ansD.setClickable(clickable);
		mBtn_judge_right.setClickable(clickable);
		mBtn_judge_wrong.setClickable(clickable);
		mBtn_judge_unknown.setClickable(clickable);

	}

	/**
	 * 针对四个选项以及其他三种布局展示的处理
	 */
	private void proIECC()
	{
		// Hides a keyboard left open by the fill-in box of the previous question.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(btn_next.getWindowToken(), 0);

		//创建了当前题目的TestRecord实例
		mTestRecord = new TestRecord();
		// Users who are not logged in are recorded under uid "0".
		if (AccountManager.Instace(mContext).checkUserLogin()) {
			mTestRecord.uid = getUid();
		} else {
			mTestRecord.uid = "0";
		}
		mTestRecord.appId = Constant.APPID;
		mTestRecord.index = 1;
		mTestRecord.deviceId = deviceInfo.getLocalMACAddress();
		mTestRecord.testMode = "R";// 以Read开头
		mTestRecord.mode = flag_mode;
		mTestRecord.BeginTime = deviceInfo.getCurrentTime();
		// Needs index < mTotal; the callers only call this while another question remains.
		mTestRecord.LessonId = mQuesList.get(index).id + "";
		mTestRecord.TestNumber = mQuesList.get(index).TestId;
		mTestRecord.UserAnswer = "";// 初始的答案为""
		mTestRecord.RightAnswer = mQuesList.get(index).RightAnswer;
		mTestRecord.Categroy = mQuesList.get(index).Category;
		userAns[index] = "";// userAns中存储的是初始的没选的，等用户选择之后变化
		// If several entries equal the Category, the last one wins.
		for (int i = 0; i < mTestTypeArr.length; i++) {
			if (mQuesList.get(index).Category.equals(mTestTypeArr[i])) {
				mCategoryType = i;
			}
		}

		// Only types 1, 2 and 7 switch panels; other types leave the previous panel visible.
		switch (mQuesList.get(index).TestType) {
		case 1://选择题

			tv_ability_chosn_ques.setText(mQuesList.get(index).Question);
			mll_chos_consl.setVisibility(View.VISIBLE);
			mll_jugde_consl.setVisibility(View.GONE);
			mll_blank_consl.setVisibility(View.GONE);

			textA.setText(mQuesList.get(index).AnswerA);
			textB.setText(mQuesList.get(index).AnswerB);
			textC.setText(mQuesList.get(index).AnswerC);
			textD.setText(mQuesList.get(index).AnswerD);
			break;
		case 2://填空题
			
			mEt_userAnswer.setText("");
			mEt_userAnswer.setHint("请在此填写答案");
			mll_chos_consl.setVisibility(View.GONE);
			mll_jugde_consl.setVisibility(View.GONE);
			mll_blank_consl.setVisibility(View.VISIBLE);
			mTv_blank_ques.setText(mQuesList.get(index).Question);
			break;
		case 7://判断题
			mll_chos_consl.setVisibility(View.GONE);
			mll_jugde_consl.setVisibility(View.VISIBLE);
			mll_blank_consl.setVisibility(View.GONE);
			mTv_jugde_ques.setText(mQuesList.get(index).Question);
			tv_jude_detail.setVisibility(View.VISIBLE);
			tv_jude_detail.setText(mQuesList.get(index).AnswerA);
			break;
		}
		// mLocalAudioPrefix这是音频的存储公共路劲，后面的是测评文本在本地中的路径
		//获取了题目的地址
		String mLocalAudioPrefix = Constant.envir + "audio/";
		// The passage text is read from a local file at Constant.envir + "audio/" + attach.
		mTv_uestion.setText(FileUtil.getTextFromFile(mLocalAudioPrefix + mQuesList.get(index).attach));
		LogUtils.e((index + 1) + "本道题目的答案:  " + mQuesList.get(index).RightAnswer);
		// e.g. three questions of slot 0 shown make mCategory[0] equal 3, the first number of
		// Score1.
		mCategory[mCategoryType]++;// 每一类型的题目数
		quesIndex.setText(String.valueOf(index + 1) + "/" + mTotal);
		if (flag_mode == 2) {// 练习
			ll_rightanswer.setVisibility(View.GONE);
		}

		markUnselected();
		setOptionClickable(true);//设置选项为可点击的
		// Incremented last so the lines above use the 0-based current position; afterwards the
		// current question is index - 1.
		index++;
		
	}

	/**
	 * 重要
	 * 记录每一类型的成绩
	 */
	private void addAbilityResultsToEntity() {
		int totalrightnum = 0;
		String endTime = deviceInfo.getCurrentTime();
		for (int x : rightNum) {
			totalrightnum += x;
		}
		// TypeId 5 matches the testType extra sent to the result screen in gotoResultActivity.
		abilityResult.TypeId = 5;
		// Format为parseSavePattern的返回结果
		abilityResult.Score1 = (parseSavePattern(TYPE_DANXUAN));
		abilityResult.Score2 = (parseSavePattern(TYPE_PANDUAN));
		abilityResult.Score3 = (parseSavePattern(TYPE_BIAOTIDUIYIN));
		abilityResult.Score4 = (parseSavePattern(TYPE_PEIDUI));
		abilityResult.Score5 = (parseSavePattern(TYPE_JIANDA));
		abilityResult.Score6 = (parseSavePattern(TYPE_WANCHENGJUZI));
		abilityResult.Score7 = ("-1");
		abilityResult.DoRight = (totalrightnum);
		abilityResult.Total = (mTotal);
		abilityResult.UndoNum = (mUndoNum);
		abilityResult.beginTime = mBegintime;
		abilityResult.endTime = endTime;
		abilityResult.uid = getUid();
	}

	
	/**
	 * 重要
	 * 返回各题型做题结果：题数++对题数++题型
	 */
	private String parseSavePattern(int id) {
		// e.g. mCategory[1] = 4 and rightNum[1] = 3 give "4++3++" followed by mTestTypeArr[1];
		// mTestTypeArr needs at least six entries.
		return mCategory[id] + "++" + rightNum[id] + "++" + mTestTypeArr[id];
	}

	/**
	 * 重要
	 * 对一下下用户的答案是否正确和记录资料
	 */
	private void analysisUserAnswer(String rightAnswer, String userAnswer) {
		mTestRecord.UserAnswer = userAnswer;
		LogUtils.e("题目的index =" + (index - 1) + "  Right===" + rightAnswer
				+ "  userAnswer==" + userAnswer);
		// Exact, case-sensitive match, so an unanswered "" is graded wrong.
		if (rightAnswer.equals(userAnswer)) {
			LogUtils.e("答对了");
			mTestRecord.AnswerResult = 1;// 接口：1为正确，0为错误
			rightNum[mCategoryType]++;
			LogUtils.e("蒙对的个数 " + rightNum[mCategoryType]);
		} else {
			mTestRecord.AnswerResult = 0;
			LogUtils.e("答错了");
		}
		// Each graded question adds one record, which SAVERESULT later uploads.
		testRecordList.add(mTestRecord);
	}

	private void gotoResultActivity() {
		// The summary is built before the upload message is queued, so the upload thread sees the
		// filled fields.
		addAbilityResultsToEntity();
		handler.sendEmptyMessage(SAVERESULT);
		Intent intent = new Intent();
		intent.putExtra("testType", 5);
		intent.putExtra("abilityResults", abilityResult);
		intent.setClass(getApplicationContext(), AbilityTestResultActivity.class);
		// FINISHSELF is queued after SAVERESULT, so the upload thread is started before the
		// handler finishes this activity, and both run after startActivity.
		handler.sendEmptyMessage(FINISHSELF);
		startActivity(intent);
	}

	/**
	 * 返回键的监听
	 */
	@Override
	public void onBackPressed() {
		// The back key hands the progress and records to the shared dialog instead of closing at
		// once.
		showAlertDialogLocal(mTotal, index, "阅读", testRecordList, abilityResult, flag_mode);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops any pending tick so the countdown stops once the activity is gone.
		handler.removeMessages(4);
	}

	/**
	 * 倒计时
	 */
	private Runnable thread = new Runnable()
	{
		@Override
		public void run()
		{
			// Each call takes one second off and schedules the next tick message one second later.
			totalTime--;
			handler.sendEmptyMessageDelayed(4, 1000);
		}
		
	};

	/**
	 * Created during field setup on the main thread, so its cases run there and can update views.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 4:
				pb.incrementProgressBy(-1);
				// e.g. totalTime 125 shows "2m 5s".
				String a = String.valueOf(totalTime / 60);
				String b = String.valueOf(totalTime % 60);
				timeUsed.setText(a + "m " + b + "s");
				// At zero no further tick is scheduled; cancelling the dialog leaves the test open
				// with the timer stopped.
				if (totalTime != 0)
				{
					thread.run();
				} else
				{
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							mContext);
					dialog.setTitle("提示");
					dialog.setMessage(getResources().getString(R.string.clock_over));
					dialog.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									gotoResultActivity();
								}
							});
					dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				break;
				
			case SAVERESULT://上传记录
				// The upload runs on a new thread so it does not block the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						uploadTestRecordToNetLocal(testRecordList,abilityResult,flag_mode);
					}
				}).start();
				break;
				
				
			case FINISHSELF:
				finish();
				break;
				case SAVERESULTTODB:
					// Stores the current mTestRecord through TestRecordHelper and logs the
					// returned flag.
					boolean boo=helper.saveTestRecord(mTestRecord);
					LogUtils.e("数据的保存情况"+boo);
					break;
			}
		}
	};
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar()
	{
		ImageButton ibtn_back = (ImageButton) findView(R.id.btn_nav_sub);
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The title-bar back button opens the same dialog as the back key.
				showAlertDialogLocal(mTotal, index, "阅读", testRecordList, abilityResult, flag_mode);
			}
		});
		TextView tv_titlebar = (TextView) findView(R.id.tv_titlebar_sub);
		// Mode 1 is labelled as the assessment and any other mode as practice.
		tv_titlebar.setText(flag_mode == 1 ? "能力评测(阅读)" : "能力练习(阅读)");
	}
}
