/*
 * Runs a timed listening test, or an untimed practice session, over a question list passed in the
 * starting intent, and grades each answer into TestRecord entries. proIECC loads the question at
 * index, shows the matching answer panel, builds a fresh mTestRecord and then advances index, so
 * after the first load index - 1 is the question on screen. The option, judge and next-button
 * listeners read the answer, score it through analysisUserAnswer into rightNum and testRecordList,
 * and call proIECC again until the last question. In test mode a one-second countdown runs through
 * the handler; finishing fills abilityResult, saves it on a background thread and opens the result
 * screen, while practice mode reveals answers and returns to the ability map.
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
import android.widget.CheckBox;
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
import com.zaldenix.abilitytest.utils.LogUtils;
import com.zaldenix.core.common.widget.Player;
import com.zaldenix.abilitytest.widget.WaittingDialog;
import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.activity.widget.cdialog.CustomDialog;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.util.GetDeviceInfo;
import com.zaldenix.core.util.ToastUtil;
import com.zaldenix.core.common.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ListenAbilityTestActivity extends AppBaseActivity {


    /**
     * Handler message codes: SAVERESULT starts the background save and upload, and SAVERESULTTODB
     * saves mTestRecord on the handler's thread. Codes 1, 2 and 4 are written as literals for ring
     * reset, pause icon and countdown tick.
     */
    private final int SAVERESULT = 1001;
    private final int SAVERESULTTODB = 1005;
    Button btn_Right;
    Button btn_wrong;
    Button btn_unknown;
    private CustomDialog mWaitdialog;
    private ZDBHelper zdbHelper;
    private TestRecordHelper helper;
    private TextView btn_next;
    private ProgressBar pb;
    private TextView timeUsed;
    private TextView quesIndex;
    private TextView tv_question_type;
    private TextView question;
    private TextView textA;
    private TextView textB;
    private TextView textC;
    private TextView textD;
    private LinearLayout ansA;
    private LinearLayout ansB;
    private LinearLayout ansC;
    private LinearLayout ansD;
    private EditText mEt_userAnswer;
    private RoundProgressBar rp;
    private Player player;
    private Timer mTimer;
    private CheckBox mCheckBox_A;
    private CheckBox mCheckBox_B;
    private CheckBox mCheckBox_C;
    private CheckBox mCheckBox_D;
    private CheckBox mCheckBox_E;
    /**
     * These values match how the next button reads answers: category 1 from the checkboxes, 3 to 6
     * from the text field, and 0 and 2 from picks stored in userAns.
     */
    private final int TYPE_SINGLE = 0;
    private final int TYPE_MULTY = 1;
    private final int TYPE_JUDGE = 2;
    private final int TYPE_BLANK_SHORT = 3;
    private final int TYPE_BLANK_COMPLETE = 4;
    private final int TYPE_BLANK_INFO = 5;
    private final int TYPE_BLANK_LISTEN = 6;
    /**
     * A question's position in this array becomes testType, and addAbilityResultsToEntity fills
     * Score1 to Score7 in the same order.
     */
    private String[] mTestTypeArr = Constant.LIS_ABILITY_ARR; //题型科目
    /**
     * Questions shown per category index, counted in proIECC as each question loads.
     */
    private int[] mCategoryType = new int[7];
    private Context mContext = this;
    private int point = 40;
    private GetDeviceInfo deviceInfo;
    private ArrayList<AbilityQues> mQuesList; //题目数据列表
    private int mTotal; //题目总量
    /**
     * One-based position of the question on screen once proIECC has run; it is 0 only before the
     * first load.
     */
    private int index = 0;
    /**
     * Remaining test time in seconds.
     */
    private int totalTime;
    private String mBeginTime;
    /**
     * Category index from mTestTypeArr. This is separate from AbilityQues.TestType, which chooses
     * the layout in proIECC.
     */
    private int testType; //题目的类型
    private int duration = 0;
    private int position = 0;
    /**
     * Set by RequestTimerTask once it sees playback, so that it can detect when playback ends.
     */
    private boolean flag = false;
    /**
     * Single-choice and judge picks, one slot per question. proIECC resets the slot to "" on load;
     * multi-choice and typed answers are not kept here.
     */
    private String[] userAns; //记录所有的选项
    /**
     * Correct answers per category index, incremented in analysisUserAnswer and summed into
     * DoRight.
     */
    private int[] rightNum; //各题型答对的数量
    private ArrayList<TestRecord> testRecordList; //答题记录列表
    private ArrayList<AbilityQues> practiceRecordList;
    private TestRecord mTestRecord;
    private LinearLayout ll_chose;
    private LinearLayout ll_judge;
    private LinearLayout ll_chose_duo;
    private LinearLayout ll_blank;
    private TextView tv_line;
    private TextView tv_judge_question;
    /**
     * Called directly on the main thread, not started as a thread. Each call takes one second off
     * totalTime and posts message 4 a second later; handling that message calls this again, which
     * forms the countdown loop.
     */
    private Runnable thread = new Runnable() {
        @Override
        public void run() {
            totalTime--;
            handler.sendEmptyMessageDelayed(4, 1000);
        }
    };
    /**
     * Counted by the next button when it reads an empty answer.
     */
    private int undoNum;
    /**
     * 1 is the timed test, 2 is practice; read from the intent with 1 as the default.
     */
    private int flag_mode;
    private AbilityResult abilityResult = new AbilityResult();
    /**
     * Created without a looper argument, so it handles messages on the thread that builds the
     * activity, which is the main thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Resets the ring to the play icon with grey progress 0 of 100, ready for the next
                // playback.
                case 1:
                    rp.setBackgroundResource(R.mipmap.audio_play);
                    rp.setCricleProgressColor(0xFFF5F5F5);
                    rp.setMax(100);
                    rp.setProgress(0);
                    break;
                case 2:
                    rp.setBackgroundResource(R.mipmap.audio_pause);
                    break;
                // Shows the seconds left, e.g. totalTime 125 gives "2m 5s", and keeps the loop
                // going while time remains.
                case 4:
                    pb.incrementProgressBy(-1);
                    String a = String.valueOf(totalTime / 60);
                    String b = String.valueOf(totalTime % 60);
                    timeUsed.setText(a + "m " + b + "s");
                    if (totalTime != 0) {
                        thread.run();
                    } else {
                        // At zero no further tick is posted. Confirm goes to the results; cancel
                        // only closes the dialog and leaves the countdown stopped.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                        dialog.setTitle("提示:");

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
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }
                    break;
                case SAVERESULT:

                    // Database save and upload run off the main thread; both read abilityResult
                    // and testRecordList as they stand when the thread runs.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            boolean bb = zdbHelper.seveTestRecord(abilityResult);
                            LogUtils.e("听力测评结果保存数据库:  " + bb);
                            uploadTestRecordToNetLocal(testRecordList, abilityResult, flag_mode);
                        }
                    }).start();
                    break;
                case SAVERESULTTODB:
                    // Writes the current mTestRecord on the handler's thread when this code is
                    // received.
                    boolean boo = helper.saveTestRecord(mTestRecord);
                    LogUtils.e("数据的保存情况" + boo);
                    break;
            }
        }
    };
    private LinearLayout ll_rightanswer;
    private TextView tv_rightanswer;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_listenabilitytest;
    }

    @Override
    protected void initVariables() {
        mQuesList = new ArrayList<>();
        // proIECC reads entry 0 when the screen opens, so the list needs at least one question.
        mQuesList = (ArrayList<AbilityQues>) getIntent().getSerializableExtra("QuestionList");
        mTotal = mQuesList.size();
        // The extra is in minutes; multiplying by 60 gives seconds, e.g. 20 becomes 1200.
        totalTime = getIntent().getIntExtra("testTime", -1) * 60;
        flag_mode = getIntent().getIntExtra("mode", 1);
        userAns = new String[mTotal];
        rightNum = new int[8];

        deviceInfo = new GetDeviceInfo(mContext);
        // Session start time, later stored as abilityResult.beginTime.
        mBeginTime = deviceInfo.getCurrentTime();
        zdbHelper = new ZDBHelper(getApplicationContext());
        helper = TestRecordHelper.getInstance(mContext);
        testRecordList = new ArrayList<>();
        practiceRecordList = new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mWaitdialog = new WaittingDialog().wettingDialog(mContext);

        initTitlebar();
        btn_next = (TextView) findView(R.id.next_w_ques);
        timeUsed = (TextView) findView(R.id.time_num);
        quesIndex = (TextView) findView(R.id.ques_index);
        tv_line = (TextView) findView(R.id.tv_line);
        tv_question_type = (TextView) findView(R.id.tv_question_type);
        question = (TextView) findView(R.id.write_ques);

        textA = (TextView) findView(R.id.A_w_text);
        textB = (TextView) findView(R.id.B_w_text);
        textC = (TextView) findView(R.id.C_w_text);
        textD = (TextView) findView(R.id.D_w_text);

        ansA = (LinearLayout) findView(R.id.ans_w_A);
        ansB = (LinearLayout) findView(R.id.ans_w_B);
        ansC = (LinearLayout) findView(R.id.ans_w_C);
        ansD = (LinearLayout) findView(R.id.ans_w_D);

        mCheckBox_A = (CheckBox) findView(R.id.checkBoxA);
        mCheckBox_B = (CheckBox) findView(R.id.checkBoxB);
        mCheckBox_C = (CheckBox) findView(R.id.checkBoxC);
        mCheckBox_D = (CheckBox) findView(R.id.checkBoxD);
        mCheckBox_E = (CheckBox) findView(R.id.checkBoxE);

        pb = (ProgressBar) findView(R.id.time_line);
        // The bar starts full and loses one step per countdown tick, so it drains across totalTime
        // seconds.
        pb.setMax(totalTime);
        pb.setProgress(totalTime);
        rp = (RoundProgressBar) findView(R.id.listen_ques_play);
        mEt_userAnswer = (EditText) findView(R.id.listen_answer_edit);
        rp.setVisibility(View.VISIBLE);
        player = new Player(mContext, null);
        ll_chose = (LinearLayout) findView(R.id.ll_ability_listen_chose);
        ll_chose_duo = (LinearLayout) findView(R.id.ll_ability_listen_mulchose);
        ll_blank = (LinearLayout) findView(R.id.ll_ability_listen_blank);
        ll_judge = (LinearLayout) findView(R.id.ll_ability_judge);

        tv_judge_question = (TextView) findView(R.id.tv_ability_listen_judge);
        btn_Right = (Button) findView(R.id.btn_ability_listen_judge_right);
        btn_wrong = (Button) findView(R.id.btn_ability_listen_judge_wrong);
        btn_unknown = (Button) findView(R.id.btn_ability_listen_judge_unknown);


        btn_next.setOnClickListener(nextButtonClickListener());

        rp.setOnClickListener(new View.OnClickListener() {// 音频播放的按钮点击

            @Override
            public void onClick(View v) {
                // The audio path is Constant.envir plus "audio/" plus the Sounds field of the
                // question on screen, which is index - 1.
                String mLocalAudioPrefix = Constant.envir + "audio/";
                if (player.isPlaying()) {
                    player.pause();
                    rp.setBackgroundResource(R.mipmap.audio_play);
                } else {
                    String au = mLocalAudioPrefix + mQuesList.get(index - 1).Sounds;
                    player.playUrl(au);
                    LogUtils.e("音频" + au);
                    rp.setBackgroundResource(R.mipmap.audio_pause);
                    // Cancelling the old timer keeps a single progress task running. The new task
                    // polls every 10 ms from the start.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = new Timer();
                    mTimer.schedule(new RequestTimerTask(), 0, 10);

                }
            }
        });
        // Single-choice rows report letters A to D. Judge buttons report "1", "0" and "2", which
        // are compared as strings with RightAnswer.
        ansA.setOnClickListener(optionClikListener(ansA, "A"));
        ansB.setOnClickListener(optionClikListener(ansB, "B"));
        ansC.setOnClickListener(optionClikListener(ansC, "C"));
        ansD.setOnClickListener(optionClikListener(ansD, "D"));

        btn_Right.setOnClickListener(judgeOptionClickListener("1"));
        btn_wrong.setOnClickListener(judgeOptionClickListener("0"));
        btn_unknown.setOnClickListener(judgeOptionClickListener("2"));

        LinearLayout ll_time_line = (LinearLayout) findView(R.id.ll_time_line);
        // In test mode the total minutes are shown and the first call starts the countdown, e.g.
        // 1200 seconds shows "20m".
        if (flag_mode == 1) {
            TextView tv_totaltime = (TextView) findView(R.id.tv_totaltime);
            tv_totaltime.setText(totalTime / 60 + "m");
            ll_time_line.setVisibility(View.VISIBLE);
            thread.run();
        } else {
            // The answer-reveal views are bound only here, so code that touches them runs only
            // when flag_mode is 2.
            ll_rightanswer = (LinearLayout) findViewById(R.id.ll_rightanswer);
            tv_rightanswer = (TextView) findView(R.id.tv_rightanswer);
            ll_time_line.setVisibility(View.GONE);
        }
        // Loads the first question; index becomes 1.
        proIECC();
    }

    @NonNull
    private View.OnClickListener nextButtonClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Right answer of the question on screen, trimmed before comparison.
                String rig = mQuesList.get(index - 1).RightAnswer.trim();
                String user = "";

                // Multi-choice answers are built from the checked boxes, e.g. A and C checked
                // gives "AC".
                if (testType == 1) {
                    user = getUserAnswer(index - 1);

                    LogUtils.e(index + ". Right:" + rig + " 我的答案: " + user);
                    mTestRecord.TestTime = deviceInfo.getCurrentTime();

                    analysisUserAnswer(testType, rig, user);

                }
                if (testType == 4 || testType == 5 || testType == 3 || testType == 6) {
                    user = mEt_userAnswer.getText().toString();
                    LogUtils.e(index + ". Right:" + rig + " 我的答案: " + user);
                    // A typed answer over 50 characters returns without advancing, so the user can
                    // shorten it and press again.
                    if (user.length() > 50) {
                        ToastUtil.showToast(mContext, "答案在50字符以内.");
                        return;
                    } else {
                        mTestRecord.TestTime = deviceInfo.getCurrentTime();
                        analysisUserAnswer(testType, rig, user);
                    }

                }

                // In practice mode, and on a test's last question, single choice and judge answers
                // are graded here. Picking an option there only reveals or stores the answer.
                if (flag_mode == 2 || index == mTotal) {

                    if (testType == 0 || testType == 2) {
                        mTestRecord.TestTime = deviceInfo.getCurrentTime();

                        analysisUserAnswer(testType, rig, userAns[index - 1]);
                    }
                }
                // Not yet the last question, so the option highlights are cleared before the next
                // load.
                if (index < mTotal) {
                    markUnselected(); //开始将所有的选项清空
                    //多选判断了已作答，还是未做答；单选没有未作答的，

                    if (user.equals("")) {
                        // user is only assigned for categories 1 and 3 to 6, so for categories 0
                        // and 2 it stays "" and every press reaching here on them counts toward
                        // undoNum.
                        undoNum++;
                        if (!testRecordList.contains(mTestRecord)) // a graded answer is already in
                            testRecordList.add(mTestRecord);
                        // Re-enables the option rows that markSelected disabled after a practice
                        // pick.
                        setOptionClickable(true);
                    }

                    proIECC();

                } else {
                    // Last question: audio stops, and the session ends through the path for the
                    // current mode.
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    btn_next.setText("完成");
                    // An empty typed or multi-choice answer is undone on the last question too.
                    if (user.equals("") && testType != 0 && testType != 2) {
                        undoNum++;
                    }
                    if (flag_mode == 1) {
                        gotoResultActivity();
                    } else if (flag_mode == 2) {
                        goToAbilityMapSubActivity();
                    }

                }
            }
        };
    }

    /**
     * Sets the title from flag_mode and sends the back button through the same prompt as the
     * system back key.
     */
    private void initTitlebar() {
        TextView tv_titlebar = (TextView) findView(R.id.tv_titlebar_sub);
        tv_titlebar.setText(flag_mode == 1 ? "能力评测(听力)" : "能力练习(听力)");
        ImageButton ib_titlebar = (ImageButton) findView(R.id.btn_nav_sub);
        ib_titlebar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (player.isPlaying()) {
                    player.pause();
                }
                showAlertDialogLocal(mTotal, index, "听力", testRecordList, abilityResult, flag_mode);
            }
        });
    }

    /**
     * Click handler for single-choice row v with letter ch. The pick is stored in userAns first;
     * what happens next depends on the mode and on whether this is the last question.
     */
    private View.OnClickListener optionClikListener(final View v, final String ch) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (index <= mTotal) {
                    mTestRecord.TestTime = deviceInfo.getCurrentTime();
                    userAns[index - 1] = ch;
                    if (index == mTotal) {
                        btn_next.setText(getResources().getString(R.string.complete));
                        ToastUtil.showLongToast(mContext, "已经是最后一个题目了");
                    }
                    if (index <= mTotal) {
                        LogUtils.e("useranswer: " + userAns[index - 1]);
                        // In test mode, a pick before the last question is graded and the next
                        // question loads at once. On the last question it is only stored, and the
                        // next button grades it.
                        if (flag_mode == 1) {
                            if (index < mTotal) {
                                analysisUserAnswer(testType, mQuesList.get(index - 1).RightAnswer.trim(), userAns[index - 1]);
                                proIECC();
                            }
                        } else if (flag_mode == 2) {
                            // Practice mode shows the right answer and locks the rows; grading
                            // waits for the next button.
                            ll_rightanswer.setVisibility(View.VISIBLE);
                            tv_rightanswer.setText(" 答案: " + mQuesList.get(index - 1).RightAnswer);
                            markSelected(v);
                        }
                    }
                }
            }
        };
    }

    /**
     * Clears every highlight, then marks v and locks all four rows so the pick cannot change until
     * the next question re-enables them.
     */
    private void markSelected(View v) {
        markUnselected();//不管怎样，都需要先将所有的都置为灰色

        setOptionClickable(false); //作答之后不能轻易改变
        v.setBackground(getResources().getDrawable(R.drawable.btn_bg_sel));
    }

    /**
     * Returns all four rows to the default selector background and redraws them.
     */
    private void markUnselected() {
        ansA.setBackground(getResources().getDrawable(R.drawable.selector_btn_bg));
        ansB.setBackground(getResources().getDrawable(R.drawable.selector_btn_bg));
        ansC.setBackground(getResources().getDrawable(R.drawable.selector_btn_bg));
        ansD.setBackground(getResources().getDrawable(R.drawable.selector_btn_bg));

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

    /**
     * Judge buttons grade and advance at once in both modes before the last question. On the last
     * question they only store the pick, which the next button grades.
     */
    private View.OnClickListener judgeOptionClickListener(final String urserAnswer) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (index < mTotal) {
                    mTestRecord.TestTime = deviceInfo.getCurrentTime();
                    userAns[index - 1] = urserAnswer;
                    analysisUserAnswer(testType, mQuesList.get(index - 1).RightAnswer.trim(), userAns[index - 1]);
                    proIECC();
                } else {
                    mTestRecord.TestTime = deviceInfo.getCurrentTime();
                    userAns[index - 1] = urserAnswer;
                    btn_next.setText("完成");
                    ToastUtil.showToast(mContext, "已经是最有一个题目了");
                }
            }
        };
    }

    @Override
    protected void loadData() {

    }

    /**
     * Prepares the question at index: it builds a new mTestRecord with user, device, mode and
     * question data, resets its answer slot, stops audio and clears the text field. It then sets
     * testType and the visible panel, updates the counter, and increments index last.
     */
    private void proIECC() {
        mTestRecord = new TestRecord();
        if (AccountManager.Instace(mContext).checkUserLogin()) {
            mTestRecord.uid = getUid();
        } else {
            mTestRecord.uid = "0";
        }
        mTestRecord.appId = Constant.APPID;
        mTestRecord.index = 1;
        mTestRecord.deviceId = deviceInfo.getLocalMACAddress();
        mTestRecord.testMode = "L";
        mTestRecord.mode = flag_mode;
        mTestRecord.BeginTime = deviceInfo.getCurrentTime();
        // The question id is stored as a string in LessonId.
        mTestRecord.LessonId = "" + mQuesList.get(index).id;
        mTestRecord.TestNumber = mQuesList.get(index).TestId;
        mTestRecord.UserAnswer = "";
        userAns[index] = "";
        mTestRecord.RightAnswer = mQuesList.get(index).RightAnswer;

        mTestRecord.Categroy = mQuesList.get(index).Category;
        // Pausing here and posting message 1 resets the ring so the old question's progress does
        // not carry over.
        if (player.isPlaying()) {
            player.pause();
            handler.sendEmptyMessage(1);
        }

        mEt_userAnswer.setText("");

        question.setText(mQuesList.get(index).Question);

        // If several names match, the last one wins. If none matches, testType keeps the previous
        // question's value.
        for (int i = 0; i < mTestTypeArr.length; i++) { //题型科目进行循环
            if (mQuesList.get(index).Category.equals(mTestTypeArr[i])) {
                testType = i;
            }
        }

        tv_line.setText("Text(" + mQuesList.get(index).Category + ")");

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(btn_next.getWindowToken(), 0);

        // Layout codes 1, 2, 6 and 7 each show one panel and hide the other three; any other code
        // leaves the panels as they were.
        switch (mQuesList.get(index).TestType) {
            case 1://单选

                viewGoneOrVisible(ll_chose, ll_blank, ll_chose_duo, ll_judge);

                // An empty or null option D hides that row, giving a three-option question.
                if (mQuesList.get(index).AnswerD == null || mQuesList.get(index).AnswerD.equals("")) {
                    ansD.setVisibility(View.GONE);
                } else {
                    ansD.setVisibility(View.VISIBLE);
                    textD.setText(mQuesList.get(index).AnswerD);
                }

                textA.setText(mQuesList.get(index).AnswerA);
                textB.setText(mQuesList.get(index).AnswerB);
                textC.setText(mQuesList.get(index).AnswerC);

                tv_question_type.setText("Question(" + mQuesList.get(index).Tags + "-单项选择)");
                break;
            case 2://填空

                viewGoneOrVisible(ll_blank, ll_chose_duo, ll_chose, ll_judge);

                tv_question_type.setText("Question(" + mQuesList.get(index).Tags + "-填空)");
                break;

            case 6://多选

                viewGoneOrVisible(ll_chose_duo, ll_blank, ll_chose, ll_judge);

                if (mQuesList.get(index).AnswerE == null || mQuesList.get(index).AnswerE.equals("")) {
                    mCheckBox_E.setVisibility(View.GONE);
                } else {
                    mCheckBox_E.setVisibility(View.VISIBLE);
                    if (mCheckBox_E.isChecked()) {
                        mCheckBox_E.setChecked(false);
                    }
                    mCheckBox_E.setText("E." + mQuesList.get(index).AnswerE);
                }

                // Unchecking every box stops the previous question's picks from reaching
                // getUserAnswer.
                if (mCheckBox_A.isChecked()) {
                    mCheckBox_A.setChecked(false);
                }
                mCheckBox_A.setText("A." + mQuesList.get(index).AnswerA);
                if (mCheckBox_B.isChecked()) {
                    mCheckBox_B.setChecked(false);
                }
                mCheckBox_B.setText("B." + mQuesList.get(index).AnswerB);
                if (mCheckBox_C.isChecked()) {
                    mCheckBox_C.setChecked(false);
                }
                mCheckBox_C.setText("C." + mQuesList.get(index).AnswerC);
                if (mCheckBox_D.isChecked()) {
                    mCheckBox_D.setChecked(false);
                }
                mCheckBox_D.setText("D." + mQuesList.get(index).AnswerD);

                tv_question_type.setText("Question(" + mQuesList.get(index).Tags + "-多选)");
                break;
            case 7: //判断

                viewGoneOrVisible(ll_judge, ll_blank, ll_chose_duo, ll_chose);

                tv_judge_question.setText(mQuesList.get(index).AnswerA);

                tv_question_type.setText("Question(" + mQuesList.get(index).Tags + "-判断)");
                break;
            default:
                break;


        }
        // Counts this question under its category; parseSavePattern reports this as the question
        // total.
        mCategoryType[testType]++;

        LogUtils.e("答案: " + mQuesList.get(index).RightAnswer.trim() + mQuesList.get(index).TestType + "   题目类型=" + mQuesList.get(index).Category + "   id=" + mQuesList.get(index).id + "   个数:" + mCategoryType[testType]);
        // Counter is one-based, e.g. index 0 of 10 questions shows "1/10" before index is
        // incremented below.
        quesIndex.setText(String.valueOf(index + 1) + "/" + mTotal);

        if (flag_mode == 2) {
            // In practice mode, hides the answer revealed for the previous question.
            ll_rightanswer.setVisibility(View.GONE);
        }

        // Must come last: every listener reads the question on screen as index - 1.
        index++;
    }

    /**
     * Shows the first panel and hides the other three.
     */
    private void viewGoneOrVisible(LinearLayout visible, LinearLayout gone1, LinearLayout gone2, LinearLayout gone3) {
        visible.setVisibility(View.VISIBLE);
        gone1.setVisibility(View.GONE);
        gone2.setVisibility(View.GONE);
        gone3.setVisibility(View.GONE);
    }

    /**
     * 格式: 题数++答对数++题型名称
     */
    private String parseSavePattern(int id) {
        // Example: with 5 questions shown and 3 right at position 2, this gives "5++3++" followed
        // by mTestTypeArr[2].
        LogUtils.e(mCategoryType[id] + "++" + rightNum[id] + "++" + mTestTypeArr[id]);
        return mCategoryType[id] + "++" + rightNum[id] + "++" + mTestTypeArr[id];
    }

    /**
     * Scores userAnswer against rightAnswer for category index type, sets AnswerResult to 1 or 0,
     * increments rightNum[type] on a match, and appends the current record to testRecordList.
     */
    private void analysisUserAnswer(int type, String rightAnswer, String userAnswer) {
        mTestRecord.UserAnswer = userAnswer;
        LogUtils.e("题目的index =" + (index - 1) + "  Right===" + rightAnswer + "  userAnswer==" + userAnswer);
        switch (type) {
            case 0:
            case 1:
            case 2://单项选择 判断
                // Single choice, multi-choice and judge answers need an exact, case-sensitive
                // match, e.g. "AC" matches only "AC".
                if (rightAnswer.equals(userAnswer)) {
                    mTestRecord.AnswerResult = 1;
                    rightNum[type]++;
                    LogUtils.e("蒙对的个数 " + rightNum[type]);
                } else {
                    mTestRecord.AnswerResult = 0;
                    LogUtils.e("答错了");
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6://       填空、信息转换 听音选词 多选
                // Typed answers may list alternatives separated by "//". For example,
                // "apple//Apples" splits into two alternatives, and a user answer of " APPLES "
                // matches the second one after trimming and upper-casing.
                String[] rightAnswers = rightAnswer.split("//");
                for (String s : rightAnswers) {
                    LogUtils.e("正确的答案 " + s + "\n");
                    // The loop stops at the first match, so rightNum rises at most once per
                    // question.
                    if (s.toUpperCase().trim().equals(userAnswer.toUpperCase().trim())) {
                        mTestRecord.AnswerResult = 1;
                        rightNum[type]++;
                        LogUtils.e("蒙对的个数 " + rightNum[type]);
                        break;
                    } else {
                        mTestRecord.AnswerResult = 0;
                        LogUtils.e("没有蒙对");
                    }
                }
                break;
        }
        // The record is appended on every call, whichever branch ran.
        testRecordList.add(mTestRecord);
    }


    /**
     * Fills abilityResult, queues the save, and opens the result screen with test type 3, the
     * question count and the result.
     */
    private void gotoResultActivity() {
        addAbilityResultsToEntity();
        // The message is handled after this method returns, and its handler starts the background
        // save.
        handler.sendEmptyMessage(SAVERESULT);
        Intent intent = new Intent();
        intent.putExtra("testType", 3);
        intent.putExtra("totalNum", mTotal);
        intent.putExtra("abilityResults", abilityResult);
        intent.setClass(getApplicationContext(), AbilityTestResultActivity.class);
        finish();
        startActivity(intent);

    }

    /**
     * Queues the save of abilityResult as it currently stands, then opens the ability map screen
     * for listening ("L") in the current mode.
     */
    private void goToAbilityMapSubActivity() {
        handler.sendEmptyMessage(SAVERESULT);
        Intent intent = new Intent();
        intent.putExtra("mode", flag_mode);
        intent.putExtra("abilityType", "L");
        intent.setClass(this, AbilityMapSubActivity.class);
        finish();
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (player.isPlaying()) {
            player.pause();
        }
        showAlertDialogLocal(mTotal, index, "听力", testRecordList, abilityResult, flag_mode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }

        }
        // Removing pending tick messages breaks the countdown loop, because each tick is what
        // schedules the next one.
        handler.removeMessages(4);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Letters are added in fixed A to E order whatever the click order was, e.g. C then A checked
     * gives "AC"; with no box checked the result is "".
     */
    private String getUserAnswer(int questionNum) {
        String ABCD = "";
        if (mCheckBox_A.isChecked()) {
            ABCD = ABCD + "A";
        }
        if (mCheckBox_B.isChecked()) {
            ABCD = ABCD + "B";
        }
        if (mCheckBox_C.isChecked()) {
            ABCD = ABCD + "C";
        }
        if (mCheckBox_D.isChecked()) {
            ABCD = ABCD + "D";
        }
        if (mCheckBox_E.isChecked()) {
            ABCD = ABCD + "E";
        }
        return ABCD;
    }


    /**
     * Sums rightNum into DoRight, writes one count++right++name string per category, and copies
     * undoNum, times, total and uid into abilityResult.
     */
    private void addAbilityResultsToEntity() {
        int doright = 0;
        String endTime = deviceInfo.getCurrentTime();
        for (int i = 0; i < rightNum.length; i++) {
            doright += rightNum[i];
        }
        abilityResult.TypeId = 3;
        // The cases fall through on purpose: for example, length 7 fills Score7 down to Score1,
        // and length 4 fills Score4 to Score1. A length outside 1 to 7 fills no score.
        switch (mTestTypeArr.length) {
            case 7:
                abilityResult.Score7 = parseSavePattern(6);
            case 6:
                abilityResult.Score6 = parseSavePattern(5);
            case 5:
                abilityResult.Score5 = parseSavePattern(4);
            case 4:
                abilityResult.Score4 = parseSavePattern(3);
            case 3:
                abilityResult.Score3 = parseSavePattern(2);
            case 2:
                abilityResult.Score2 = parseSavePattern(1);
            case 1:
                abilityResult.Score1 = parseSavePattern(0);

                break;
        }
        abilityResult.DoRight = doright;
        abilityResult.UndoNum = undoNum;
        abilityResult.beginTime = mBeginTime;
        abilityResult.Total = mTotal;
        abilityResult.endTime = endTime;
        abilityResult.uid = getUid();
    }


    /**
     * Runs on the Timer's thread every 10 ms. It drives the playback ring from the player's
     * duration and position, and posts message 1 when playback ends.
     */
    class RequestTimerTask extends TimerTask {

        @Override
        public void run() {
            // Marks that playback has been seen, so the same tick can go on to update the ring.
            if (player.isPlaying() && flag == false) {
                flag = true;
            }
            if (player.isPlaying() && flag == true) {

                duration = player.getDur();
                position = player.mediaPlayer.getCurrentPosition();

                rp.setCricleProgressColor(0xFFFEA523);
                rp.setMax(duration);
                rp.setProgress(position);

            }
            // Playback stopped after being seen: the reset is posted to the main-thread handler,
            // any duplicate pending reset is removed first, and the flag is cleared so this fires
            // once per playback.
            if (!player.isPlaying() && flag == true) {
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
                flag = false;
            }
        }
    }
}
