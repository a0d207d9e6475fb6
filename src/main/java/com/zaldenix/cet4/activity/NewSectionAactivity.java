/*
 * Runs a listening-section screen that switches between a question fragment and a transcript
 * fragment, and plays the audio for the question group now on screen. QuestionFragment reports
 * page changes to this activity through pageChangeUpdate. That call stores the page's answers,
 * picks a local or remote audio source and resets the player controls. The play button starts,
 * resumes or pauses the shared AudioPlayer. The player's status callbacks then update the icon,
 * start or stop a 200 ms loop that refreshes the seek bar and time labels, and upload a study
 * record on each pause or completion. A vertical swipe of more than 100 pixels slides the play
 * panel.
 */
package com.zaldenix.cet4.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.architecture.OnPlayStatusListener;
import com.zaldenix.cet4.activity.architecture.PagerChangeObserver;
import com.zaldenix.cet4.activity.architecture.PlayStatusListener;
import com.zaldenix.cet4.activity.fragment.OriginalFragment;
import com.zaldenix.cet4.activity.fragment.QuestionFragment;
import com.zaldenix.cet4.activity.protocol.UploadStudyRecordRequest;
import com.zaldenix.cet4.activity.protocol.UploadStudyRecordResponse;
import com.zaldenix.cet4.activity.sqlite.mode.AnswerAB;
import com.zaldenix.cet4.activity.sqlite.mode.StudyRecord;
import com.zaldenix.cet4.activity.util.AudioPlayer;
import com.zaldenix.cet4.activity.util.CallPlatform;
import com.zaldenix.cet4.activity.util.GetDeviceInfo;
import com.zaldenix.cet4.activity.util.NewTestTypeCallPlatform;
import com.zaldenix.cet4.activity.util.ScreenShot;
import com.zaldenix.cet4.activity.util.ShareDialog;
import com.zaldenix.cet4.activity.util.SimplePlayer;
import android.widget.Button;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SectionA界面，分别是题目界面和原文界面
 */

public class NewSectionAactivity extends FragmentActivity implements PagerChangeObserver, OnPlayStatusListener {
    /**
     * Log tag used by the panel animation messages.
     */
    private static final String TAG = NewSectionAactivity.class.getSimpleName();

    private Button btn_back;
    private ImageView iv_share;
    private SegmentControl mSegmentHorzontal;

    private QuestionFragment questionFragment;
    private OriginalFragment originalFragment;
    private PlayStatusListener playStatusListener;
    private FragmentManager mFragmentManager;


