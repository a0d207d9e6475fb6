/*
 * Runs a timed multiple-choice writing test over a question list passed in the launching Intent,
 * showing one question at a time, grading each tapped option and saving a per-question record.
 * proIECC loads the question at index into the views and the shared mTestRecord, then advances
 * index, so the listeners read the shown question at index - 1. Option taps grade through
 * analysisUserAnswer and save through the handler's SAVERESULTTODB case. Finishing, from the next
 * button or the timeout dialog, goes through gotoResultActivity, which builds the aggregate result
 * and opens the result screen. A countdown alternates between the thread Runnable and the
 * handler's message 4 once per second until totalTime reaches zero.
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
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 写作能力测试界面
 * 
 */
public class WriteAbilityTestActivity extends AppBaseActivity {

	/**
	 * Handler message codes. They are sent with dispatchMessage, so they run at once on the
	 * caller's thread rather than being queued; the countdown uses the literal code 4.
	 */
	private final int SAVERESULT = 1001;// 保存测试结果
	private final int SAVERESULTTODB = 1002;// 保存测试的ECC记录

	private Context mContext = WriteAbilityTestActivity.this;
	private TestRecord mTestRecord;// 保存测试用的记录
	private ZDBHelper zdbHelper;
	/**
	 * Zero-based position of the next question to load. After proIECC it equals the one-based
	 * number of the shown question, so the shown question is mQuesList.get(index - 1).
	 */
	private int index = 0;// 当前做的题目的index

	private TextView timeUsed, nextQues, quesIndex;
	private TextView mTv_question, mTv_question_text;
	private TextView textA, textB, textC, textD;// 选项的文本内容
	private ImageView mIv_ques_image;
	private LinearLayout lA, lB, lC, lD;
	private ArrayList<AbilityQues> mQuesList;
	private String mTestTypeArr[] = Constant.WRITE_ABILITY_ARR;
	private int mTestType;
	/**
	 * Positions in mTestTypeArr, used when building Score1 to Score4 in the SAVERESULT case.
	 */
	private int TYPE_BIAODA = 0, TYPE_JIEGOU = 1, TYPE_LUOJI = 2,
			TYPE_SUCAI = 3;
	private ProgressBar pb;
	private GetDeviceInfo deviceInfo;
	private String mBegintime;
	private int totalTime;

	int rightNum[] = new int[mTestTypeArr.length];// 每种题型做对的个数 :表达、结构、逻辑、素材 分别对应 0,1,2,3
	int mCategory[] = new int[mTestTypeArr.length];// 每种题型本次测试有多少题目 :表达、结构、逻辑、素材 分别对应 0,1,2,3
	int mUndoNum;// 用户的未做完的题目的数量
	int mTotal;// 本次出现的题目总数量
	private AbilityResult abilityResult;
	private int flag_mode;// 测试记录的属性标志,1-能力测试练习模式，2-能力测试真实测试模式

	/**
	 * Directory prefix for both attached question text files and question images.
	 */
	String mLocalAudioPrefix = Constant.envir + "audio/";

	@Override
	protected int getLayoutResId() {
		return R.layout.act_writeabilitytest;
	}

