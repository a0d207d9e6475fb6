/*
 * Runs a timed multiple-choice grammar test over a question list passed in the launching Intent,
 * grading each A–D choice and counting shown and correct questions per category. proIECC() loads
 * the question at index into the shared mTestRecord and advances index; a choice tap or a press of
 * the next button then grades or skips it, and the record is written to the local database through
 * the SAVERESULTTODB handler message. The countdown is a one-second loop between the thread
 * runnable and handler message 4. At the end, by the last question or the timeout dialog,
 * gotoResultActivity() builds an AbilityResult from the per-category counts, saves and uploads it
 * on a background thread, and opens the result screen.
 */
package com.zaldenix.abilitytest.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.abilitytest.R;
import com.zaldenix.abilitytest.entity.AbilityQues;
import com.zaldenix.abilitytest.entity.AbilityResult;
import com.zaldenix.abilitytest.entity.TestRecord;
import com.zaldenix.abilitytest.sqlite.TestRecordHelper;
import com.zaldenix.abilitytest.sqlite.ZDBHelper;
import com.zaldenix.abilitytest.utils.LogUtils;
import com.zaldenix.core.common.widget.Player;
import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.util.GetDeviceInfo;
import com.zaldenix.core.util.ToastUtil;

import java.util.ArrayList;

/**
 * 语法能力测评
 */
public class GrammarAbilityTestActivity extends AppBaseActivity {

    /**
     * Handler message codes: SAVERESULT builds and stores the summary result, SAVERESULTTODB
     * stores the current mTestRecord; code 4 is the countdown tick.
     */
    private final int SAVERESULT = 1001;
    private final int SAVERESULTTODB = 1002;
    private Context mContext = this;
    /**
     * Seconds left, set from the testTime extra in minutes and lowered by one on each countdown
     * step.
     */
    private int totalTime;
    private int point = 60;
    /**
     * Number of questions loaded so far; after proIECC() the question on screen is mQuesList at
     * index - 1.
     */
    private int index = 0;

    private TextView timeNum;
    private TextView quesNo;
    private TextView mTv_question;
    private TextView A;
    private TextView B;
    private TextView C;
    private TextView D;

    private Button mBtn_next;
    private RelativeLayout ansA;
    private RelativeLayout ansB;
    private RelativeLayout ansC;
    private RelativeLayout ansD;

    private RelativeLayout choicesr;
    private RelativeLayout keyboardr;
    private GridView virtualKey;