    /**
     * Exam identifier from the extras: it names the audio folder and the URL path, and its first
     * six characters and last character are sliced into the share title.
     */
    public String mExamTime;
    public String mSection;
    public String mTestFlag;
    public String subTitle;
    private AudioPlayer player;
    /**
     * Page index last reported by QuestionFragment.
     */
    private int curSelectSection = 0;
    /**
     * Audio source for the current page, recomputed by initSoundUrl; empty until that first runs.
     */
    private String curPlayrUrl = "";
    private RelativeLayout sectiona_playcontrol;
    /**
     * Records which panel animation ran last, so that repeated swipes in the same direction do not
     * replay it.
     */
    private boolean isPlayControlShow = false;
    /**
     * Y coordinate of the last ACTION_DOWN, the baseline for measuring swipe distance.
     */
    private int downY = 0;
    private ImageView play_control;
    private AppCompatSeekBar newsectiona_seekbar;
    private TextView tv_current_time;
    private TextView tv_total_time;
    /**
     * Answers of the page now shown, replaced on each page change; element 0 supplies the sound
     * file and test number. It starts empty, so the readers of element 0 rely on pageChangeUpdate
     * having run first.
     */
    private List<AnswerAB> answerABs = new ArrayList<>();
    /**
     * Span timestamps from GetDeviceInfo: begin is set on status 1, end on status 2 or 3, and both
     * are sent in the study record.
     */
    String studyRecord_beginTime = "";
    String studyRecord_endTime = "";
    /**
     * Last player status: 0 after a page change, 1 playing, 2 paused, 3 finished. The play button
     * resumes with start() only when it is 2; otherwise it reloads the URL.
     */
    private int currentPlayStatus = 0;
    /**
     * Position and duration in milliseconds, copied from the player by the seek-bar loop and
     * reused for the labels on status changes.
     */
    private int currentTime = 0;
    private int totalTime = 0;
    /**
     * Play-button toggle state, written both by the click handler and by the status callbacks.
     */
    private boolean isPlaying;
    private GetDeviceInfo getDeviceInfo;
    /**
     * Read with getBoolean, which yields false when the extra is absent; it selects which share
     * helper is built.
     */
    private Boolean isNewType;
    /**
     * Message code handled by studyHandler, also passed to the share helpers as their last
     * argument.
     */
    private static final int AUDIO_SHARE = 1;
    private String title;
    /**
     * The what value of the self-repeating seek-bar message; removing messages with this value
     * stops the loop.
     */
    private static int STATUS_SEEKBAR_PROGRESS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sectiona);
        mFragmentManager = getSupportFragmentManager();
        // Shared player instance; findView registers this activity as its status listener.
        player = AudioPlayer.getInstance(this);
        getDeviceInfo = new GetDeviceInfo(this);
        // getData must come before initSoundPath, which builds file paths from mExamTime.
        getData();
        findView();
        initSoundPath();
    }

    /**
     * Only one listener is held; findView assigns OriginalFragment, and the play button hands it
     * the player whenever playback starts.
     */
    public void setPlayStatusListener(PlayStatusListener playStatusListener) {
        this.playStatusListener = playStatusListener;
    }

    private void getData() {
        // getExtras() is dereferenced directly, so the activity must be launched with these
        // extras.
        Bundle bundle = getIntent().getExtras();
        mExamTime = bundle.getString("examtime");
        mSection = bundle.getString("section");
        mTestFlag = bundle.getString("testFlag");
        subTitle = bundle.getString("subtitle");
        isNewType = bundle.getBoolean("isNewType");
    }

    private void findView() {
        btn_back = findViewById(R.id.buttonTitleBack);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_share = findViewById(R.id.iv_share);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenShot.shoot(NewSectionAactivity.this);
                displayShareDialog();
            }
        });

        questionFragment = new QuestionFragment();
        originalFragment = new OriginalFragment();
        questionFragment.attach(this);//NewSectionAactivity接收QuestionFragment的页面切换消息
        questionFragment.attach(originalFragment);//OriginalFragment接收QuestionFragment的页面切换消息
        //OriginalFragment监听播放状态
        setPlayStatusListener(originalFragment);
        //给AudioPlayer添加监听
        player.setOnPlayStatusListener(this);

        //加载两个fragment切换布局处理
        mFragmentManager.beginTransaction().add(R.id.container, questionFragment, "questionFragment").commit();

        mSegmentHorzontal = findViewById(R.id.segment_control);
        mSegmentHorzontal.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // Index 0 shows the questions and any other index shows the transcript. Each
                // fragment is added on its first selection and afterwards only shown or hidden, so
                // its state survives switching.
                switch (index) {
                    case 0:
                        if (!questionFragment.isAdded()) {
                            mFragmentManager.beginTransaction().add(R.id.container, questionFragment, "questionFragment").commit();
                        } else {
                            mFragmentManager.beginTransaction().show(questionFragment).commit();
                        }
                        if (originalFragment != null) {
                            mFragmentManager.beginTransaction().hide(originalFragment).commit();
                        }
                        break;
                    default:
                        if (!originalFragment.isAdded()) {
                            mFragmentManager.beginTransaction().add(R.id.container, originalFragment, "originalFragment").commit();
                        } else {
                            mFragmentManager.beginTransaction().show(originalFragment).commit();
                        }
                        if (questionFragment != null) {
                            mFragmentManager.beginTransaction().hide(questionFragment).commit();
                        }
                        break;

                }
            }
        });
        // Also wires the seek bar, so the panel views exist before any status callback touches
        // them.
        initPlayControl();
    }

    /***
     * 进度条
     */
    private void initSeerBar() {
        tv_current_time = (TextView) findViewById(R.id.tv_current_time);
        tv_total_time = (TextView) findViewById(R.id.tv_total_time);
        newsectiona_seekbar = (AppCompatSeekBar) findViewById(R.id.newsectiona_seekbar);
        // Progress is a percentage from 0 to 100, not milliseconds; both the drag listener and the
        // update loop convert through the player's total time.
        newsectiona_seekbar.setMax(100);
        newsectiona_seekbar.setEnabled(true);

        // SeekBar 滑动监听
        newsectiona_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so the loop's own setProgress calls do not cause seeks.
                // Example: progress 25 on a 200000 ms track seeks to 50000 ms.
                if (fromUser)
                    player.seekTo((int) (player.getTotalTime() * progress * 1.0f / 100));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /***
     * 播放控制器
     */
    private void initPlayControl() {
        sectiona_playcontrol = (RelativeLayout) findViewById(R.id.sectiona_playcontrol);
        play_control = (ImageView) findViewById(R.id.play_control);
        play_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recomputed on every tap, so it follows the current page and whether the audio
                // folder holds files right now.
                initSoundUrl();
                // SimplePlayer is a separate player; pausing it keeps two audio sources from
                // playing at once.
                if (SimplePlayer.getInstance(NewSectionAactivity.this).isPlaying()) {
                    SimplePlayer.getInstance(NewSectionAactivity.this).pause();
                }

                if (!isPlaying) {
                    // After a pause (status 2) playback resumes from the current position. In any
                    // other state, such as 0 after a page change or 3 after completion, the URL is
                    // loaded from the start.
                    if (currentPlayStatus != 2) {
                        player.playUrl(curPlayrUrl);
                    } else {
                        player.start();
                    }
                    isPlaying = true;
                    play_control.setImageResource(R.drawable.ic_pause_black_24dp);
                    // Gives the transcript fragment the player so it can follow playback.
                    playStatusListener.onPlayStatusListener(player);
                } else {
                    player.pause();
                    isPlaying = false;
                    play_control.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                }
            }
        });
        initSeerBar();
    }


    private void initSoundPath() {
        initAnswerTextPath();
    }

    /**
     * Sets localSound on every answer in DataManager's section A list. When the exam folder holds
     * files it points to that folder; otherwise it uses a remote base path. The name is built from
     * the Number field, so Number 3 gives Q3.mp3 under the exam directory.
     */
    private void initAnswerTextPath() {
        if (isAudioExist(mExamTime)) {
            for (AnswerAB temp : DataManager.Instance().sectionAnswerA) {
                temp.localSound = Constant.localSoundDir + mExamTime + "/Q" + temp.Number + ".mp3";
            }
        } else {
            for (AnswerAB temp : DataManager.Instance().sectionAnswerA) {
                temp.localSound = "http://sounds.example/4/" + mExamTime + "/Q" + temp.Number + ".mp3";
            }
        }
    }

    /**
     * Creates the root sound directory if it is absent, then returns true only when the exam
     * subfolder exists and lists at least one file. The exists() check short-circuits before the
     * length is read, and any exception is printed and falls through to false.
     */
    public boolean isAudioExist(String testYear) {
        try {
            File rootPath = new File(Constant.localSoundDir);
            if ((!rootPath.exists())) {
                rootPath.mkdirs();
            }
            File soundPath = new File(rootPath, testYear);
            File[] sounds = soundPath.listFiles();

            if (soundPath.exists() && sounds.length > 0) {
                Log.e("SlectYearAdapter", testYear + "存在");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("SlectYearAdapter", testYear + "不存在");
        return false;
    }

    @Override
    public void pageChangeUpdate(int position, List<AnswerAB> answerABs) {
        curSelectSection = position;
        this.answerABs = answerABs;
        initSoundUrl();
        updatePlayControl();
        currentPlayStatus = 0;
    }

    /**
     * Takes the Sound field of the page's first answer and leaves the URL unchanged when that
     * element is null. It uses a local path when the exam folder has files, otherwise
     * Constant.soundBaseUrl plus the exam and the file name.
     */
    private void initSoundUrl() {
        if (answerABs.get(0) != null) {
            if (isAudioExist(mExamTime)) {
                curPlayrUrl = Constant.localSoundDir + mExamTime + "/" + answerABs.get(0).Sound;
            } else {
                curPlayrUrl = Constant.soundBaseUrl + mExamTime + "/" + answerABs.get(0).Sound;
            }
        }
    }

    /**
     * 更新播放
     */
    private void updatePlayControl() {
        if (player.isPlaying()) {
            player.pause();
        }
        resetPlayControlView();
    }

    /**
     * Restores the idle look: play icon, 00:00 labels and an empty seek bar. The status fields and
     * isPlaying are left as they are.
     */
    private void resetPlayControlView() {
        play_control.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        tv_current_time.setText("00:00");
        tv_total_time.setText("00:00");
        newsectiona_seekbar.setProgress(0);
    }

    /**
     * 把取到的时间转换成 00:00
     *
     * @param time
     * @return
     */
    public String formatTime(int time) {

        String min = time / 1000 / 60 + "";
        String sec = time / 1000 % 60 + "";
        if (Integer.parseInt(sec) < 10) {
            if (Integer.parseInt(min) < 10) {
                //00:00
                return "0" + min + ":0" + sec;
            }
            return min + ":0" + sec;
        } else {
            if (Integer.parseInt(min) < 10) {
                return "0" + min + ":" + sec;
            }
            return min + ":" + sec;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases both players and removes pending seek-bar messages, so the 200 ms loop stops
        // touching this activity's views.
        super.onDestroy();
        player.release();
        SimplePlayer.getInstance(this).release();
        UpdateSeekBarHandler.removeMessages(STATUS_SEEKBAR_PROGRESS);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int curY = (int) (ev.getY());
                updateAnimation(curY);
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 动画 controlview动画效果
     * 滑动距离超过100时触发
     *
     * @param curY
     */
    private void updateAnimation(int curY) {
        // A swipe up of more than 100 px runs the enter animation and a swipe down of more than
        // 100 px runs the out animation. Example: a press at 600 and a move to 450 gives 600 >
        // 550, so the enter animation runs if it has not already.
        if (downY > curY + 100 && !isPlayControlShow) {
            play_controlEnterAnimation();
        } else if (curY > downY + 100 && isPlayControlShow) {
            play_controlOutAnimation();
        }
    }

    /**
     * 移入
     */
    private void play_controlEnterAnimation() {
        // Moves translationY from 0 to the panel's own height over 500 ms. The flag flips at once,
        // not when the animation ends.
        ObjectAnimator translateEnter = ObjectAnimator.ofFloat(this.sectiona_playcontrol, "translationY", 0, this.sectiona_playcontrol.getHeight());
        translateEnter.setDuration(500);
        translateEnter.setInterpolator(new AccelerateInterpolator());
        translateEnter.start();
        Log.e(TAG, "play_controlEnterAnimation");
        isPlayControlShow = true;
    }

    /**
     * 移除
     */
    private void play_controlOutAnimation() {
        // The reverse motion, from the panel's height back to 0, also over 500 ms.
        ObjectAnimator translateOut = ObjectAnimator.ofFloat(this.sectiona_playcontrol, "translationY", this.sectiona_playcontrol.getHeight(), 0f);
        translateOut.setDuration(500);
        translateOut.setInterpolator(new AccelerateInterpolator());
        translateOut.start();
        Log.e(TAG, "play_controlEnterAnimation");
        isPlayControlShow = false;
    }

    @Override
    public void onPlayStatusListener(int status) {
        switch (status) {
            case 1:
                //开始播放
                UpdateSeekBarHandler.sendEmptyMessage(STATUS_SEEKBAR_PROGRESS);
                currentPlayStatus = 1;
                // Each start stamps the beginning of a new listening span.
                studyRecord_beginTime = getDeviceInfo.getCurrentTime();
                UpdateSeekBarHandler.sendEmptyMessage(STATUS_SEEKBAR_PROGRESS);
                play_control.setImageResource(R.drawable.ic_pause_black_24dp);
                tv_current_time.setText(formatTime(currentTime));
                tv_total_time.setText(formatTime(totalTime));
                isPlaying = true;
                break;
            case 2:

                //暂停
                UpdateSeekBarHandler.removeMessages(STATUS_SEEKBAR_PROGRESS);
                currentPlayStatus = 2;
                studyRecord_endTime = getDeviceInfo.getCurrentTime();
                // Every pause closes the span and uploads it, so one playback can produce several
                // records.
                submitStudyRecord(studyRecord_beginTime, studyRecord_endTime);
                play_control.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                tv_current_time.setText(formatTime(currentTime));
                tv_total_time.setText(formatTime(totalTime));
                isPlaying = false;
                break;
            case 3:

                //播放完成停止
                UpdateSeekBarHandler.removeMessages(STATUS_SEEKBAR_PROGRESS);
                currentPlayStatus = 3;
                // The player is released here; status 3 makes the next tap reload the audio with
                // playUrl.
                player.release();
                studyRecord_endTime = getDeviceInfo.getCurrentTime();
                submitStudyRecord(studyRecord_beginTime, studyRecord_endTime);
                resetPlayControlView();
                isPlaying = false;
                // Also cancels message 0 on the transcript fragment's own time handler.
                originalFragment.CurTimeHandler.removeMessages(0);
                break;
        }
    }

    /*seekBar进步条更新*/
    Handler UpdateSeekBarHandler = new Handler() {
        // Self-rescheduling loop on the main thread. Each tick copies position and duration, maps
        // them to a percentage and posts the next tick 200 ms later; only removeMessages stops it.
        // Example: 30000 of 120000 ms gives progress 25.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // While the duration is 0, the views stay unchanged and only the next tick is
            // scheduled.
            if (player.getTotalTime() != 0) {
                float pos = (player.getCurrentTime() * 1.0f / player.getTotalTime()) * 100;
                //seekbar 随播放进度更新
                newsectiona_seekbar.setProgress((int) pos);
                currentTime = player.getCurrentTime();
                totalTime = player.getTotalTime();
                tv_current_time.setText(formatTime(currentTime));
                tv_total_time.setText(formatTime(totalTime));
            }
            sendEmptyMessageDelayed(STATUS_SEEKBAR_PROGRESS, 200);  //每200毫秒更新一次
        }
    };

    /**
     * 添加学习记录
     *
     * @param studyRecord_endTime
     */
    private void submitStudyRecord(String studyRecord_beginTime, String studyRecord_endTime) {
        String uid = "";
        if (AccountManager.Instace(this).checkUserLogin()) {
            uid = AccountManager.Instace(this).userId;
        } else {
            uid = "0";
        }
        StudyRecord.Builder builder = new StudyRecord.Builder();
        StudyRecord studyRecord = builder
                .setAppId(Constant.APPID)
                .setLesson(Constant.APP)
                .setDeviceId(getDeviceInfo.getLocalMACAddress())
                .setDevice(getDeviceInfo.getLocalDeviceType())
                .setLessonId(mExamTime)
                .setEndFlg("0")
                .setUid(uid)
                .setBeginTime(studyRecord_beginTime)
                .setEndTime(studyRecord_endTime)
                .setTestNumber(answerABs.get(0).Number + "")
                .build();
        // Message.obtain takes a pooled message; AUDIO_SHARE is the only code that studyHandler
        // handles.
        Message message = Message.obtain();
        message.obj = studyRecord;
        message.what = AUDIO_SHARE;
        studyHandler.sendMessage(message);

    }

    /**
     * Sends the record asynchronously through ClientSession and only logs the response's result,
     * message and jifen fields. If building the request throws UnsupportedEncodingException, the
     * error is printed and the record is not sent.
     */
    Handler studyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AUDIO_SHARE:
                    StudyRecord studyRecord = (StudyRecord) msg.obj;
                    try {
                        ClientSession.Instace().asynGetResponse(new UploadStudyRecordRequest(studyRecord), new IResponseReceiver() {
                            @Override
                            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, int rspCookie) {
                                UploadStudyRecordResponse res = (UploadStudyRecordResponse) response;
                                Log.e("SectionAactivity result", "" + res.result);
                                Log.e("SectionAactivity message", "" + res.message);
                                Log.e("SectionAactivity jifen", "" + res.jifen);
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Cancel dismisses the dialog. Picking an item builds a title and creates the share helper
     * that matches isNewType, passing it the item, the first answer, the title and the section.
     */
    private void displayShareDialog() {
        final ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });

        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> item = (HashMap<String, Object>) parent
                        .getItemAtPosition(position);
                String temp = mExamTime;
                StringBuilder sb = new StringBuilder();
                // Characters 0 to 3 give the year, 4 to 5 the month and the last character the set
                // number, joined with Chinese year, month and set words. Example: 2019121 becomes
                // 2019年12月第1套; mExamTime needs at least six characters.
                sb.append(temp.substring(0, 4)).append("年").append(temp.substring(4, 6)).append("月").append("第").append(temp.substring(temp.length() - 1, temp.length())).append("套");
                title = sb.toString() + " section " + mSection;
                if (isNewType) {
                    NewTestTypeCallPlatform ct = new NewTestTypeCallPlatform(
                            item, answerABs.get(0), NewSectionAactivity.this, title, mSection, AUDIO_SHARE);
                } else {
                    // The helper is created only for its constructor's effect; the reference is
                    // not kept.
                    CallPlatform ct = new CallPlatform(
                            item, answerABs.get(0), NewSectionAactivity.this, title, mSection, AUDIO_SHARE);
                }
                shareDialog.dismiss();
            }
        });
    }
}