	@Override
	protected void initVariables() {
		// The extra is in minutes and is stored as seconds, so testTime 10 gives 600; a missing
		// extra gives -60.
		totalTime = getIntent().getIntExtra("testTime", -1) * 60;
		flag_mode=getIntent().getIntExtra("mode", 1);
		deviceInfo = new GetDeviceInfo(mContext);
		mBegintime = deviceInfo.getCurrentTime();
		mQuesList = new ArrayList<AbilityQues>();
		// This list replaces the empty one just created. proIECC reads element 0 at start, so an
		// empty list makes the first call throw.
		mQuesList = (ArrayList<AbilityQues>) getIntent().getSerializableExtra(
				"QuestionList");
		mTotal = mQuesList.size();
		mTestRecord = new TestRecord();

		if (AccountManager.Instace(mContext).checkUserLogin()) {
			mTestRecord.uid = AccountManager.Instace(mContext).userId;
		} else {
			// Records from users who are not logged in are stored under uid "0".
			mTestRecord.uid = "0";
		}

		zdbHelper = new ZDBHelper(mContext);
		mTestRecord.appId = Constant.APPID;
		mTestRecord.index = 1;
		mTestRecord.deviceId = deviceInfo.getLocalMACAddress();
		mTestRecord.testMode = "X";
		mTestRecord.mode = flag_mode;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		initTitleBar();

		nextQues = (TextView) findView(R.id.next_w_ques);
		timeUsed = (TextView) findView(R.id.time_num);
		quesIndex = (TextView) findView(R.id.ques_index);
		mTv_question = (TextView) findView(R.id.write_ques);
		mTv_question_text = (TextView) findView(R.id.write_ques_text);
		mIv_ques_image = (ImageView) findView(R.id.iv_ques_imge);
		textA = (TextView) findView(R.id.A_w_text);
		textB = (TextView) findView(R.id.B_w_text);
		textC = (TextView) findView(R.id.C_w_text);
		textD = (TextView) findView(R.id.D_w_text);
		lA = (LinearLayout) findView(R.id.ans_w_A);
		lB = (LinearLayout) findView(R.id.ans_w_B);
		lC = (LinearLayout) findView(R.id.ans_w_C);
		lD = (LinearLayout) findView(R.id.ans_w_D);
		pb = (ProgressBar) findView(R.id.time_line);
		// The bar starts full and each tick removes one unit, so it shows the time remaining.
		pb.setMax(totalTime);
		pb.setProgress(totalTime);
		TextView tv_totaltime = (TextView) findView(R.id.tv_totaltime);
		tv_totaltime.setText(totalTime / 60 + "m");

		nextQues.setOnClickListener(nextButtonClickListenner());
		lA.setOnClickListener(optionClickListener("A"));
		lB.setOnClickListener(optionClickListener("B"));
		lC.setOnClickListener(optionClickListener("C"));
		lD.setOnClickListener(optionClickListener("D"));

		// Shows the first question before the timer starts.
		proIECC();// 开始显示第一道题
		// Calls run directly on the UI thread: it decrements totalTime and posts the first tick
		// one second later, and each tick then calls run again.
		thread.run();
	}