    private final String[] arr = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};

    private ProgressBar pb;

    /**
     * Questions moved past with the next button while still unanswered; reported as UndoNum.
     */
    private int undoNum = 0;

    private ArrayList<AbilityQues> mQuesList;
    private int mTotal;
    private String mBeginTime;

    private int flag_mode;
    //test type
    private final int TYPE_SHICI = 0;
    private final int TYPE_XUCI = 1;    //虚词
    private final int TYPE_YINYU = 2;
    private final int TYPE_BEIDONG = 3;
    private final int TYPE_JUZI = 4;
    private final int TYPE_SHITAI = 5;

    /**
     * Position of the current question's category in mTestTypeArr, used to index both mCategory
     * and rightNum.
     */
    private int mTestType;//当前题目的类型
    /**
     * One record reused for every question: proIECC() resets it, grading fills UserAnswer and
     * AnswerResult, and SAVERESULTTODB writes it. An empty UserAnswer marks the shown question as
     * not yet answered.
     */
    private TestRecord mTestRecord;
    private String[] mTestTypeArr = Constant.GRAM_ABILITY_ARR;
    /**
     * Indexed by mTestType; the SAVERESULT case sums it into DoRight.
     */
    private int[] rightNum = new int[mTestTypeArr.length];  //记录答对的题目的个数
    /**
     * Questions shown per category index, counted in proIECC(); SAVERESULT reports indexes 0 to 5
     * as Score1 to Score6.
     */
    private int[] mCategory = new int[6];
    private AbilityResult abilityResult;
    private ZDBHelper zdbHelper;
    private GetDeviceInfo deviceInfo;
    private Player mPlayer;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_grammerabilitytest;
    }

    @Override
    protected void initVariables() {
        mQuesList = new ArrayList<>();
        mQuesList = (ArrayList<AbilityQues>) getIntent().getSerializableExtra("QuestionList");
        // The extra is in minutes, so 10 gives 600 seconds.
        totalTime = 60 * getIntent().getIntExtra("testTime", -1);
        flag_mode = getIntent().getIntExtra("mode", 1);
        mTestRecord = new TestRecord();
        mTotal = mQuesList.size();
        deviceInfo = new GetDeviceInfo(mContext);
        mBeginTime = deviceInfo.getCurrentTime();
        // Records made without a logged-in user carry uid "0".
        if (AccountManager.Instace(mContext).checkUserLogin()) {
            mTestRecord.uid = AccountManager.Instace(mContext).userId;
        } else {
            mTestRecord.uid = "0";
        }
        zdbHelper = new ZDBHelper(mContext);
        mTestRecord.appId = Constant.APPID;
        mTestRecord.index = 1;
        mTestRecord.deviceId = deviceInfo.getLocalMACAddress();
        mTestRecord.testMode = "G";
        mTestRecord.mode = flag_mode;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView tv_title_sub = (TextView) findView(R.id.tv_titlebar_sub);
        tv_title_sub.setText("雅思能力测评(语法)");
        ImageButton nav_back = (ImageButton) findView(R.id.btn_nav_sub);
        nav_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showAlertDialog(index, mTotal, "语法", mQuesList, flag_mode);
            }
        });
        timeNum = (TextView) findView(R.id.time_num);
        quesNo = (TextView) findView(R.id.ques_no);
        mTv_question = (TextView) findView(R.id.tv_ques_word);
        A = (TextView) findView(R.id.tv_ans_A);
        B = (TextView) findView(R.id.tv_ans_B);
        C = (TextView) findView(R.id.tv_ans_C);
        D = (TextView) findView(R.id.tv_ans_D);
        ansA = (RelativeLayout) findView(R.id.ans_ar);
        ansB = (RelativeLayout) findView(R.id.ans_br);
        ansC = (RelativeLayout) findView(R.id.ans_cr);
        ansD = (RelativeLayout) findView(R.id.ans_dr);
        choicesr = (RelativeLayout) findView(R.id.ans_choicesr);
        keyboardr = (RelativeLayout) findView(R.id.keyboardr);

        LinearLayout ll_ansChoices = (LinearLayout) findView(R.id.ll_ans_choices);

        mBtn_next = (Button) findView(R.id.not_known_button);
        virtualKey = (GridView) findView(R.id.virtual_keyboard);
        pb = (ProgressBar) findView(R.id.time_line);
        // The bar counts down in seconds; each tick removes one step, so it is empty when the time
        // text reaches 0m 0s.
        pb.setMax(totalTime);
        pb.setProgress(totalTime);
        TextView tv_totaltime = (TextView) findView(R.id.tv_totaltime);
        // Whole minutes only, e.g. 600 seconds shows "10m".
        String t = totalTime / 60 + "m";
        tv_totaltime.setText(t);
        //显示界面
        mTv_question.setVisibility(View.VISIBLE);
        ll_ansChoices.setVisibility(View.VISIBLE);
        choicesr.setVisibility(View.VISIBLE);
        keyboardr.setVisibility(View.GONE);

        mBtn_next.setOnClickListener(nextButtonClickListener());
        ansA.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                optionCliked("A");
            }
        });
        ansB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                optionCliked("B");
            }
        });
        ansC.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                optionCliked("C");
            }
        });
        ansD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                optionCliked("D");
            }
        });
        // The first question is loaded before the countdown starts; this needs a non-empty list,
        // since proIECC() reads mQuesList at index 0.
        proIECC();
        // run() is called directly on the UI thread, not as a new thread: it lowers totalTime and
        // posts the first tick one second later, e.g. 600 becomes 599 and the tick then shows "9m
        // 59s".
        thread.run();
    }

    /**
     * Once the last question is loaded, index equals mTotal, so a press finishes the test instead
     * of loading another question.
     */
    private View.OnClickListener nextButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press on a question not yet answered counts it as skipped in undoNum. Its
                // record is saved with the empty UserAnswer that proIECC() set. An answered last
                // question was already graded and saved by optionCliked().
                if (index <= mTotal) {
                    mTestRecord.TestTime = deviceInfo.getCurrentTime();
                    if (mTestRecord.UserAnswer.length() == 0) {
                        // dispatchMessage runs the save at once, so the skipped record is written
                        // before proIECC() below resets mTestRecord for the next question.
                        handler.dispatchMessage(handler.obtainMessage(SAVERESULTTODB));//单项数据的保存
                        undoNum++;
                    }
                    if (index < mTotal) {
                        proIECC();
                    } else {
                        mBtn_next.setText(getResources().getString(R.string.complete));
                        gotoResultActivity();
                    }
                }
            }
        };
    }

    @Override
    protected void loadData() {

    }

    /**
     * One countdown step; the handler's case 4 calls it again after each tick until totalTime is
     * 0.
     */
    private Runnable thread = new Runnable() {
        public void run() {
            totalTime--;
            handler.sendEmptyMessageDelayed(4, 1000);
        }
    };

    /**
     * Only the first choice for the shown question is graded: once analysisUserAnswer() sets
     * UserAnswer, further taps are ignored until proIECC() clears it.
     */
    private void optionCliked(String ch) {
        if (index <= mTotal && mTestRecord.UserAnswer.length() == 0) {
            mTestRecord.TestTime = deviceInfo.getCurrentTime();
            // index - 1 because proIECC() already advanced index past the shown question.
            analysisUserAnswer(mTestType, mQuesList.get(index - 1).RightAnswer, ch);
            // Queued rather than dispatched; it still runs before proIECC() because this message
            // enters the main queue before the runnable posted from the worker thread.
            handler.sendEmptyMessage(SAVERESULTTODB);//单项数据的保存
            if (index < mTotal) {
                // Options and the next button stay disabled for 600 ms so a quick second tap
                // cannot grade or skip the newly loaded question.
                ansA.setClickable(false);
                ansB.setClickable(false);
                ansC.setClickable(false);
                ansD.setClickable(false);
                mBtn_next.setClickable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    proIECC();
                                }
                            });
                            // The pause runs on the worker thread, so the UI keeps drawing the new
                            // question meanwhile.
                            Thread.sleep(600);
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ansA.setClickable(true);
                                    ansB.setClickable(true);
                                    ansC.setClickable(true);
                                    ansD.setClickable(true);
                                    mBtn_next.setClickable(true);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                // On the last question nothing advances; the user then presses next to finish, and
                // because UserAnswer is set that question is not counted as skipped.
                ToastUtil.showToast(mContext, getResources().getString(R.string.is_last));
                mBtn_next.setText(getResources().getString(R.string.complete));
            }
        }
    }

    /**
     * Requires index < mTotal, otherwise mQuesList.get(index) goes past the end of the list.
     */
    private void proIECC() {
        mTestRecord.BeginTime = deviceInfo.getCurrentTime();
        mTestRecord.LessonId = mQuesList.get(index).id + "";
        mTestRecord.TestNumber = mQuesList.get(index).TestId;
        mTestRecord.UserAnswer = "";
        mTestRecord.AnswerResult = 0;
        mTestRecord.RightAnswer = mQuesList.get(index).RightAnswer;
        mTestRecord.Categroy = mQuesList.get(index).Category;
        // If several names match, the last wins; if none matches, mTestType keeps the previous
        // question's value, 0 at the start.
        for (int i = 0; i < mTestTypeArr.length; i++) {
            if (mQuesList.get(index).Category.equals(mTestTypeArr[i])) {
                mTestType = i;
            }
        }
        LogUtils.e("本题目的testtype=" + mTestType + "答案: " + mQuesList.get(index).RightAnswer);
        // The "@@@" marker in the question text is shown as a blank line to fill.
        mTv_question.setText(mQuesList.get(index).Question.replace("@@@", "_____"));
        mTv_question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
        mTv_question.setPadding(5, 0, 0, 0);
        A.setText(mQuesList.get(index).AnswerA);
        B.setText(mQuesList.get(index).AnswerB);
        C.setText(mQuesList.get(index).AnswerC);
        D.setText(mQuesList.get(index).AnswerD);
        // The question counts for its category when shown, whether it is later answered or
        // skipped.
        mCategory[mTestType] = mCategory[mTestType] + 1;
        // index now equals the 1-based number of the shown question, so the first question shows
        // "1/20" for a list of 20.
        index++;
        String str = index + "/" + mTotal;
        quesNo.setText(str);
    }

    //拼接保存格式
    private String parseSavePattern(int id) {
        // With 4 questions shown and 3 right at this id the result is "4++3++" followed by that
        // category's name.
        LogUtils.e("语法测试结果保存了  " + mCategory[id] + "++" + rightNum[id] + "++" + mTestTypeArr[id]);
        return mCategory[id] + "++" + rightNum[id] + "++" + mTestTypeArr[id];
    }

    //分析数据
    private void analysisUserAnswer(int type, String rightAnswer, String userAnswer) {
        LogUtils.e("题目的index =" + (index - 1) + "  Right===" + rightAnswer + "  userAnswer==" + userAnswer);
        // Exact, case-sensitive comparison with the letter "A" to "D" passed by the option
        // listeners, so RightAnswer must be stored as the same letter.
        if (rightAnswer.equals(userAnswer)) {
            LogUtils.e("答对了");
            rightNum[type] = rightNum[type] + 1;//答对的个数加一
            mTestRecord.AnswerResult = 100;
            LogUtils.e("蒙对的个数 " + rightNum[type]);
        } else {
            mTestRecord.AnswerResult = 0;
            LogUtils.e("答错了");
        }
        // Setting UserAnswer marks the question answered for optionCliked() and the next button.
        mTestRecord.UserAnswer = userAnswer;
    }

    //进度条的倒计时
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    pb.incrementProgressBy(-1);
                    // Remaining time as minutes and seconds, e.g. 125 shows "2m 5s".
                    String leftTime = totalTime / 60 + "m " + totalTime % 60 + "s";
                    timeNum.setText(leftTime);
                    // The loop continues only while time remains; at 0 it stops posting ticks and
                    // asks whether to finish.
                    if (totalTime != 0) {
                        thread.run();
                    } else {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                        dialog.setTitle("提示");
                        dialog.setMessage(getResources().getString(R.string.clock_over));
                        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                gotoResultActivity();
                            }
                        });
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissing leaves the test open with the timer stopped; the next
                                // button can still finish it.
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    break;
                case SAVERESULT://测试结果的上传
                    int totalnum = 0;
                    String endTime = deviceInfo.getCurrentTime();
                    for (int i = 0; i < rightNum.length; i++) {
                        totalnum = totalnum + rightNum[i];
                    }
                    abilityResult = new AbilityResult();
                    abilityResult.TypeId = 2;// 题目类型
                    abilityResult.Score1 = parseSavePattern(0);//题目数量++答对数量
                    abilityResult.Score2 = parseSavePattern(1);
                    abilityResult.Score3 = parseSavePattern(2);
                    abilityResult.Score4 = parseSavePattern(3);
                    abilityResult.Score5 = parseSavePattern(4);
                    abilityResult.Score6 = parseSavePattern(5);
                    // The seventh slot is fixed to "-1"; only Score1 to Score6 carry category
                    // data.
                    abilityResult.Score7 = "-1";
                    abilityResult.DoRight = totalnum;
                    abilityResult.UndoNum = undoNum;
                    abilityResult.Total = mTotal;
                    abilityResult.beginTime = mBeginTime;
                    abilityResult.endTime = endTime;
                    abilityResult.uid = mTestRecord.uid;
                    // The database write and upload run off the UI thread, while
                    // gotoResultActivity() passes the same abilityResult to the result screen.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            boolean bb = zdbHelper.seveTestRecord(abilityResult);
                            LogUtils.e("测试结果保存情况 " + bb);
                            uploadTestRecordToNet(mTestRecord.uid, 2, flag_mode);
                        }
                    }).start();
                    break;
                case SAVERESULTTODB://写入本地数据库
                    // Runs on the main thread; when sent with dispatchMessage it completes before
                    // the caller's next line.
                    TestRecordHelper helper = TestRecordHelper.getInstance(mContext);
                    boolean boo = helper.saveTestRecord(mTestRecord);
                    LogUtils.e("单项数据的保存情况" + boo);
                    break;
            }
        }
    };

    /**
     * The save message is handled at once, so abilityResult is built before the result screen is
     * given it.
     */
    private void gotoResultActivity() {
        handler.dispatchMessage(handler.obtainMessage(SAVERESULT));
        Intent intent = new Intent();
        intent.putExtra("testType", 2);
        intent.putExtra("totalNum", mTotal);
        intent.putExtra("abilityResults", abilityResult);
        intent.setClass(getApplicationContext(), AbilityTestResultActivity.class);
        finish();
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The back key and the title-bar back button both go to the same base-class dialog,
        // passing the current progress and question list.
        showAlertDialog(index, mTotal, "语法", mQuesList, flag_mode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops only the countdown.
        handler.removeMessages(4);
    }
}