	private View.OnClickListener nextButtonClickListenner() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (index <= mTotal) {
					mTestRecord.TestTime = deviceInfo.getCurrentTime();
					// A press on "next" counts the shown question as undone, unless it is an
					// answered last question, and records no answer. On the last question it
					// ends the test.
					if (mTestRecord.UserAnswer.length() == 0)
						mUndoNum++;
					// index already counts the shown question, so index == mTotal means the last
					// one is on screen and the test ends.
					if (index < mTotal) {
						proIECC();
					} else {
						nextQues.setText("完成");
						gotoResultActivity();
					}
				}
			}
		};
	}

	private View.OnClickListener optionClickListener(final String uAnswer) {

		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mTestRecord.TestTime = deviceInfo.getCurrentTime();
				// The empty-answer check makes only the first tap on a question count; later taps
				// are ignored until proIECC clears UserAnswer.
				if (index <= mTotal && mTestRecord.UserAnswer.length() == 0) {
					analysisUserAnswer(mTestType,
							mQuesList.get(index - 1).RightAnswer, uAnswer);
					// Saves the graded record at once, before proIECC overwrites the shared
					// mTestRecord with the next question's fields.
					handler.dispatchMessage(handler.obtainMessage(SAVERESULTTODB));
					if (index < mTotal) {
						proIECC();
					} else {
						nextQues.setText("完成");
						ToastUtil.showToast(mContext, "已经是最后一个题目了.");
					}
				}
			}
		};
	}

	private void initTitleBar() {
		ImageButton ibtn_back = (ImageButton) findView(R.id.btn_nav_sub);
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView tv_title = (TextView) findView(R.id.tv_titlebar_sub);
		tv_title.setText("写作测试");
	}

	@Override
	protected void loadData() {
	}

	/**
	 * 处理每一道题的数据，用于显示到界面中 由于时间、当前Index被修改了所以，每次点击button都会对该index值处理
	 */
	private void proIECC() {
		mTestRecord.BeginTime = deviceInfo.getCurrentTime();
		mTestRecord.LessonId = "" + mQuesList.get(index).id;
		mTestRecord.TestNumber = mQuesList.get(index).TestId;
		mTestRecord.UserAnswer = "";
		mTestRecord.RightAnswer = mQuesList.get(index).RightAnswer;
		mTestRecord.Categroy = mQuesList.get(index).Category;
		// Finds the slot in mTestTypeArr that matches the question's category. If none matches,
		// mTestType keeps its previous value (initially 0), and that slot is counted.
		for (int i = 0; i < mTestTypeArr.length; i++) {
			if (mQuesList.get(index).Category.equals(mTestTypeArr[i])) {
				mTestType = i;
			}
		}
		// Counts questions shown per category, answered or not.
		mCategory[mTestType]++;
		LogUtils.e("本题目的testtype=" + mQuesList.get(index).Category + "答案:  "
				+ mQuesList.get(index).RightAnswer);
		mTv_question.setText(mQuesList.get(index).Question);
		// Questions without attached text or an image hide those views, so nothing from the
		// previous question stays visible.
		if (mQuesList.get(index).attach != null) {
			mTv_question_text.setVisibility(View.VISIBLE);
			mTv_question_text.setText(FileUtil.getTextFromFile(mLocalAudioPrefix
					+ mQuesList.get(index).attach));
		} else {
			mTv_question_text.setVisibility(View.GONE);
		}
		if (mQuesList.get(index).image != null) {
			mIv_ques_image.setVisibility(View.VISIBLE);
			mIv_ques_image.setImageBitmap(getImageBitmap(mQuesList.get(index).image));
		} else {
			mIv_ques_image.setVisibility(View.GONE);
		}

		textA.setText(mQuesList.get(index).AnswerA);
		textB.setText(mQuesList.get(index).AnswerB);
		textC.setText(mQuesList.get(index).AnswerC);
		textD.setText(mQuesList.get(index).AnswerD);
		quesIndex.setText(String.valueOf(index + 1) + "/" + mTotal);
		// Advancing here makes index point past the shown question for the listeners.
		index++;
	}

	/**
	 * 根据图片的名字 找到本地存储图片的位置 再获的Bitmap
	 * 
	 * @param imageName
	 *            本机的图片名字
	 * @return 返回图片Bitmap
	 * 首先根据图片的name获得地址，再用地址得到Bitmap。
	 */
	public Bitmap getImageBitmap(String imageName) {
		// Joins the prefix, a slash and the name. On a missing or unreadable file it returns null,
		// and the ImageView receives null.
		String imagePathString = mLocalAudioPrefix + "/" + imageName;
		Bitmap bitmap = null;
		try (FileInputStream fis = new FileInputStream(imagePathString)) {
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 完成SavePattern的解析；parseSavePattern；注意，里面用了 mCategory[id]、rightNum[id]两个全局变量
	private String parseSavePattern(int id) {
		// For example, 3 questions shown and 2 right in slot 0 give "3++2++" followed by
		// mTestTypeArr[0].
		return (mCategory[id] + "++" + rightNum[id] + "++" + mTestTypeArr[id]);
	}

	private void analysisUserAnswer(int type, String rightAnswer,
			String userAnswer) {
		mTestRecord.UserAnswer = userAnswer;
		LogUtils.e("题目的index =" + (index - 1) + " " + " Right===" + rightAnswer
				+ "  userAnswer==" + userAnswer);
		// Compares option letters as strings and sets AnswerResult to 100 for right and 0 for
		// wrong.
		if (rightAnswer.equals(userAnswer)) {
			LogUtils.e("答对了");
			rightNum[type]++;
			LogUtils.e("蒙对的个数 " + rightNum[type]);
			mTestRecord.AnswerResult = 100;
		} else {
			LogUtils.e("答错了");
			mTestRecord.AnswerResult = 0;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4:
				// run has already decremented totalTime before this tick, so from 600 the first
				// tick shows 9m 59s.
				pb.incrementProgressBy(-1);
				String minutes = String.valueOf(totalTime / 60);
				String seconds = String.valueOf(totalTime % 60);
				timeUsed.setText(minutes + "m " + seconds + "s");
				// At zero the chain stops and the user is asked to end. Cancelling leaves the test
				// open with no further ticks.
				if (totalTime != 0) {
					thread.run();
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							mContext);
					dialog.setTitle("提示:");
					dialog.setMessage(getResources().getString(
							R.string.clock_over));
					dialog.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int i) {
									gotoResultActivity();
								}
							});
					dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				break;


			case SAVERESULT:
				final String endTime = deviceInfo.getCurrentTime();
				// Sums correct answers over all categories for DoRight.
				int totalnum = 0;
				for (int i = 0; i < rightNum.length; i++) {
					totalnum += rightNum[i];
				}
				abilityResult = new AbilityResult();
				abilityResult.TypeId = 0;
				abilityResult.Score1 = parseSavePattern(TYPE_BIAODA);
				abilityResult.Score2 = parseSavePattern(TYPE_JIEGOU);
				abilityResult.Score3 = parseSavePattern(TYPE_LUOJI);
				abilityResult.Score4 = parseSavePattern(TYPE_SUCAI);
				// Slots 5 to 7 are not used by the writing test and are set to "-1".
				abilityResult.Score5 = "-1";
				abilityResult.Score6 = "-1";
				abilityResult.Score7 = "-1";
				abilityResult.DoRight = totalnum;
				abilityResult.Total = mTotal;
				abilityResult.UndoNum = mUndoNum;
				abilityResult.beginTime = mBegintime;
				abilityResult.endTime = endTime;
				abilityResult.uid = mTestRecord.uid;

				// 更新数据库，插入或者更新AbilityResult表格中的其中一项
				new Thread(new Runnable() {

					@Override
					public void run() {
						boolean saved = zdbHelper
								.seveTestRecord(abilityResult);
						LogUtils.e("写作模块数据的保存情况  " + saved);
						uploadTestRecordToNet(mTestRecord.uid,
								0, flag_mode);
					}
				}).start();
				break;
			case SAVERESULTTODB:
				// Stores the single graded question record built by analysisUserAnswer.
				TestRecordHelper helper = TestRecordHelper.getInstance(mContext);
				boolean boo = helper.saveTestRecord(mTestRecord);
				LogUtils.e("数据的保存情况" + boo);
				break;

			default:
				break;
			}
		};
	};

	// 倒计时：每秒减一并刷新剩余时间
	Runnable thread = new Runnable() {

		@Override
		public void run() {
			// Each call consumes one second before the tick is posted, and the handler stops
			// rescheduling once this reaches zero.
			totalTime--;
			handler.sendEmptyMessageDelayed(4, 1000);

		}
	};

	// 跳到结果显示页面
	private void gotoResultActivity() {
		// dispatchMessage runs SAVERESULT immediately, so abilityResult is built before it is put
		// into the intent.
		handler.dispatchMessage(handler.obtainMessage(SAVERESULT));
		Intent intent = new Intent();
		intent.putExtra("testType", 0);
		intent.putExtra("abilityResults", abilityResult);
		intent.setClass(this.getApplicationContext(),
				AbilityTestResultActivity.class);
		finish();
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Passes the current progress and mode to the base class's exit dialog.
		showAlertDialog(index, mTotal, "写作", mQuesList, flag_mode);

	}

	@Override
	protected void onDestroy() {
		// Removing any pending tick ends the countdown chain, so handleMessage does not touch the
		// views after the activity is gone.
		super.onDestroy();
		// Only the countdown message is removed here.
		handler.removeMessages(4);
	}

}
