/*
 * Runs one Section C listening exercise. It plays the passage audio in successive passes with
 * synced subtitles and lists the questions. The user types an answer for each question, which is
 * graded against keywords or the whole answer, and a sliding answer sheet shows the results.
 * Question data comes from the shared DataManager lists. Navigation handlers keep curAnswerC, the
 * 1-based iCurQuestionNum and the mUserAnswer slots (indexed by Number minus iStartNum) in step
 * through refreshData. onCreate must build mUserAnswer before the first checkAnswer and list the
 * pass files before the autoplay message runs. Stopping playback saves a study record and uploads
 * it later, and submitting stores a score plus per-question test records.
 */
package com.zaldenix.cet4.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.protocol.DictRequest;
import com.zaldenix.cet4.activity.protocol.DictResponse;
import com.zaldenix.cet4.activity.protocol.UploadStudyRecordRequest;
import com.zaldenix.cet4.activity.protocol.UploadStudyRecordResponse;
import com.zaldenix.cet4.activity.protocol.UploadTestRecordRequest;
import com.zaldenix.cet4.activity.protocol.UploadTestRecordResponse;
import com.zaldenix.cet4.activity.protocol.WordUpdateRequest;
import com.zaldenix.cet4.activity.protocol.WordUpdateResponse;
import com.zaldenix.cet4.activity.protocol.shareRequest;
import com.zaldenix.cet4.activity.protocol.shareResponse;
import com.zaldenix.cet4.activity.sqlite.db.Cet4DBHelper;
import com.zaldenix.cet4.activity.sqlite.db.DBOpenHelper;
import com.zaldenix.cet4.activity.sqlite.mode.AnswerC;
import com.zaldenix.cet4.activity.sqlite.mode.Collection;
import com.zaldenix.cet4.activity.sqlite.mode.Score;
import com.zaldenix.cet4.activity.sqlite.mode.SectionCAnswers;
import com.zaldenix.cet4.activity.sqlite.mode.StudyRecordInfo;
import com.zaldenix.cet4.activity.sqlite.mode.TestRecord;
import com.zaldenix.cet4.activity.sqlite.mode.TextC;
import com.zaldenix.cet4.activity.sqlite.mode.Word;
import com.zaldenix.cet4.activity.sqlite.db.LocalInfoOP;
import com.zaldenix.cet4.activity.sqlite.op.WordOp;
import com.zaldenix.cet4.activity.util.BatchDownloadUtil;
import com.zaldenix.cet4.activity.util.BathDownLoadStatusCallBack;
import com.zaldenix.cet4.activity.util.CallPlatform;
import com.zaldenix.cet4.activity.util.CheckNetWork;
import com.zaldenix.cet4.activity.util.DownloadInfo;
import com.zaldenix.cet4.activity.util.GetDeviceInfo;
import com.zaldenix.cet4.activity.util.JsonUtil;
import com.zaldenix.cet4.activity.util.OnDownloadCancelEvent;
import com.zaldenix.cet4.activity.util.OnPlayStateChangedListener;
import com.zaldenix.cet4.activity.util.Player;
import com.zaldenix.cet4.activity.util.ScreenShot;
import com.zaldenix.cet4.activity.util.ShareDialog;
import com.zaldenix.cet4.activity.widget.slidingdrawerpanel.widget.Panel;
import com.zaldenix.cet4.activity.widget.slidingdrawerpanel.widget.Panel.OnPanelListener;
import com.zaldenix.cet4.activity.widget.subtitle.Subtitle;
import com.zaldenix.cet4.activity.widget.subtitle.SubtitleSum;
import com.zaldenix.cet4.activity.widget.subtitle.SubtitleSynView;
import com.zaldenix.cet4.activity.widget.subtitle.TextPageSelectTextCallBack;
import com.zaldenix.cet4.frame.components.ConfigManager;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.INetStateReceiver;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.ErrorResponse;
import com.zaldenix.cet4.frame.util.MD5;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements OnPlayStateChangedListener so Player reports time, failure and completion back here,
 * and OnPanelListener so the top answer-sheet Panel can drive keyboard and sheet updates when it
 * opens or closes.
 */
public class SectionCactivity extends Activity implements OnTouchListener,
		OnPlayStateChangedListener, OnPanelListener {

	/**
	 * iQuestionNum is the question count set by setViews; iCurQuestionNum is 1-based, so the list
	 * index is iCurQuestionNum - 1, and the navigation handlers clamp it to 1..iQuestionNum.
	 */
	private int iQuestionNum = 0, iCurQuestionNum = 1;

	private ImageView iv_share;
	private View answercardbg;
	private Typeface mFace;
	private String selectText;
	private Word selectCurrWordTemp;
	private View interpertatiorPanel;
	private EditText editTextAnswerInput;
	private ProgressBar progressBar_get_Interperatatior;
	private TextView key, pron, def;
	private Button add_word_translate;
	private Panel topPanel;
	private InputMethodManager imm;
	private ImageView saveLocal;// 收藏

	public SubtitleSum subtitleSum;
	/**
	 * Tracks whether this class believes the soft keyboard is showing; toggleSoftInput flips the
	 * keyboard either way, so handlers test this flag before toggling to close it.
	 */
	boolean bIsOpen = false;
	private Context mContext;
	private Button btnTitleBack, btnBottomLeft, btnBottomRight, btnBottomPlay,
			btnBott0mCollect, answerword, btnShortBack, btnShortForward, btnPlay, btnQuestion, btnSource, btnAnalysis,
			subAnswerBtn;

	private TextView textViewTimeShow, textViewTimeLoop,
			textViewTitle, analysisTextView,
			userNameTextView, tvYourAnswers, tvOKanswers, tvKeywords;
	private RelativeLayout rl_scrollView_LayoutAnalysis, sheetPanel,
	relativeLayoutAnswerText, relativeLayoutAnalysisSource, relativeLayoutAnalysis;
	private LinearLayout sheetTable, linearLayoutAnswerCtrl, linearLayoutButtom,
			sheet_card_linearlayout;
	/**
	 * Order is source, question, analysis; currentID indexes this array, so updateBtnBg depends on
	 * it.
	 */
	private int[] tabMenuArr = { R.id.btnSource, R.id.btnQuestion,
			R.id.btnAnalys };

	private String title = "";
	/**
	 * strTestFlag comes from the intent: "test" walks all questions from the first, "collection"
	 * opens the saved question named by strTestNumOfCollection and skips autoplay.
	 */
	private String strTestNumOfCollection = "", strTestFlag = "";// 收藏页面如果点击每一个收藏进入，这个就是每个收藏题目的ID号

	/**
	 * Each tab handler sets one of these three mode flags; navigation re-shows the question text
	 * only while bTextAnalysis is set.
	 */
	private boolean bTextSource = false, bQuestion = true,
			bTextAnalysis = false;

	private AnswerC curAnswerC = new AnswerC();// 当前题的样例
	private TextC curTextSecC = new TextC();

	/**
	 * Index of the next pass to play in soundLocTextFileLst; once a pass starts it has already
	 * been incremented, so the pass now playing is iSounFileCount - 1, which the sentence-seek
	 * buttons use to pick a timing column.
	 */
	private int iSounFileCount = 0;

	/**
	 * True once a pass file has started; false makes the play button restart from the first pass
	 * instead of toggling pause, and makes the sentence-seek buttons refuse with a toast.
	 */
	private boolean bInitPlayFile = false;

	private int iCurTestIndex = 0;

	private LocalInfoOP localInfoOP;
	private boolean isAnswerEnd = false;

	private TestRecord testRecord;
	private ArrayList<TestRecord> testRecordList;

	private GetDeviceInfo gdi;

	/**
	 * Snapshot built by InitSubmitData from mUserAnswer; the answer sheet draws from it, so it is
	 * rebuilt before each redraw.
	 */
	private ArrayList<SectionCAnswers> mSectionCanswers = new ArrayList<SectionCAnswers>();

	private Map<String, View> viewListMap = new HashMap<String, View>();
	private SeekBar playSeekBar;

	private final static int AUDIO_SHARE = 1;
	private String PackName;

	private StudyRecordInfo studyRecordInfo;

	public String beginTime = "";
	private String BeginTime = "";
	private String EndTime;

	private AdView adView;

	/**
	 * Autoplay trigger: a message here clicks the play button, which starts the first pass;
	 * collection mode skips it so a single saved question opens without sound.
	 */
	Handler playAudio = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!strTestFlag.equalsIgnoreCase("collection")) {
				btnPlay.performClick();
			}
		
		}};
		
	/**
	 * Switches to the source-text tab: the subtitle area is shown, the analysis text is emptied
	 * and the subtitle list is rebuilt from sectionCtext. Clearing bAnswerStatus lets the next
	 * analysis tap enter answer mode again.
	 */
	View.OnClickListener btnSource_click = new View.OnClickListener() {
		public void onClick(View v) {
			btnSource.setTextColor(Color.rgb(249, 138, 19));
			btnQuestion.setTextColor(Color.GRAY);
			btnAnalysis.setTextColor(Color.GRAY);

			bTextSource = true;
			bTextAnalysis = false;
			bQuestion = false;
			bAnswerStatus = false;
			// getCurrentFocus() may return null; the exception that follows is caught so the tab
			// switch still completes.
			try {
				if (imm != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					bIsOpen = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			interpertatiorPanel.setVisibility(View.GONE);

			rl_scrollView_LayoutAnalysis.setVisibility(View.GONE);

			relativeLayoutAnalysis.setVisibility(View.VISIBLE);
			analysisTextView.setVisibility(View.VISIBLE);
			analysisTextView.setText("");
			relativeLayoutAnalysisSource.setVisibility(View.VISIBLE);
			linearLayoutButtom.setVisibility(View.VISIBLE);
			linearLayoutAnswerCtrl.setVisibility(View.GONE);

			editTextAnswerInput.setVisibility(View.GONE);
			relativeLayoutAnswerText.setVisibility(View.GONE);

			refSubtitleSynView();
			updateBtnBg(v);
		}
	};

	private String strExamTime = "";
	private String strSection = "";
	private String strTotalNum = "";
	private TextView btnNum;

	/**
	 * Question tab: releases the single-question player and fills the text view with every line of
	 * sectionCQuestion, one per line, or the fallback text when the list is empty.
	 */
	View.OnClickListener btnQuestion_click = new View.OnClickListener() {
		public void onClick(View v) {
			btnSource.setTextColor(Color.GRAY);
			btnQuestion.setTextColor(Color.rgb(249, 138, 19));
			btnAnalysis.setTextColor(Color.GRAY);
			bTextAnalysis = false;
			bQuestion = true;
			bTextSource = false;
			bAnswerStatus = false;
			if (mPlayerQuestion != null) {
				mPlayerQuestion.release();
				mPlayerQuestion = null;
			}
			// toggleSoftInput would open a closed keyboard, so it runs only when bIsOpen says the
			// keyboard is up.
			if (bIsOpen) {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				bIsOpen = false;
			}
			interpertatiorPanel.setVisibility(View.GONE);

			rl_scrollView_LayoutAnalysis.setVisibility(View.VISIBLE);
			relativeLayoutAnalysis.setVisibility(View.VISIBLE);
			linearLayoutButtom.setVisibility(View.VISIBLE);
			linearLayoutAnswerCtrl.setVisibility(View.GONE);

			editTextAnswerInput.setVisibility(View.GONE);
			analysisTextView.setVisibility(View.VISIBLE);
			relativeLayoutAnalysisSource.setVisibility(View.INVISIBLE);// 原题不可见

			StringBuilder textBuilder = new StringBuilder();
			if (DataManager.Instance().sectionCQuestion.size() > 0) {
				for (int i = 0; i < DataManager.Instance().sectionCQuestion
						.size(); i++) {
					String str = DataManager.Instance().sectionCQuestion.get(i);
					System.out.println("~~~~~~~~str==" + str);
					textBuilder.append(str);
					textBuilder.append("\n");
				}
			} else {
				textBuilder.append("no text");
			}

			analysisTextView.setText(textBuilder);
			System.out.println("~~~~~~~~textBuilder==" + textBuilder);
			updateBtnBg(v);
		}
	};

	/**
	 * Answer tab with two paths. After submission it resets to the first question and shows its
	 * graded answer, correct answer and keywords. Before submission it acts only on the first tap
	 * since another tab cleared bAnswerStatus: it opens the answer editor, focuses it and toggles
	 * the keyboard open.
	 */
	View.OnClickListener btnAnalysis_click = new OnClickListener() {
		public void onClick(View v) {
			btnSource.setTextColor(Color.GRAY);
			btnQuestion.setTextColor(Color.GRAY);

			btnAnalysis.setTextColor(Color.rgb(249, 138, 19));
			// Stops the passage audio and records the listening session before the tab changes;
			// the same save-then-upload block appears wherever playback stops.
			if(mPlayer !=null && (bSubMit || bAnswerStatus)){
				mPlayer.stop();
				
				// EndFlg "0" marks a session stopped early, while playCompletion writes "1". The
				// local save comes first; the message then carries a separate StudyRecordInfo
				// built from the shared one, and studyHandler uploads it 1500 ms later.
				EndTime=getDeviceInfo.getCurrentTime();
				studyRecordInfo.EndTime=EndTime;
				studyRecordInfo.EndFlg="0";
				studyRecordInfo.IsUpload=false;
				studyRecordInfo.TestNumber=curAnswerC.Number+"";
				cetHelper.saveStudyRecord(studyRecordInfo);
				Log.d("执行到的地方测试：", "获取将要上传的学习记录！！！！！！！");
				final Message msg = new Message();
				msg.what = 1;
				msg.obj = new StudyRecordInfo(studyRecordInfo);
				studyHandler.sendMessageDelayed(msg, 1500);
			}
			
			if (bSubMit) {
				updateBtnBg(v);
				bInitPlayFile = false;
				bTextAnalysis = true;
				bQuestion = false;
				bTextSource = false;
				scrollView_LayoutAnalysis.setVisibility(View.VISIBLE);// 解析

				rl_scrollView_LayoutAnalysis.setVisibility(View.VISIBLE);
				linearLayoutAnswerCtrl.setVisibility(View.VISIBLE);
				linearLayoutButtom.setVisibility(View.GONE);
				editTextAnswerInput.setVisibility(View.VISIBLE);

				editTextAnswerInput.setVisibility(View.GONE);

				relativeLayoutAnalysisSource.setVisibility(View.INVISIBLE);// 原题不可见

				int iTotal = DataManager.Instance().sectionAnswerC.size();// 题目数量
				int iFirstNum = DataManager.Instance().sectionAnswerC
						.get(iCurQuestionNum - 1).Number;// 当前题号
				int iLastNum = DataManager.Instance().sectionAnswerC.get(
						iTotal - 1).Number;// 最后一题题号

				analysisTextView.setText("");
				StringBuilder textBuilder = new StringBuilder();

				// Resets to the first question so the graded view starts at the top; strTotalNum
				// then reads first-to-last, e.g. Numbers 26..30 give "26-30".
				if (curAnswerC != null) {
					curAnswerC = DataManager.Instance().sectionAnswerC.get(0);
					iCurQuestionNum = 1;// 从第一道开始
					strTotalNum = Integer.toString(curAnswerC.Number) + "-"
							+ Integer.toString(iLastNum);// 所有小题号
					btnNum.setText(strTotalNum);
					textBuilder.append(curAnswerC.Question);
					textBuilder.append("\n");
				} else {
					textBuilder.append("there are no question txt");
				}
				analysisTextView.setText(textBuilder);// 把textBuilder里内容解析填充到analysisTextView里

				bIsOpen = false;
				relativeLayoutAnswerText.setVisibility(View.VISIBLE);
				showAnswerKeyWordsQuestion();// 重新进入到解析界面时，显示关键词（sectionAnswerC 表中KeyWord1,2,3）
			}else {
				// bAnswerStatus blocks re-entry: a second tap while already in answer mode does
				// nothing, since toggling the keyboard again would close it.
				if (!bAnswerStatus) {
					bAnswerStatus = true;
					
					if(mPlayer !=null){
						mPlayer.stop();
						
						EndTime=getDeviceInfo.getCurrentTime();
						studyRecordInfo.EndTime=EndTime;
						studyRecordInfo.EndFlg="0";
						studyRecordInfo.IsUpload=false;
						studyRecordInfo.TestNumber=curAnswerC.Number+"";
						cetHelper.saveStudyRecord(studyRecordInfo);
						Log.d("执行到的地方测试：", "获取将要上传的学习记录！！！！！！！");
						final Message msg = new Message();
						msg.what = 1;
						msg.obj = new StudyRecordInfo(studyRecordInfo);
						studyHandler.sendMessageDelayed(msg, 1500);
					}

					clearAnswerKeyWords();// 清空答案界面的关键词内容
					bInitPlayFile = false;
					bTextAnalysis = true;
					bQuestion = false;
					bTextSource = false;
					interpertatiorPanel.setVisibility(View.GONE);
					relativeLayoutAnalysis.setVisibility(View.VISIBLE);
					
					linearLayoutAnswerCtrl.setVisibility(View.VISIBLE);
					linearLayoutButtom.setVisibility(View.GONE);
					editTextAnswerInput.setVisibility(View.VISIBLE);
					analysisTextView.setVisibility(View.VISIBLE);
					relativeLayoutAnalysisSource.setVisibility(View.INVISIBLE);// 原题不可见
					rl_scrollView_LayoutAnalysis.setVisibility(View.VISIBLE);
					playSeekBar.setProgress(0);
					editTextAnswerInput.requestFocus(); // 每一道题进入解析界面的时候，给编辑界面焦点
					// In test mode, entering the answer tab jumps back to question index 0.
					if (strTestFlag.equalsIgnoreCase("test")) {
						refreshData(0);
					}

					StringBuilder textBuilder = new StringBuilder();
					if (curAnswerC != null) {
						textBuilder.append(curAnswerC.Question);
						textBuilder.append("\n");
					} else {
						textBuilder.append("there are no question txt");
					}
					analysisTextView.setText(textBuilder);// 把textBuilder里内容解析填充到analysisTextView里

					// 打开键盘
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					// The flag mirrors the toggle just above, because toggleSoftInput opens or
					// closes depending on the keyboard's current state.
					if (bIsOpen) {
						bIsOpen = false;
					} else {
						bIsOpen = true;
					}
					
					// The scroll that follows is posted so it runs after layout has measured the
					// newly visible views, letting fullScroll(FOCUS_DOWN) reach the editor at the
					// bottom.
					updateBtnBg(v);

					((ScrollView) scrollView_LayoutAnalysis)
							.post(new Runnable() {

								@Override
								public void run() {
									((ScrollView) scrollView_LayoutAnalysis)
											.fullScroll(ScrollView.FOCUS_DOWN);
								}
							});
				}
			}
		}
	};

	/**
	 * Separate MediaPlayer for one question's clip; it is released before the passage plays, on
	 * tab and question changes and in finish, so the two sounds do not overlap.
	 */
	private MediaPlayer mPlayerQuestion;
	private MyPhoneStateListener phoneStateListener;

	/**
	 * Play button. With no pass started, it plays pass 0 and advances iSounFileCount to 1.
	 * Otherwise it toggles pause and resume of the current pass. Pausing saves and queues the
	 * study record; resuming stamps a new BeginTime that later identifies the uploaded row.
	 */
	View.OnClickListener btnPlay_Click = new View.OnClickListener() {
		public void onClick(View v) {
			if (mPlayerQuestion != null) {
				mPlayerQuestion.release();
				mPlayerQuestion = null;
			}

			if (bInitPlayFile == false) { // false未播放状态，true播放状态
				iSounFileCount = 0;
				playTextFile(iSounFileCount);
				iSounFileCount++;
			} else {
				if (mPlayer != null
						&& mPlayer.isPlaying()) {
					mPlayer.pause();
					btnPlay.setBackgroundResource(R.drawable.playbtn);

					EndTime=getDeviceInfo.getCurrentTime();
					studyRecordInfo.EndTime=EndTime;
					studyRecordInfo.EndFlg="0";
					studyRecordInfo.IsUpload=false;
					studyRecordInfo.TestNumber=curAnswerC.Number+"";
					cetHelper.saveStudyRecord(studyRecordInfo);
					Log.d("执行到的地方测试：", "获取将要上传的学习记录！！！！！！！");
					final Message msg = new Message();
					msg.what = 1;
					msg.obj = new StudyRecordInfo(studyRecordInfo);
					studyHandler.sendMessageDelayed(msg, 1500);
				} else {
					// Reached only with bInitPlayFile set, which playTextFile sets only after it
					// has created mPlayer.
					mPlayer.play();
					btnPlay.setBackgroundResource(R.drawable.pause_cet4);// 更换图片
					
					BeginTime=getDeviceInfo.getCurrentTime();
					studyRecordInfo.BeginTime=BeginTime;
				}
			}
		}
	};
	private String TestNumber;

	/**
	 * Message 0 shows a short confirmation toast on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "已加入收藏", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Jumps to the previous subtitle sentence in the current pass. Timings are in seconds, one
	 * column per pass. Example: paragraph 4 during pass 2 (iSounFileCount 2) gives iLoc 3 and
	 * reads subtitles.get(2).pointInTime2, say 35. It highlights paragraph 2 and seeks to 35000
	 * ms.
	 */
	View.OnClickListener btnShortBack_Short_Click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int len, iSeachTime=0;
			if (bInitPlayFile == false) {
				Toast.makeText(mContext, "当前不是播放状态！", Toast.LENGTH_SHORT).show();
			} else {
				len = subtitleSum.subtitles.size();
				int iCurPar = subtitleSynView.GetCurParagraph();
				if (iCurPar == 1) {
					Toast.makeText(mContext, "当前已是第一句！", Toast.LENGTH_SHORT)
							.show();
				} else {
					int iLoc = iCurPar - 1;
					// iSounFileCount - 1 is the pass now playing: 0 uses pointInTime, 1
					// pointInTime2, 2 pointInTime3; any other value leaves iSeachTime at 0, which
					// seeks to the start.
					switch (iSounFileCount - 1) {
					case 0:
						iSeachTime = subtitleSum.subtitles.get(iLoc -1).pointInTime;
						break;
					case 1:
						iSeachTime = subtitleSum.subtitles.get(iLoc -1).pointInTime2;
						break;
					case 2:
						iSeachTime = subtitleSum.subtitles.get(iLoc -1).pointInTime3;
						break;
					default:
						break;
					}

					subtitleSynView.snyParagraph(iLoc - 1);
					mPlayer.seekToForParagraph(iSeachTime*1000);
				}
			}
		}
	};

	/**
	 * Long press starts a continuous rewind in 2000 ms steps through Player, and
	 * audioControlTouchListener stops it when the finger lifts. Returning false leaves the long
	 * click unconsumed, so the short-click handler can also fire on release.
	 */
	OnLongClickListener btnShortBack_Long_Click = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if(mPlayer!= null)
			{
				mPlayer.addBack(2000);
			}
			return false;
		}
	};

	/**
	 * Mirror of the back handler, one sentence ahead: paragraph 4 gives iLoc 3, reads
	 * subtitles.get(4) and highlights paragraph 4. The guard compares the paragraph with the
	 * subtitle count to stop at the last sentence.
	 */
	View.OnClickListener btnShortForward_Short_Click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int len, iSeachTime=0;
			if (bInitPlayFile == false) {
				Toast.makeText(mContext, "当前不是播放状态！", Toast.LENGTH_SHORT).show();
			} else {
				len = subtitleSum.subtitles.size();
				int iCurPar = subtitleSynView.GetCurParagraph();
				if (iCurPar == len) {
					Toast.makeText(mContext, "当前已是最后一句！", Toast.LENGTH_SHORT)
							.show();
				} else {
					int iLoc = iCurPar -1;
					switch (iSounFileCount - 1) {
					case 0:
						iSeachTime = subtitleSum.subtitles.get(iLoc + 1).pointInTime;
						break;
					case 1:
						iSeachTime = subtitleSum.subtitles.get(iLoc + 1).pointInTime2;
						break;
					case 2:
						iSeachTime = subtitleSum.subtitles.get(iLoc + 1).pointInTime3;
						break;
					default:
						break;
					}

					subtitleSynView.snyParagraph(iLoc + 1);
					mPlayer.seekToForParagraph(iSeachTime*1000);
				}
			}

		}
	};

	OnLongClickListener btnShortForward_Long_Click = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if(mPlayer!= null)
			{
				mPlayer.addGo(2000);
			}
			return false;
		}
	};

	View.OnClickListener btnCollect_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean bFlag = false;
			if (bFlag == true) {
				String strTime = curAnswerC.TestTime;

				String strSection = "Section C";
				String strTestNum = Integer.toString(curAnswerC.Number);

				String strQueryParam = strTime + " " + strSection + " "
						+ strTestNum;

				Collection col = new Collection();
				col.TestTime = curAnswerC.TestTime;
				col.Number = curAnswerC.Number;
				col.TestType = 3;
				col.AddTime = "0";

				DBOpenHelper dbOpenHelper = new DBOpenHelper(mContext);

				dbOpenHelper.insertCollection(col);

				Toast.makeText(mContext, "收藏成功！您可以在收藏目录下查看。", Toast.LENGTH_SHORT)
				.show();
			}

		}
	};

	/**
	 * Title-bar back goes through the overridden finish, which also stops polling and saves the
	 * study record.
	 */
	OnClickListener btnTitleBack_click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mPlayerQuestion != null) {
				mPlayerQuestion.release();
				mPlayerQuestion = null;
			}
			finish();
		}
	};

	/**
	 * Previous question. iCurQuestionNum is decremented first and set back to 1 when it falls
	 * below, so the counter stays within 1..iQuestionNum.
	 */
	OnClickListener btnBottomLeft_click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			iCurQuestionNum--;
			if (iCurQuestionNum <= 0) {
				Toast.makeText(getApplicationContext(), "已经是第一题！",
						Toast.LENGTH_SHORT).show();
				iCurQuestionNum = 1;
				return;
			}else{
			// setText is posted so it runs after refreshData below has switched curAnswerC. The
			// afterTextChanged it triggers then grades the restored text against the new question
			// and stores it in that question's slot, not the one being left.
			editTextAnswerInput.post(new Runnable() {
                @Override            
                public void run() {
                
                	editTextAnswerInput.setText(mUserAnswer.get(iCurQuestionNum-1).strUserAnser);
                    
                }           
            });
			refreshData(iCurQuestionNum - 1);
			if(mPlayer !=null){
				mPlayer.stop();
				
				EndTime=getDeviceInfo.getCurrentTime();
				studyRecordInfo.EndTime=EndTime;
				studyRecordInfo.EndFlg="0";
				studyRecordInfo.IsUpload=false;
				studyRecordInfo.TestNumber=curAnswerC.Number+"";
				cetHelper.saveStudyRecord(studyRecordInfo);
				Log.d("执行到的地方测试：", "获取将要上传的学习记录！！！！！！！");
				final Message msg = new Message();
				msg.what = 1;
				msg.obj = new StudyRecordInfo(studyRecordInfo);
				studyHandler.sendMessageDelayed(msg, 1500);
			}
			}
			if (mPlayerQuestion != null) {
				mPlayerQuestion.release();
				mPlayerQuestion = null;
			}

			bInitPlayFile = false;
			StringBuilder textBuilder = new StringBuilder();
			if (bTextAnalysis) {
				if (curAnswerC != null) {
					textBuilder.append(curAnswerC.Question);
					textBuilder.append("\n");
				} else {
					textBuilder.append("there are no analysis");
				}
				analysisTextView.setText(textBuilder);
			}

			// In collection mode the editor comes back for the new question and the graded panel
			// is hidden.
			if (strTestFlag.equalsIgnoreCase("collection")) {
				relativeLayoutAnswerText.setVisibility(View.GONE);
				editTextAnswerInput.setVisibility(View.VISIBLE);
			}

			int iTotal = DataManager.Instance().sectionAnswerC.size();// 题目数量
			int iFirstNum = DataManager.Instance().sectionAnswerC.get(
					iCurQuestionNum - 1).Number;// 当前题号
			int iLastNum = DataManager.Instance().sectionAnswerC.get(iTotal - 1).Number;// 最后一题题号
			// The range label runs from the current question to the last, e.g. question 28 of
			// 26..30 gives "28-30".
			strTotalNum = Integer.toString(iFirstNum) + "-"
					+ Integer.toString(iLastNum);// 所有小题号
			String strTestNum = strTotalNum;
			btnNum.setText(strTestNum);
			// After submission the graded panel follows navigation; before it, no graded content
			// is shown.
			if (bSubMit) {
				showAnswerKeyWordsQuestionAfterSubmit();// 根据编辑内容，点击上一小题和下一小题，刷新显示关键词（sectionAnswerC
														// 表中KeyWord1,2,3）
			}
		}
	};

	/**
	 * Plays the current question's clip alone. The passage player is stopped and marked not
	 * started, and a fresh MediaPlayer reads curAnswerC.localSound. A missing or empty file, or a
	 * failure in setDataSource or prepare, ends in a toast with no sound.
	 */
	OnClickListener btnBottomPlay_click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(mPlayer !=null){
				mPlayer.stop();
				
				EndTime=getDeviceInfo.getCurrentTime();
				studyRecordInfo.EndTime=EndTime;
				studyRecordInfo.EndFlg="0";
				studyRecordInfo.IsUpload=false;
				studyRecordInfo.TestNumber=curAnswerC.Number+"";
				cetHelper.saveStudyRecord(studyRecordInfo);
				Log.d("执行到的地方测试：", "获取将要上传的学习记录！！！！！！！");
				final Message msg = new Message();
				msg.what = 1;
				msg.obj = new StudyRecordInfo(studyRecordInfo);
				studyHandler.sendMessageDelayed(msg, 1500);
			}
			bInitPlayFile = false;
			if (mPlayerQuestion != null) {
				mPlayerQuestion.release();
			}
			mPlayerQuestion = new MediaPlayer();
			String savePath = curAnswerC.localSound;
			File fileTemp = new File(savePath);
			if (fileTemp.exists() && fileTemp.length() > 0) {
				try {
					mPlayerQuestion.setDataSource(savePath);
					mPlayerQuestion.prepare();
					mPlayerQuestion.start();
				} catch (Exception e) {
					Toast.makeText(mContext, "音频已损坏，请重新下载！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "当前语音文件不存在！", Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * Stores the current question as a favourite with TestType 3 and AddTime "0"; a new
	 * DBOpenHelper is created on each tap.
	 */
	OnClickListener btnBott0mCollect_click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String strTime = curAnswerC.TestTime;

			String strSection = "Section C";
			String strTestNum = Integer.toString(curAnswerC.Number);

			String strQueryParam = strTime + " " + strSection + " "
					+ strTestNum;

			Collection col = new Collection();
			col.TestTime = curAnswerC.TestTime;
			col.Number = curAnswerC.Number;
			col.TestType = 3;
			col.AddTime = "0";

			DBOpenHelper dbOpenHelper = new DBOpenHelper(mContext);

			dbOpenHelper.insertCollection(col);

			Toast.makeText(mContext, "收藏成功!您可以在收藏目录下查看!", Toast.LENGTH_SHORT)
			.show();

		}
	};

	/**
	 * Next question. Past the last one, the counter is clamped to iQuestionNum and the last
	 * question's saved text is written back directly, which regrades it against the unchanged
	 * curAnswerC.
	 */
	OnClickListener btnBottomRight_click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			iCurQuestionNum++;
			if (iCurQuestionNum > iQuestionNum) {
				editTextAnswerInput.setText(mUserAnswer.get(iQuestionNum-1).strUserAnser);
				Toast.makeText(getApplicationContext(), "已经是最后一题！",
						Toast.LENGTH_SHORT).show();
				iCurQuestionNum = iQuestionNum;
				return;
			}else{
			// Posted for the same reason as in the previous-question handler: grading must see the
			// curAnswerC that refreshData sets just below.
			editTextAnswerInput.post(new Runnable() {
                @Override            
                public void run() {
                
                	editTextAnswerInput.setText(mUserAnswer.get(iCurQuestionNum-1).strUserAnser);
                    
                }           
            });
			refreshData(iCurQuestionNum - 1);
			
			if(mPlayer !=null){
				mPlayer.stop();
				
				EndTime=getDeviceInfo.getCurrentTime();
				studyRecordInfo.EndTime=EndTime;
				studyRecordInfo.EndFlg="0";
				studyRecordInfo.IsUpload=false;
				studyRecordInfo.TestNumber=curAnswerC.Number+"";
				cetHelper.saveStudyRecord(studyRecordInfo);
				Log.d("执行到的地方测试：", "获取将要上传的学习记录！！！！！！！");
				final Message msg = new Message();
				msg.what = 1;
				msg.obj = new StudyRecordInfo(studyRecordInfo);
				studyHandler.sendMessageDelayed(msg, 1500);
			}
			
			}
			if (mPlayerQuestion != null) {
				mPlayerQuestion.release();
				mPlayerQuestion = null;
			}
			bInitPlayFile = false;
			StringBuilder textBuilder = new StringBuilder();
			if (bTextAnalysis) {
				if (curAnswerC != null) {
					textBuilder.append(curAnswerC.Question);
					textBuilder.append("\n");
				} else {
					textBuilder.append("there are no analysis");
				}
				analysisTextView.setText(textBuilder);
			}

			// 收藏页面的答案编辑控制
			if (strTestFlag.equalsIgnoreCase("collection")) {
				relativeLayoutAnswerText.setVisibility(View.GONE);
				editTextAnswerInput.setVisibility(View.VISIBLE);
			}

			int iTotal = DataManager.Instance().sectionAnswerC.size();// 题目数量
			int iFirstNum = DataManager.Instance().sectionAnswerC.get(
					iCurQuestionNum - 1).Number;// 当前题号
			int iLastNum = DataManager.Instance().sectionAnswerC.get(iTotal - 1).Number;// 最后一题题号
			strTotalNum = Integer.toString(iFirstNum) + "-"
					+ Integer.toString(iLastNum);// 所有小题号
			String strTestNum = strTotalNum;
			btnNum.setText(strTestNum);

			if (bSubMit) {
				showAnswerKeyWordsQuestionAfterSubmit();// 根据编辑内容，点击上一小题和下一小题，刷新显示关键词（sectionAnswerC
														// 表中KeyWord1,2,3）
			}
		}
	};

	/**
	 * Reused one-element list for WordOp.saveData; saveNewWords clears it before each save.
	 */
	private List<Word> wordsForSave = new ArrayList<Word>();
	Handler handler = new Handler();
	/**
	 * Polls every second: converts the player position from milliseconds to seconds, looks up the
	 * subtitle paragraph and hands it to handler_1 for the UI update. It reposts itself whether or
	 * not a player exists, so finish must remove it.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (mPlayer != null && subtitleSum != null) {
				currParagraph = subtitleSum.getParagraph(mPlayer.getCur()/1000);
				handler_1.sendEmptyMessage(0);
			}
			handler.postDelayed(this, 1000);
		}
	};
	/**
	 * UI-thread dispatcher for timer and dictionary results: 0 highlights the polled paragraph (0
	 * means none found), 2 shows a looked-up definition, 5 reports a word without a definition and
	 * hides the panel, and 1 does nothing.
	 */
	Handler handler_1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(currParagraph != 0){
					subtitleSynView.snyParagraph(currParagraph);
				}
				break;
			case 1:
				break;
			case 2:
				showWordDefInfo();
				break;
			case 5:
				Toast.makeText(mContext, "未找到单词释义！", Toast.LENGTH_SHORT).show();
				interpertatiorPanel.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	};
	private int currParagraph;
	private GetDeviceInfo getDeviceInfo;
	private boolean bInputAnswer = false;
	public Cet4DBHelper cetHelper;

	/**
	 * Submit takes effect once. The first tap sets bSubMit, snapshots the answers, stores the
	 * score and redraws the sheet. With bSubMit set, the redraw shows right or wrong marks and
	 * saves and uploads a test record per entry. Later taps only show a toast.
	 */
	OnClickListener buttonSubMit_Click = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (bSubMit) {
				Toast.makeText(mContext, "已交卷", Toast.LENGTH_SHORT).show();
				subAnswerBtn.setBackgroundResource(R.drawable.comited_score_btn);
			} else {
				Toast.makeText(mContext, "交卷", Toast.LENGTH_SHORT).show();
				subAnswerBtn.setBackgroundResource(R.drawable.comited_score_btn);

				isAnswerEnd = true;

				subAnswerBtn.setBackgroundResource(R.drawable.comited_score_btn);
				bSubMit = true;
				mSectionCanswers = InitSubmitData();// 记录用户的答案和正确答案
				GenScore();// 生成成绩
				refAnswerSheetCard(sheetTable, mSectionCanswers);
				float totalNum = DataManager.Instance().sectionAnswerC.size();
				float finishNum = 0;
				int rate = (int) ((finishNum / totalNum) * 100);

				new LocalInfoOP(mContext);
			
			}
		}

	};

	/**
	 * Set only by the submit handler and not cleared anywhere in this class; it switches the
	 * sheet, the analysis tab and panel closing to the graded display.
	 */
	private boolean bSubMit = false;

	/**
	 * Counts expected audio files not yet on disk; dataConversionAndBeginDownload adds to it
	 * without resetting it first.
	 */
	private int noDownloadFileCount;
	int iSoundFileNum = 0;
	/**
	 * True while the answer editor is open before submission; the source and question tabs clear
	 * it.
	 */
	boolean bAnswerStatus = false;
	/**
	 * Message 0 starts dataConversionAndBeginDownload on the UI thread.
	 */
	Handler handleDown = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				dataConversionAndBeginDownload();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Ends a long-press rewind or fast-forward when the finger lifts. Returning false lets the
	 * button's own click and long-click handling still receive the events.
	 */
	private OnTouchListener audioControlTouchListener =  new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{   
			switch(event.getAction())
			{
				case MotionEvent.ACTION_UP: 
				
					if(mPlayer != null && mPlayer.isAudioBackOrForwordOp == true)
					{
						mPlayer.stopAudioOp();
					}
					break;
			}
			
			return false;
		}
	};

	private View scrollView_LayoutAnalysis;

	/**
	 * Downloaded files live under <external storage>/cet4/audio/<exam>/ with names prefixed by
	 * FILE_DOWNLOAD_TAG; getLocalPath builds these paths.
	 */
	private static final String FILE_DOWNLOAD_PATH = "/cet4/audio";
	private static final String APP_PATH = "/cet4";
	private static final String FILE_DOWNLOAD_TAG = "temp_audio_";

	private String LessonId;
	int iDownloadProgress = 0;
	String strQuesFileUrl = "";
	String strQuestionLoc = "";
	/**
	 * Receives the share reply from getIyubi on the UI thread; message 0 shows the server's msg
	 * text in a long toast.
	 */
	Handler handlerShare = new Handler()
	{
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int result = msg.getData().getInt("result");
			String shareId = msg.getData().getString("shareId");
			String msgInfo = msg.getData().getString("msg");

			switch (msg.what) {
			case 0:
				Toast.makeText(mContext, msgInfo, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Message 1 carries a StudyRecordInfo to upload. A result of "1" marks the local row as
	 * uploaded, keyed by appId and BeginTime, so the BeginTime stamped when playback started is
	 * what identifies the row saved earlier.
	 */
	Handler studyHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				final StudyRecordInfo studyRecordInfo = (StudyRecordInfo)msg.obj;
				ClientSession.Instace().asynGetResponse(
						new UploadStudyRecordRequest(studyRecordInfo),
						new IResponseReceiver() {
							@Override
							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest request, int rspCookie) 
							{
								Log.d("UploadStudyRecordRequest response得到结果(单条上传记录)","UploadStudyRecordRequest的内容");
								UploadStudyRecordResponse res = (UploadStudyRecordResponse) response;
								if (res.result.equals("1")) {
									Log.d("UploadStudyRecordResponse的结果为1", "结果为1");
									cetHelper.setIsUpload(studyRecordInfo.appId,studyRecordInfo.BeginTime);
								}
							}
						}, null, null);
			}
		}
		
	};

	/**
	 * Wires the share icon: it takes a screenshot of this activity first, then opens the platform
	 * picker.
	 */
	private void findView(){
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ScreenShot.shoot(SectionCactivity.this);
				displayShareDialog();
			}
		});
		
		answercardbg = findViewById(R.id.answercardbg);
		
		sheet_card_linearlayout = (LinearLayout) findViewById(R.id.sheet_card_linearlayout);
	}
	
	/**
	 * The chosen grid item's map, the current question, the title and the section go to
	 * CallPlatform; constructing it is the whole share step here, and the dialog closes
	 * afterwards.
	 */
	private void displayShareDialog(){
		final ShareDialog shareDialog = new ShareDialog(mContext);
		shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
			}
		});
		
		shareDialog.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> item = (HashMap<String, Object>)parent.getItemAtPosition(position);
				CallPlatform shareToPlatForm = new CallPlatform(item, curAnswerC, mContext, title , strSection, AUDIO_SHARE);
				shareDialog.dismiss();
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Adds a banner to the bottom bar only for a user who is neither a paid subscriber nor flagged
	 * "isvip" in ConfigManager; otherwise adView stays null, which onDestroy checks.
	 */
	public void initAD(){
		if (!AccountManager.Instace(mContext).isPaidSubscribers
				&& !ConfigManager.Instance().loadBoolean("isvip")) {
			adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			adView.setLayoutParams(lp);
			adView.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutButtom);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
	}

	/**
	 * Setup order matters. The layout is set before any findViewById, and setViews counts
	 * questions before navigation reads iQuestionNum. GetAnswerNote fills mUserAnswer before
	 * checkAnswer indexes it, and InitSubmitData runs before initSheet draws it. The pass paths
	 * are listed before the queued autoplay click.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		setContentView(R.layout.activity_sectionc);
		cetHelper =new Cet4DBHelper(mContext);
		localInfoOP = new LocalInfoOP(mContext);
		getDeviceInfo =new GetDeviceInfo(mContext);
		testRecordList = new ArrayList<TestRecord>();
		testRecord = new TestRecord();

		// beginTime starts empty, so unless it was set before this point the test record takes the
		// device's current time.
		if (!beginTime.equals("")) {
			testRecord.BeginTime = beginTime;
		} else {
			testRecord.BeginTime = getDeviceInfo.getCurrentTime();
		}
		// Logged-out users are recorded with uid "0", here and in the study record below.
		if (AccountManager.Instace(mContext).checkUserLogin()) {
			testRecord.uid = AccountManager.Instace(mContext).userId;
		} else {
			testRecord.uid = "0";
		}
		
		initAD();

		//屏幕截屏功能
		findView();
		
		// Expects the extras examtime, section, testFlag and TestNumber; TestNumber is parsed as
		// an int later, and only in collection mode.
		Bundle extras = getIntent().getExtras();
		strExamTime = extras.getString("examtime");
		strSection = extras.getString("section");
		strTestFlag = extras.getString("testFlag");
		strTestNumOfCollection = extras.getString("TestNumber");
		
		//电话监听的使用
	    TelephonyManager tpm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);  
        // Listens for call state so ringing can pause the passage; onDestroy unregisters with
        // LISTEN_NONE.
        phoneStateListener = new MyPhoneStateListener();
        tpm.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);  
        
		// LessonId reuses examtime, so study records are grouped by exam.
		LessonId = extras.getString("examtime");
		getDeviceInfo = new GetDeviceInfo(mContext);
		studyRecordInfo = new StudyRecordInfo();
		studyRecordInfo.appId = "YOUR_APP_ID";
		studyRecordInfo.appName= "cet6";
		studyRecordInfo.Lesson = "英语六级听力";
		studyRecordInfo.IP = getDeviceInfo.getLocalIPAddress();
		// The MAC string is cut to its first 40 characters; a null address leaves DeviceId unset.
		if (getDeviceInfo.getLocalMACAddress() != null) {
			if (getDeviceInfo.getLocalMACAddress().length() > 40) {
				studyRecordInfo.DeviceId = getDeviceInfo.getLocalMACAddress()
						.substring(0, 40);
			} else {
				studyRecordInfo.DeviceId = getDeviceInfo.getLocalMACAddress();
			}
		}
		studyRecordInfo.Device = getDeviceInfo.getLocalDeviceType();
		studyRecordInfo.LessonId = LessonId;
		studyRecordInfo.updateTime = "   ";
		studyRecordInfo.EndFlg = " ";
		if(AccountManager.Instace(mContext).checkUserLogin()){
			studyRecordInfo.uid = AccountManager.Instace(mContext).userId;
		}else {
			studyRecordInfo.uid ="0";
		}
	    
		// Shown in the header, and reused as the subtitle title and the share title.
		title = strExamTime + " section " + strSection;

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		topPanel = (Panel) findViewById(R.id.topPanel);
		Button panelHandle = (Button) findViewById(R.id.panelHandle);

		// Touching the panel handle hides the keyboard before the answer sheet slides; the touch
		// is not consumed, so the panel still handles it.
		panelHandle.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 按下操作
					if (imm != null) {
						// 关闭软键盘
						try {
							imm.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
							bIsOpen = false;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
				return false;
			}
		});

		topPanel.setOnPanelListener(this);
		topPanel.setInterpolator(null);

		subtitleSynView = (SubtitleSynView) findViewById(R.id.subtitleSynView);

		scrollView_LayoutAnalysis = findViewById(R.id.scrollView_LayoutAnalysis);

		rl_scrollView_LayoutAnalysis = (RelativeLayout) findViewById(R.id.rl_scrollView_LayoutAnalysis);

		// The seek bar drives seeking, and a programmatic reset to 0 advances to the next pass;
		// SeekBarChangeEvent handles both.
		playSeekBar = (SeekBar) findViewById(R.id.play_seekbar);
		playSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		btnNum = (TextView) findViewById(R.id.btnNum);

		btnPlay = (Button) findViewById(R.id.buttonPlay);// 播放按钮
		btnPlay.setOnClickListener(btnPlay_Click);

		
		buttonOKcheck = (Button) findViewById(R.id.buttonOKcheck);

		textViewTitle = (TextView) findViewById(R.id.textViewSectionTitle);
		textViewTitle.setText(title);

		editTextAnswerInput = (EditText) findViewById(R.id.editTextAnswerInput);
		// Each edit regrades the current question through checkAnswer, keeping mUserAnswer in step
		// with the editor text.
		editTextAnswerInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkAnswer();
			}
			
		});
		// In collection mode, Done or Enter (IME_NULL) hides the keyboard, grades, and swaps the
		// editor for the graded panel. Returning false lets the editor's default action run too.
		editTextAnswerInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
					if (strTestFlag.equalsIgnoreCase("collection")) {

						if (imm != null) {
							imm.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
							bIsOpen = false;
						}
						checkAnswer();
						showAnswerKeyWordsQuestion();
						editTextAnswerInput.setVisibility(View.GONE);
						relativeLayoutAnswerText.setVisibility(View.VISIBLE);
					}
					
				}

				return false;
			}
		});

		btnShortBack = (Button) findViewById(R.id.buttonShortBack);
		btnShortForward = (Button) findViewById(R.id.buttonShortForward);

		// The touch listener ends continuous seeking, the long click starts it, and the short
		// click jumps one sentence.
		btnShortBack.setOnTouchListener(audioControlTouchListener);
		btnShortForward.setOnTouchListener(audioControlTouchListener);
		btnShortBack.setOnLongClickListener(btnShortBack_Long_Click);
		btnShortForward.setOnLongClickListener(btnShortForward_Long_Click);
		btnShortBack.setOnClickListener(btnShortBack_Short_Click);
		btnShortForward.setOnClickListener(btnShortForward_Short_Click);
		
		textViewTimeLoop = (TextView) findViewById(R.id.textViewTimeLoop);
		textViewTimeShow = (TextView) findViewById(R.id.textViewTimeShow);

		btnTitleBack = (Button) findViewById(R.id.buttonTitleBack);
		btnTitleBack.setOnClickListener(btnTitleBack_click);

		relativeLayoutAnalysis = (RelativeLayout) findViewById(R.id.relativeLayoutAnalysis);
		linearLayoutButtom = (LinearLayout) findViewById(R.id.linearLayoutButtom);
		analysisTextView = (TextView) findViewById(R.id.textViewAnalysis);// 解析句子内容
		relativeLayoutAnalysisSource = (RelativeLayout) findViewById(R.id.relativeLayoutAnalysisSource);

		linearLayoutAnswerCtrl = (LinearLayout) findViewById(R.id.LinearLayoutAnswerCtrl);

		// 答题控制区默认不可见，当点击了答题时可见
		linearLayoutAnswerCtrl.setVisibility(View.GONE);

		relativeLayoutAnswerText = (RelativeLayout) findViewById(R.id.relativeLayoutAnswerText);

		btnBottomLeft = (Button) findViewById(R.id.btnButtomLeft);
		btnBottomPlay = (Button) findViewById(R.id.btnBottomPlay);
		btnBott0mCollect = (Button) findViewById(R.id.btnBottomCollect);
		btnBottomRight = (Button) findViewById(R.id.btnBottomRight);

		btnBottomLeft.setOnClickListener(btnBottomLeft_click);
		btnBottomPlay.setOnClickListener(btnBottomPlay_click);
		btnBott0mCollect.setOnClickListener(btnBott0mCollect_click);
		btnBottomRight.setOnClickListener(btnBottomRight_click);

		tvYourAnswers = (TextView) findViewById(R.id.textViewYourAnswers);
		tvOKanswers = (TextView) findViewById(R.id.textViewOKanswers);
		tvKeywords = (TextView) findViewById(R.id.textViewKeyWords);

		btnSource = (Button) findViewById(tabMenuArr[0]);
		btnQuestion = (Button) findViewById(tabMenuArr[1]);
		btnAnalysis = (Button) findViewById(tabMenuArr[2]);

		btnSource.setOnClickListener(btnSource_click);
		btnQuestion.setOnClickListener(btnQuestion_click);
		btnAnalysis.setOnClickListener(btnAnalysis_click);

		editTextAnswerInput.setVisibility(View.GONE);

		setViews();// 根据每一个answerC设置view
		interpertatiorPanel = findViewById(R.id.linearLayout_interpertatior);

		// Test mode starts at index iCurTestIndex (0) with every question's text shown. Collection
		// mode jumps to the saved Number and opens the answer tab after layout through a posted
		// click.
		if (strTestFlag.equalsIgnoreCase("test")) {
			refreshData(iCurTestIndex);

			initQuestionText();

		} else {
			if (strTestFlag.equalsIgnoreCase("collection")) {
				// strTestNumOfCollection must be a numeric question Number; parseInt throws
				// NumberFormatException otherwise.
				int iNum = Integer.parseInt(strTestNumOfCollection);
				refreshDataByCollection(iNum);
				btnAnalysis.post(new Runnable() {
					@Override
					public void run() {
						btnAnalysis.performClick();
					}
				});

				if (bIsOpen) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					bIsOpen = false;
				}
				topPanel.setVisibility(View.GONE);
			}
		}

		// strTotalNum was set just above by refreshData or refreshDataByCollection as the
		// first-to-last Numbers.
		String strTestNum = strTotalNum;
		btnNum.setText(strTestNum);

		// Receives touches forwarded from onTouchEvent and onTouch. Only onFling has a body; the
		// other callbacks return false, so touches pass through.
		gestureDetector = new GestureDetector(new OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {

				// 滑屏切题已停用
				boolean bFlag = false;
				if (bFlag) {
					if (bQuestion) {// 如果当前不是答题状态，不能滑屏

						Toast.makeText(mContext, "当前不是答题模式，不能滑屏！", Toast.LENGTH_SHORT).show();

					} else {
						// A drag longer than FLING_MIN_DISTANCE pixels to the left advances, and
						// one to the right goes back.
						if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
							// Fling left
							iCurQuestionNum++;
							if (iCurQuestionNum > iQuestionNum) {
								Toast.makeText(getApplicationContext(),"已经是最后一题！", Toast.LENGTH_SHORT).show();
								iCurQuestionNum = iQuestionNum;
								return false;
							}
							refreshData(iCurQuestionNum - 1);// jiazaiyixiatimu
							if (mPlayer != null ) {
								if(mPlayer.isPlaying()) {
									mPlayer.stop();
									
									EndTime=getDeviceInfo.getCurrentTime();
									studyRecordInfo.EndTime=EndTime;
									studyRecordInfo.EndFlg="0";
									studyRecordInfo.IsUpload=false;
									studyRecordInfo.TestNumber=curAnswerC.Number+"";
									cetHelper.saveStudyRecord(studyRecordInfo);
									Log.d("执行到的地方测试：", "获取将要上传的学习记录！！！！！！！");
									final Message msg = new Message();
									msg.what = 1;
									msg.obj = new StudyRecordInfo(studyRecordInfo);
									studyHandler.sendMessageDelayed(msg, 1500);
								}
							}
							bInitPlayFile = false;
							
						} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
							// Fling right
							iCurQuestionNum--;
							if (iCurQuestionNum <= 0) {
								Toast.makeText(getApplicationContext(),"已经是第一题！", Toast.LENGTH_SHORT).show();
								iCurQuestionNum = 1;
								return false;
							}
							refreshData(iCurQuestionNum - 1);// jiazaiyixiatimu
							if (mPlayer != null ) {
								if(mPlayer.isPlaying()) {
									mPlayer.stop();
									
									EndTime=getDeviceInfo.getCurrentTime();
									studyRecordInfo.EndTime=EndTime;
									studyRecordInfo.EndFlg="0";
									studyRecordInfo.IsUpload=false;
									studyRecordInfo.TestNumber=curAnswerC.Number+"";
									cetHelper.saveStudyRecord(studyRecordInfo);
									Log.d("执行到的地方测试：", "获取将要上传的学习记录！！！！！！！");
									
									final Message msg = new Message();
									msg.what = 1;
									msg.obj = new StudyRecordInfo(studyRecordInfo);
									studyHandler.sendMessageDelayed(msg, 1500);
								}
							}
							
							bInitPlayFile = false;
						}

						StringBuilder textBuilder = new StringBuilder();
						if (bTextAnalysis) {
							if (curAnswerC != null) {
								textBuilder.append(curAnswerC.Question);
								textBuilder.append("\n");
								Toast.makeText(
										mContext,
										"current question "
												+ Integer
														.toString(curAnswerC.Number),
										Toast.LENGTH_SHORT).show();
							} else {
								textBuilder.append("there are no analysis");
							}
							analysisTextView.setText(textBuilder);
						}

					}
				}

				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

		});

		initGetWordMenu();

		// First subtitle poll in one second; the runnable keeps rescheduling itself until finish
		// removes it.
		handler.postDelayed(runnable, 1000);

		refSubtitleSynView();
		GetAnswerNote();
		checkAnswer();

		mSectionCanswers = InitSubmitData();
		initSheet();
		initLocalTextPath();
		initLocalQuestionPath();
		

		// The question tab is selected last so its visibility settings win over earlier ones.
		// playAudio is queued, so autoplay runs after onCreate returns.
		btnQuestion.performClick();
		playAudio.sendEmptyMessage(0);
	}

	/**
	 * Each question's clip path is <external>/cet4/audio/<examtime>/Q<Number>.mp3, e.g. Number 26
	 * gives .../Q26.mp3.
	 */
	private void initLocalQuestionPath() {//记录本地音频地址（问题音频）
		for(AnswerC temp:DataManager.Instance().sectionAnswerC){
			temp.localSound = Environment.getExternalStorageDirectory()
				+ "/cet4/audio/"+strExamTime+"/Q" + temp.Number + ".mp3";  
		}
		
		
	}

	/**
	 * Appends the three passage passes C1..C3 for this exam, so list index 0..2 is the pass number
	 * minus one.
	 */
	private void initLocalTextPath() {
		for(int c=1;c<4;c++){//设置C1~C3的路径
			String strLocTmp = Environment.getExternalStorageDirectory()
					+ "/cet4/audio/"+strExamTime+"/C"+ c +".mp3";
			soundLocTextFileLst.add(strLocTmp);
		}
	}

	private Button buttonOKcheck;

	private  List<String> soundLocTextFileLst = new ArrayList<String>();// 原文音频本地地址

	/**
	 * Sets currentID to the tapped tab's index in tabMenuArr. It first prepares a 500 ms
	 * fill-after TranslateAnimation from the old tab's left edge to the new one; nothing changes
	 * when the tapped tab is already current.
	 */
	private void updateBtnBg(View v) {
		if (tabMenuArr[currentID] != v.getId()) {
			Button currentBtn = (Button) findViewById(tabMenuArr[currentID]);

			// 动画效果
			startPoint = currentBtn.getLeft() - v.getPaddingLeft();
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
	 * Sets iQuestionNum from sectionAnswerC and inflates one page view per question into
	 * viewListMap.
	 */
	private void setViews() {

		int iNums= DataManager.Instance().sectionAnswerC.size();
		iQuestionNum = iNums;//总题目数量
		for (int j = 0; j < iNums; j++) {
			new AnswerC();
			AnswerC temp = DataManager.Instance().sectionAnswerC
					.get(j);
			refreshFliper(temp);
		}
	
	}

	private int currentID = 0;

	private GestureDetector gestureDetector;

	private int startPoint, endPoint;

	private static final int FLING_MIN_DISTANCE = 50;

	private Player mPlayer;

	private SubtitleSynView subtitleSynView;

	/**
	 * The map key is the Number as text, e.g. "26"; a repeated Number replaces the earlier view.
	 */
	private void refreshFliper(AnswerC answer) {
		View curView = getLayoutInflater().inflate(
				R.layout.viewfliper_sec_c, null);

		String testNum = Integer.toString(answer.Number);
		viewListMap.put(testNum, curView);

	}

	@Override
	public void playSuccess() {
	}

	@Override
	public void setPlayTime(String currTime, String allTime) {
		String strShowTime = currTime + "/" + allTime;

		textViewTimeShow.setText(strShowTime);
	}

	@Override
	public void playFaild() {
		
		EndTime=getDeviceInfo.getCurrentTime();
		studyRecordInfo.EndTime=EndTime;
		studyRecordInfo.EndFlg="0";
		studyRecordInfo.IsUpload=false;
		studyRecordInfo.TestNumber=curAnswerC.Number+"";
		cetHelper.saveStudyRecord(studyRecordInfo);
		Log.d("执行到的地方测试：", "获取将要上传的学习记录！！！！！！！");
		final Message msg = new Message();
		msg.what = 1;
		msg.obj = new StudyRecordInfo(studyRecordInfo);
		studyHandler.sendMessageDelayed(msg, 1500);
	
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return false;
	}

	/**
	 * Returns the text before the first dot, e.g. "Q26.mp3" gives "Q26". A name without a dot
	 * makes indexOf return -1, and substring then throws.
	 */
	private String getQuestionNum(String strSoundName) {
		int iLoc = 0;
		iLoc = strSoundName.indexOf(".");
		return strSoundName.substring(0, iLoc);
	}

	/**
	 * Moves to question newIndex (0-based). It sets curAnswerC, and curTextSecC from the same
	 * index of sectionCtext, recomputes the first-to-last range and resets the play state. An
	 * empty question list keeps the previous curAnswerC, but the range lines below need at least
	 * one question.
	 */
	private void refreshData(int newIndex) {
		
		if(DataManager.Instance().sectionAnswerC.size()>0){
			curAnswerC = DataManager.Instance().sectionAnswerC
				.get(newIndex);
		}
		getQuestionNum(curAnswerC.Sound);
		
		int iTotal = DataManager.Instance().sectionAnswerC.size();//题目数量
		int iFirstNum = DataManager.Instance().sectionAnswerC.get(0).Number;//第一题题号
		int iLastNum = DataManager.Instance().sectionAnswerC.get(iTotal - 1).Number;//最后一题题号
		strTotalNum = Integer.toString(iFirstNum) + "-"
				+ Integer.toString(iLastNum);// 所有小题号

		bInitPlayFile = false;// 播放文件初始化

		btnPlay.setBackgroundResource(R.drawable.playbtn);
		// sectionCtext is read at the question's index, so the two lists must line up; with
		// sectionCtext empty, curTextSecC becomes null, which checkAnswer allows for.
		if (DataManager.Instance().sectionCtext.size() > 0) {
			Log.d("refreshData(newIndex) newIndex:", newIndex + "");
			curTextSecC = DataManager.Instance().sectionCtext
					.get(newIndex);
		} else {
			curTextSecC = null;
		}

		if(mPlayer !=null){
			playSeekBar.setProgress(0);
		}

	}

	/**
	 * Starts pass iSoundFileSequence; an out-of-range index does nothing. A new Player bound to
	 * the seek bar replaces mPlayer, and only an existing non-empty file is played. Then
	 * bInitPlayFile is set, the button shows pause and BeginTime is stamped. For a missing file
	 * the new Player stays in mPlayer while bInitPlayFile is left unchanged.
	 */
	private void playTextFile(int iSoundFileSequence) {
		if ((iSoundFileSequence >= 0)
				&& (iSoundFileSequence < soundLocTextFileLst.size())) {
			// The label shows the 1-based pass number, e.g. index 1 shows pass 2.
			String strSeq = "第" + Integer.toString(iSoundFileSequence + 1) + "遍";
			textViewTimeLoop.setText(strSeq);
			playSeekBar.setEnabled(true);
			mPlayer = new Player(mContext, this, playSeekBar);
			String strFileLoc = soundLocTextFileLst.get(iSoundFileSequence);
			File file4play = new File(strFileLoc);
			// 文件有效性判断
			if (file4play.exists() && file4play.length() > 0) {
				mPlayer.playUrl(strFileLoc);
				bInitPlayFile = true;
				btnPlay.setBackgroundResource(R.drawable.pause_cet4);// 更换图片
				
				BeginTime=getDeviceInfo.getCurrentTime();
				studyRecordInfo.BeginTime=BeginTime;
			} else {
				Toast.makeText(mContext, "当前音频文件不存在！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Plays the next listed pass and advances the counter; with three paths listed, it does
	 * nothing after the third.
	 */
	private void PlayNextSound(){
		if (iSounFileCount < soundLocTextFileLst.size()) {
			playTextFile(iSounFileCount);
			iSounFileCount++;
		}
	}

	/**
	 * Shows every question's text joined with no separator, or the fallback text when there are no
	 * questions.
	 */
	private void initQuestionText(){
		bTextAnalysis = false;
		bQuestion = true;
		bTextSource = false;
		
		
		relativeLayoutAnalysis.setVisibility(View.VISIBLE);
		
		StringBuilder textBuilder = new StringBuilder();
		
		if(DataManager.Instance().sectionAnswerC.size() > 0){
			for(int i =0 ;i < DataManager.Instance().sectionAnswerC.size(); i++){		
				String str = DataManager.Instance().sectionAnswerC.get(i).Question;
				textBuilder.append(str);
			}
		}else {
			textBuilder.append("no text");
		}
		
		analysisTextView.setText(textBuilder);		
		
	}
	
	/**
	 * Fills the graded panel for curAnswerC from its mUserAnswer slot, Number - iStartNum, e.g. 28
	 * - 26 = slot 2. KeyWord1 holding the text "null" shows a placeholder; otherwise the three
	 * keywords are joined with spaces.
	 */
	private void showAnswerKeyWordsQuestionAfterSubmit() {
		int iNum = curAnswerC.Number;
		String strYourAnswers = mUserAnswer.get(iNum - iStartNum).strUserAnser;
		boolean bRet = mUserAnswer.get(iNum - iStartNum).bCorrect;
		if (bRet) {
			buttonOKcheck.setBackgroundResource(R.drawable.right_ok);
		} else {
			buttonOKcheck.setBackgroundResource(R.drawable.wrong);
		}
		
		String strAnswer = strYourAnswers;
		String strOkanswers = curAnswerC.Answer;
		String strKeywords = "";// 关键词
		if (curAnswerC.KeyWord1.equals("null")) {
			Log.d("无关键词", "111111111111111111");
			strKeywords = "无";
		} else {
			Log.d("有关键词", "222222222222222222");
			strKeywords = curAnswerC.KeyWord1 + " " + curAnswerC.KeyWord2 + " "
					+ curAnswerC.KeyWord3;
		}
		tvYourAnswers.setText(strAnswer);
		tvOKanswers.setText(strOkanswers);
		tvKeywords.setText(strKeywords);
		
	}

	/**
	 * Same as the after-submit version, except that after submission it reads slot 0, matching
	 * btnAnalysis_click, which resets to the first question.
	 */
	private void showAnswerKeyWordsQuestion() {

		int iNum = curAnswerC.Number;
		if(bSubMit){
			iNum = iStartNum;
		}
		String strYourAnswers = mUserAnswer.get(iNum - iStartNum).strUserAnser;
		boolean bRet = mUserAnswer.get(iNum - iStartNum).bCorrect;
		if (bRet) {
			buttonOKcheck.setBackgroundResource(R.drawable.right_ok);
		} else {
			buttonOKcheck.setBackgroundResource(R.drawable.wrong);
		}
		String strAnswer = strYourAnswers;
		String strOkanswers = curAnswerC.Answer;
		String strKeywords = "";// 关键词
		if (curAnswerC.KeyWord1.equals("null")) {
			Log.d("无关键词", "111111111111111111");
			strKeywords = "无";
		} else {
			Log.d("有关键词", "222222222222222222");
			strKeywords = curAnswerC.KeyWord1 + " " + curAnswerC.KeyWord2 + " "
					+ curAnswerC.KeyWord3;
		}
		tvYourAnswers.setText(strAnswer);
		tvOKanswers.setText(strOkanswers);
		tvKeywords.setText(strKeywords);
	}
	
	/**
	 * Variant that shows the live editor text rather than the stored answer.
	 */
	private void showAnswerKeyWords() {
		String strYourAnswers = editTextAnswerInput.getText().toString();
		String strOkanswers = curAnswerC.Answer;
		String strKeywords = "";// 关键词
		if (curAnswerC.KeyWord1.equals("null")) {
			Log.d("无关键词", "111111111111111111");
			strKeywords = "无";
		} else {
			Log.d("有关键词", "222222222222222222");
			strKeywords = curAnswerC.KeyWord1 + " " + curAnswerC.KeyWord2 + " "
					+ curAnswerC.KeyWord3;
		}
		tvYourAnswers.setText(strYourAnswers);
		tvOKanswers.setText(strOkanswers);
		tvKeywords.setText(strKeywords);
	}

	private void clearAnswerKeyWords() {
		tvYourAnswers.setText("");
		tvOKanswers.setText("");
		tvKeywords.setText("");
	}

	/**
	 * Number of the first question; subtracting it turns a Number into a mUserAnswer index, e.g. a
	 * first Number of 26 makes question 29 index 3. This holds only while Numbers run
	 * consecutively in list order.
	 */
	int iStartNum = 0;
	int iSecCquestionNum = 0;

	/**
	 * Creates one blank UserAnswer per question, in list order, with iCount set to the number of
	 * non-blank keywords. iCount is 0 when KeyWord1 is null or blank, otherwise up to 3. It
	 * appends without clearing, so it runs once from onCreate, and it sets iStartNum, which
	 * checkAnswer needs.
	 */
	private void GetAnswerNote() {
		int i, j = 0;

		int iSize = DataManager.Instance().sectionAnswerC.size();
		iStartNum = DataManager.Instance().sectionAnswerC.get(0).Number;
		int iCount = 0;
		for (i = 0; i < iSize; i++) {
			UserAnswer tmpUserAnswer = new UserAnswer();
			new AnswerC();
			AnswerC answerC = DataManager.Instance().sectionAnswerC
					.get(i);
			if (answerC.KeyWord1 == null
					|| answerC.KeyWord1.trim().length() == 0) {
				iCount = 0;
			} else {
				for (j = 1; j < 4; j++) {
					switch (j) {
					case 1:
						if (answerC.KeyWord1.trim().length() > 0)
							iCount++;
						break;
					case 2:
						if (answerC.KeyWord2.trim().length() > 0)
							iCount++;
						break;
					case 3:
						if (answerC.KeyWord3.trim().length() > 0)
							iCount++;
						break;
					}
				}
			}
			tmpUserAnswer.iCount = iCount;
			tmpUserAnswer.strUserAnser = "";
			tmpUserAnswer.bCorrect = false;
			tmpUserAnswer.iQuestionNum = 0;
			mUserAnswer.add(tmpUserAnswer);
			iCount = 0;
		}
	}

	/**
	 * One entry per question in sectionAnswerC order; checkAnswer replaces entries in place rather
	 * than adding.
	 */
	private ArrayList<UserAnswer> mUserAnswer = new ArrayList<UserAnswer>();

	/**
	 * Grades the editor text for curAnswerC and stores it. It runs on every text change, so it
	 * also runs whenever navigation restores saved text. With no keywords (KeyWord1 blank or the
	 * text "null") the whole input must equal Answer, ignoring case. Otherwise the non-blank
	 * keywords must appear in order, case-sensitively; blank ones count as matched.
	 */
	private void checkAnswer() {
		boolean bRight = false;

		String strAnswerInput = editTextAnswerInput.getText().toString();
		String strAnswer = curAnswerC.Answer;
		int iScoreC = 0, iKeyNum = 0, it1 = 0, it2 = 0, i = 0;
		int iQWords = curTextSecC != null ? curTextSecC.iQWords : 0;
		if (curAnswerC.KeyWord1 != null)
			Log.d("Keyword1111111111111111：", curAnswerC.KeyWord1);
		// No-keyword branch, a whole-answer match: input "Go Home" against Answer "go home" is
		// right.
		if (curAnswerC.KeyWord1.equals("null")
				|| curAnswerC.KeyWord1.trim().length() == 0) {
			if (strAnswerInput.equalsIgnoreCase(strAnswer)) {
				buttonOKcheck.setBackgroundResource(R.drawable.right_ok);
				bRight = true;
			} else {
				bRight = false;
				buttonOKcheck.setBackgroundResource(R.drawable.wrong);
			}
		} else {// 有关键词，按顺序匹配三个关键词
			// iLoc is where the previous keyword was found. Each search starts past it by the
			// previous keyword's length, so the keywords must appear in order without overlap.
			// Example: keywords "go", "to", "school" with input "we go to school": "go" is at 3,
			// "to" is found at 6 searching from 5, and "school" is found at 9 searching from 8.
			// That scores 3, so the answer is right.
			int iLoc = 0;
			for (i = 1; i < 4; i++) {
				int iScoreTmp = 0;
				switch (i) {
				case 1:
					it1 = curAnswerC.KeyWord1.trim().length();
					it2 = strAnswerInput.indexOf(curAnswerC.KeyWord1, 0);
					if (it1 > 0 && it2 != -1) {
						iScoreTmp = 1;
						iLoc = it2;
					}
					iKeyNum++;
					break;
				case 2:
					it1 = curAnswerC.KeyWord2.trim().length();
					it2 = strAnswerInput.indexOf(curAnswerC.KeyWord2,
							curAnswerC.KeyWord1.length() + iLoc);
					// A blank KeyWord2 counts as found; otherwise it2 must be positive, which
					// rejects the -1 returned when the keyword is missing.
					if (it1 == 0 || it2 > 0) {
						iLoc = it2;
						iScoreTmp = 1;
					}
					iKeyNum++;
					break;
				case 3:
					it1 = curAnswerC.KeyWord3.trim().length();
					it2 = strAnswerInput.indexOf(curAnswerC.KeyWord3,
							curAnswerC.KeyWord2.length() + iLoc);
					if (it1 == 0 || it2 > 0)
						iScoreTmp = 1;
					iKeyNum++;
					break;
				}
				iScoreC = iScoreC + iScoreTmp;
				
				// bRight is recomputed after each keyword, so only the value after the third
				// counts: all three must score.
				if(iScoreC ==3){
					bRight = true;
				}else {
					bRight = false;
				}
			}
		}

		// Replaces the question's slot with a new UserAnswer that keeps its iQuestionNum and
		// iCount and stores the raw editor text with the verdict.
		int iloc = curAnswerC.Number - iStartNum;
		UserAnswer tmpUserAnswer = new UserAnswer();
		tmpUserAnswer.iQuestionNum = mUserAnswer.get(iloc).iQuestionNum;
		tmpUserAnswer.bCorrect = bRight;
		tmpUserAnswer.iCount = mUserAnswer.get(iloc).iCount;
		tmpUserAnswer.strUserAnser = editTextAnswerInput.getText().toString();

		mUserAnswer.set(iloc, tmpUserAnswer);
	}

	/**
	 * Shows "00:00/00:00" until a Player exists.
	 */
	private void showPlayTime() {
		String strAllTime = "00:00";
		String strCurTime = "00:00";
		if (mPlayer !=null) {
			strAllTime = mPlayer.getAudioAllTime();
			strCurTime = mPlayer.getAudioCurrTime();
		}
		String strShowTime = strCurTime + "/" + strAllTime;
		textViewTimeShow.setText(strShowTime);
	}

	// 从收藏进入时定位到对应题目
	private void refreshDataByCollection(int TestNum) {

		// Finds the list index whose Number equals TestNum. The last match wins. With no match the
		// index stays 0 and curAnswerC keeps its previous value. iCurQuestionNum ends 1-based,
		// e.g. a match at index 2 gives 3.
		int iSize = 0, iNum = 0;
		int iIndex = 0;
		iSize = DataManager.Instance().sectionAnswerC.size();
		if (iSize > 0) {
			for (int i = 0; i < iSize; i++) {
				iNum = DataManager.Instance().sectionAnswerC.get(i).Number;
				if (iNum == TestNum) {
					iIndex = i;
					curAnswerC = DataManager.Instance().sectionAnswerC.get(i);
				}
			}
		}
		int iTotal = DataManager.Instance().sectionAnswerC.size();//题目数量
		int iFirstNum = DataManager.Instance().sectionAnswerC.get(0).Number;//第一题题号
		int iLastNum = DataManager.Instance().sectionAnswerC.get(iTotal - 1).Number;//最后一题题号
		strTotalNum = Integer.toString(iFirstNum) + "-"
				+ Integer.toString(iLastNum);// 所有小题号

		bInitPlayFile = false;// 播放文件初始化

		iCurQuestionNum = iIndex + 1;
	}

	@Override
	public void playCompletion() {
		
		EndTime=getDeviceInfo.getCurrentTime();
		studyRecordInfo.EndTime=EndTime;
		studyRecordInfo.EndFlg="1";
		studyRecordInfo.IsUpload=false;
		studyRecordInfo.TestNumber=curAnswerC.Number+"";
		cetHelper.saveStudyRecord(studyRecordInfo);
		Log.d("执行到的地方测试：", "获取将要上传的学习记录！！！！！！！");
		final Message msg = new Message();
		msg.what = 1;
		msg.obj = new StudyRecordInfo(studyRecordInfo);
		studyHandler.sendMessageDelayed(msg, 1500);	
		
	}

	/**
	 * Flattens every sentence of every sectionCtext entry into one new SubtitleSum carrying the
	 * three per-pass start times, then highlights paragraph 1. With no text entries, the previous
	 * subtitles, if any, stay in place.
	 */
	private void refSubtitleSynView() {
		int len = DataManager.Instance().sectionCtext.size();
		int len2 = 0;
		if (len > 0) {
			subtitleSum = new SubtitleSum();
			for (int i = 0; i < len; i++) {
				len2 = DataManager.Instance().sectionCtext.get(i).subTextCs.size();
				for (int j = 0; j < len2; j++) {
					Subtitle st = new Subtitle();
					st.articleTitle = title;
					st.content = DataManager.Instance().sectionCtext.get(i).subTextCs.get(j).Sentence;
					st.pointInTime = DataManager.Instance().sectionCtext.get(i).subTextCs.get(j).Timing1;
					st.pointInTime2 = DataManager.Instance().sectionCtext.get(i).subTextCs.get(j).Timing2;
					st.pointInTime3 = DataManager.Instance().sectionCtext.get(i).subTextCs.get(j).Timing3;
					subtitleSum.subtitles.add(st);
				}
			}
			subtitleSynView.setSubtitleSum(subtitleSum);
			subtitleSynView.snyParagraph(1);
			subtitleSynView.setHasSex(false);
			subtitleSynView
					.setTpstcb(new TextPageSelectTextCallBack() {

						@Override
						public void selectTextEvent(String selectText) {
							interpertatiorPanel.setVisibility(View.GONE);
							add_word_translate.setVisibility(View.GONE);
							progressBar_get_Interperatatior
									.setVisibility(View.VISIBLE);
							SectionCactivity.this.selectText = selectText;
							// matches() tests the whole selection, so only letters pass; an empty
							// selection also passes, and getNetworkInterpretation then rejects it.
							if (!selectText.matches("^[a-zA-Z]*")) {
								Toast.makeText(SectionCactivity.this, "请选择英文单词",
										Toast.LENGTH_SHORT).show();
								return;
							}
							interpertatiorPanel.setVisibility(View.VISIBLE);// 将隐藏的布局显示出来
							handler_1.sendEmptyMessage(1);
							getNetworkInterpretation();// 获取查到的单词详情并设置其内容
						}
					});
		}

	}

	/**
	 * Prepares the word-definition panel. Tapping the panel hides it. Its add button saves the
	 * looked-up word to the vocabulary list for a logged-in user, or opens login otherwise.
	 */
	public void initGetWordMenu() {
		interpertatiorPanel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				interpertatiorPanel.setVisibility(View.GONE);// 点击时屏幕将消失
			}
		});
		interpertatiorPanel.setVisibility(View.GONE);

		progressBar_get_Interperatatior = (ProgressBar) findViewById(R.id.progressBar_get_Interperatatior);
		key = (TextView) findViewById(R.id.word_key);
		pron = (TextView) findViewById(R.id.word_pron);
		def = (TextView) findViewById(R.id.word_def);

		mFace = Typeface.createFromAsset(mContext.getAssets(), "font/SEGOEUI.TTF");
		add_word_translate = (Button) findViewById(R.id.add_word_translate);
		add_word_translate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The lookup started here is asynchronous, so the save below uses
				// selectCurrWordTemp from the previous response.
				getNetworkInterpretation();
				if (!AccountManager.Instace(mContext).checkUserLogin()) {
					Toast.makeText(mContext, R.string.play_no_login, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					SectionCactivity.this.startActivity(intent);
				} else {
					saveNewWords(selectCurrWordTemp);
				}
			}
		});
	}

	/**
	 * Looks up selectText asynchronously, and views are touched only through handler_1. An unknown
	 * word comes back with an empty def and sends 5.
	 */
	public void getNetworkInterpretation() {
		if (selectText == null || selectText.length() == 0) {
			Toast.makeText(this, "请选取英文单词", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		ClientSession.Instace().asynGetResponse(new DictRequest(selectText),
				new IResponseReceiver() {

					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request, int rspCookie) {
						DictResponse dictResponse = (DictResponse) response;
						selectCurrWordTemp = dictResponse.word;
						// A null word sends no message, so the panel stays as the selection
						// callback left it.
						if (selectCurrWordTemp != null) {
							if (selectCurrWordTemp.def == null
									|| selectCurrWordTemp.def.length() == 0) {
								handler_1.sendEmptyMessage(5);
							} else {
								handler_1.sendEmptyMessage(2);
							}
						}
					}

				}, null, null);
	}

	/**
	 * Saves one word locally, hides the panel and mirrors the insert to the server. It returns
	 * true only when no step threw; an exception is printed and gives false.
	 */
	public boolean saveNewWords(Word wordTemp) {
		boolean bFlag = false;
		try {
			WordOp wo = new WordOp(this);
			wordsForSave.clear();
			wordsForSave.add(wordTemp);

			wo.saveData(wordsForSave);
			Toast.makeText(mContext, R.string.play_ins_new_word_success,Toast.LENGTH_SHORT).show();
			interpertatiorPanel.setVisibility(View.GONE);
			addNetwordWord(wordTemp.key);
			bFlag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bFlag;
	}

	/**
	 * Sends an insert request for the word key under the current user id; the reply does not
	 * change local state.
	 */
	public void addNetwordWord(String wordTemp) {
		ClientSession.Instace().asynGetResponse(
				new WordUpdateRequest(AccountManager.Instace(mContext).userId,
						"insert", wordTemp), new IResponseReceiver() {

					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request, int rspCookie) {
						WordUpdateResponse wur = (WordUpdateResponse) response;
						int result = wur.result;

					}

				}, null, null);
	}

	/**
	 * Runs on the UI thread through handler_1 message 2. The pronunciation is wrapped in brackets
	 * and parsed as HTML, and the progress bar gives way to the add button.
	 */
	public void showWordDefInfo() {

		key.setText(selectCurrWordTemp.key);
		pron.setTypeface(mFace);
		if (selectCurrWordTemp.pron != null
				&& selectCurrWordTemp.pron.length() != 0) {
			pron.setText(Html.fromHtml("[" + selectCurrWordTemp.pron + "]"));// 解析口音
		} else {
			pron.setText("");
		}
		def.setText(selectCurrWordTemp.def);
		add_word_translate.setVisibility(View.VISIBLE);
		progressBar_get_Interperatatior.setVisibility(View.GONE);

	}

	
	/**
	 * Percentage of correct entries by integer division, e.g. 3 of 4 gives 75 and 2 of 3 gives 66.
	 * An empty list divides by zero and throws ArithmeticException.
	 */
	private String GenCorrectRate() {
		int i = 0, iRate = 0;
		int iCorrect = 0;

		int len = mSectionCanswers.size();
		for (i = 0; i < len; i++) {
			if (mSectionCanswers.get(i).bCorrect)
				iCorrect++;
		}
		iRate = (iCorrect * 100) / len;
		String strCorRate = Integer.toString(iRate);
		return strCorRate;
	}

	/**
	 * The first four characters of strExamTime become the year and the next two the month, each
	 * followed by its unit character; a string shorter than six characters throws.
	 */
	private String TestQuestionDate() {
		String strTestTime;
		strTestTime = strExamTime.substring(0, 4) + "年"
				+ strExamTime.substring(4, 6) + "月";
		return strTestTime;
	}

	/**
	 * Formats the current date as yyyy-MM-dd for the score's AddTime.
	 */
	private String GetCurrentTestDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new java.sql.Date(System.currentTimeMillis());
		String strTestTime = format.format(curDate);

		return strTestTime;
	}

	/**
	 * Stores one Score row per submission: the correct-rate percentage, TestType 3, the current
	 * date and the exam's year-month text.
	 */
	private void GenScore() {
		String strCorRate = GenCorrectRate();// 正确率
		String strTestTime = GetCurrentTestDate();// 当前时间
		String strSectionDate = TestQuestionDate();

		// 增加考试分数表
		Score score = new Score();
		score.AddTime = strTestTime;// 当前日期
		score.Score = Integer.parseInt(strCorRate);// 正确率
		score.TestType = 3;
		score.TestTime = strSectionDate;

		DBOpenHelper dbOpenHelper = new DBOpenHelper(mContext);

		dbOpenHelper.insertScore(score);

	}

	/**
	 * Pairs each question with its mUserAnswer entry by list index. iNum is iStartNum + i rather
	 * than the stored Number, e.g. a start of 26 gives 26, 27, 28. With no questions it returns an
	 * empty list.
	 */
	private ArrayList<SectionCAnswers> InitSubmitData() {

		int i = 0, i1 = 0;

		ArrayList<SectionCAnswers> col = new ArrayList<SectionCAnswers>();

		int iSize = DataManager.Instance().sectionAnswerC.size();

		if (iSize > 0) {
			for (i = 0; i < iSize; i++) {
				i1 = DataManager.Instance().sectionAnswerC.get(i).Number;

				SectionCAnswers temp = new SectionCAnswers();
				temp.iNum = iStartNum + i;
				temp.strUserAnswer = mUserAnswer.get(i).strUserAnser
						.toString();
				temp.strStandardAnswer = DataManager.Instance().sectionAnswerC
						.get(i).Answer;
				temp.bCorrect = mUserAnswer.get(i).bCorrect;
				temp.KeyWordsCount = mUserAnswer.get(i).iCount;

				col.add(temp);
			}

			return col;
		}

		return col;
	}

	/**
	 * Maps "dir/name" to <external>/cet4/audio/dir/temp_audio_name.mp3 and creates the
	 * directories. Example: "X/XQ26" gives .../cet4/audio/X/temp_audio_XQ26.mp3.
	 */
	private String getLocalPath(String saveName) {

		String[] tempDirAndname = saveName.split("/");
		StringBuffer dirSavePath = new StringBuffer(Environment.getExternalStorageDirectory()+FILE_DOWNLOAD_PATH+"/");
		for(int i=0;i<tempDirAndname.length-1;i++){
			dirSavePath.append(tempDirAndname[i]+"/");
		}

		File fileDir = new File(dirSavePath.toString());
		if (!fileDir.exists())
			fileDir.mkdirs();
		String savePathString = dirSavePath + FILE_DOWNLOAD_TAG+tempDirAndname[tempDirAndname.length-1]+".mp3";
		return savePathString;
		
	}

	
	/**
	 * Builds one download job per question clip and per passage pass C1..C3, choosing the vip or
	 * regular host from ConfigManager. It overwrites localSound and extends soundLocTextFileLst
	 * with the temp_audio_ paths. If any target is missing, it downloads when the network is up
	 * and finishes otherwise. If none is missing, it selects the question tab and autoplays.
	 */
	public void dataConversionAndBeginDownload(){
		
		BatchDownloadUtil bdlu = new BatchDownloadUtil(this);
		List<DownloadInfo> downloadsInfo = new ArrayList<DownloadInfo>();
		for (AnswerC temp : DataManager.Instance().sectionAnswerC) {
			if (Integer.toString(temp.Number) == null || Integer.toString(temp.Number).length() == 0) {
				continue;
			}
			DownloadInfo dinfo = new DownloadInfo();
			if (ConfigManager.Instance().loadBoolean("isvip")) {
				dinfo.url = "http://audio-vip.example/" + "4" + "/"
						+ strExamTime + "/" + temp.Sound;
			} else {
				dinfo.url = "http://audio.example/" + "4" + "/"
						+ strExamTime + "/" + temp.Sound;
			}

			dinfo.dir = strExamTime;
			dinfo.localName = strExamTime + temp.Sound.replace(".mp3", "");
			temp.localSound = getLocalPath(strExamTime + "/" + dinfo.localName);
			downloadsInfo.add(dinfo);
		}
		iSoundFileNum = 0;
		iSecCquestionNum = DataManager.Instance().sectionAnswerC.size();
		for (int c = 1; c < 4; c++) {
			DownloadInfo dinfo = new DownloadInfo();
			if (ConfigManager.Instance().loadBoolean("isvip")) {
				dinfo.url = "http://audio-vip.example/" + "4"
						+ "/" + strExamTime + "/C" + Integer.toString(c)
						+ ".mp3";
			} else {
				dinfo.url = "http://audio.example/" + "4"
						+ "/" + strExamTime + "/C" + Integer.toString(c)
						+ ".mp3";
			}
			dinfo.dir = strExamTime;

			dinfo.localName = strExamTime + "C" + Integer.toString(c);
			String strLocTmp = getLocalPath(strExamTime + "/" + dinfo.localName);
			soundLocTextFileLst.add(strLocTmp);
			downloadsInfo.add(dinfo);
		}

		// Rebuilds each target path the way getLocalPath does and counts the ones not on disk.
		for (DownloadInfo temp : downloadsInfo) {
			StringBuffer dirSavePath = new StringBuffer(Environment
					.getExternalStorageDirectory()
					+ FILE_DOWNLOAD_PATH +"/");
			dirSavePath.append(temp.dir).append("/").append(FILE_DOWNLOAD_TAG)
					.append(temp.localName).append(".mp3");
			File fileTemp = new File(dirSavePath.toString());
			if (!fileTemp.exists()) {
				noDownloadFileCount++;
			}
		}

		if (noDownloadFileCount > 0) {
			if (CheckNetWork.isNetworkAvailable(mContext)) {
				bdlu.beginDownLoad(downloadsInfo, new BathDownLoadStatusCallBack() {
					public void downLoadAllSuccess(String info) {
						if (!strTestFlag.equalsIgnoreCase("collection")) {
							btnQuestion.performClick();
						}
					}
				});
				// 批量下载取消回调
				bdlu.setOnDownloadCancelEvent(new OnDownloadCancelEvent() {

					@Override
					public void onDownloadCancel() {
						// Cancelling the batch download closes the screen.
						finish();
					}

				});
			} else {

				Toast.makeText(mContext, "文件未下载，请检查网络是否畅通，或者稍后再试！",
						Toast.LENGTH_SHORT).show();

				finish();
			}
		} else {
			// With every file present, the question tab is selected through a posted message and
			// autoplay is queued behind it.
			Handler handleSelect = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (!strTestFlag.equalsIgnoreCase("collection")) {
						btnQuestion.performClick();
					}
				}
			};
			handleSelect.sendEmptyMessage(0);
			playAudio.sendEmptyMessage(0);
		}
		
	}
	
	
	/**
	 * Back first closes an open answer-sheet panel; only a press with the panel closed reaches the
	 * default handling, which finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flg = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果此时按键是返回键
			if (topPanel.isOpen()) {
				topPanel.setOpen(false, true);
			} else {
				
				flg = super.onKeyDown(keyCode, event);// 正常退出程序
			}
		} else {
			flg = super.onKeyDown(keyCode, event);// 正常退出程序
		}
		return flg;
	}

	
	/**
	 * Every exit path runs through here: polling stops, the question player is released, and a
	 * passage player is stopped with its session saved and queued. The try block keeps a failure
	 * there from skipping super.finish().
	 */
	@Override
	public void finish() {
		handler.removeCallbacks(runnable);
		if (mPlayerQuestion != null) {
			mPlayerQuestion.release();
			mPlayerQuestion = null;
		}
		if(mPlayer !=null){
			try{	
			mPlayer.stop();
			
			EndTime=getDeviceInfo.getCurrentTime();
			studyRecordInfo.EndTime=EndTime;
			studyRecordInfo.EndFlg="0";
			studyRecordInfo.IsUpload=false;
			studyRecordInfo.TestNumber=curAnswerC.Number+"";
			cetHelper.saveStudyRecord(studyRecordInfo);
			Log.d("执行到的地方测试：", "获取将要上传的学习记录！！！！！！！");

			final Message msg = new Message();
			msg.what = 1;
			msg.obj = new StudyRecordInfo(studyRecordInfo);
			studyHandler.sendMessageDelayed(msg, 1500);	
			
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		super.finish();
	}
	
	/**
	 * The positive button runs ocl; the negative button only dismisses.
	 */
	public void showAlertAndCancel(String msg,
			DialogInterface.OnClickListener ocl) {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("提示");
		alert.setMessage(msg);
		alert.setIcon(android.R.drawable.ic_dialog_alert);

		alert.setButton("确定", ocl);
		alert.setButton2("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}

		});
		alert.show();
	}

	/**
	 * After submission, closing the sheet shows the graded panel for whichever question the sheet
	 * moved to; the keyboard is put away first.
	 */
	@Override
	public void onPanelClosed(Panel panel) {
		
		if (bIsOpen) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			bIsOpen = false;
		}

		if (bSubMit) {
			editTextAnswerInput.setVisibility(View.GONE);
			relativeLayoutAnswerText.setVisibility(View.VISIBLE);
			showAnswerKeyWordsQuestionAfterSubmit();// 重新进入到解析界面时，显示关键词（sectionAnswerC 表中KeyWord1,2,3）
		}
		
	}

	/**
	 * Opening the sheet refreshes the snapshot, stores the share of answered questions for this
	 * exam and redraws the sheet. Example: 2 of 3 answered gives (2/3)*100 = 66.67, truncated to
	 * 66. With no questions, 0/0 is NaN and the cast gives 0.
	 */
	@Override
	public void onPanelOpened(Panel panel) {
		if (bIsOpen) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			bIsOpen = false;
		}
		
		mSectionCanswers = InitSubmitData();
		float totalNum = mSectionCanswers.size();
		float finishNum = 0;
		for (int i = 0; i < mSectionCanswers.size(); i++) {
			if (mSectionCanswers.get(i).strUserAnswer.length() > 0) {
				finishNum++;
			}
		}
		int rate = (int) ((finishNum / totalNum) * 100);

		localInfoOP.updateByC(strExamTime, rate);

		refAnswerSheetCard(sheetTable,mSectionCanswers);
	}

	/**
	 * Inflates the answer-sheet layout into the top panel's content. The user name opens login
	 * when tapped while logged out, and onResume refreshes it afterwards.
	 */
	public void initSheet() {

		sheetPanel = (RelativeLayout) findViewById(R.id.panelContent);//答题卡
		LayoutInflater inflater1 = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View sheetLayout = inflater1.inflate(R.layout.answer_sheet_c,
				null);
		sheetLayout.setBackgroundResource(R.drawable.bg2);

		userNameTextView = (TextView) sheetLayout
				.findViewById(R.id.sheet_userName_textView);
		if (AccountManager.Instace(mContext).checkUserLogin()) {
			userNameTextView
					.setText(AccountManager.Instace(mContext).userName);
		} else {
			userNameTextView.setText("尚未登录");
		}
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
		// isAnswerEnd picks the submitted button image; it starts false and the submit handler
		// sets it.
		if (isAnswerEnd) {
			subAnswerBtn
					.setBackgroundResource(R.drawable.comited_score_btn);
		} else {
			subAnswerBtn
					.setBackgroundResource(R.drawable.comit_score_btn);
		}
		subAnswerBtn.setOnClickListener(buttonSubMit_Click);

		sheetTable = (LinearLayout) sheetLayout
				.findViewById(R.id.sheet_card_linearlayout);

		Log.e("Section mSectionCansers", String.valueOf(mSectionCanswers
				.size()));
		refAnswerSheetCard(sheetTable,mSectionCanswers);

		sheetPanel.setPadding(0, 0, 0, 0);
		sheetPanel.addView(sheetLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}


	/**
	 * Redraws the sheet as rows of at most two cells. A question with keywords gets a row to
	 * itself; two keyword-free questions pair up when the second sits at an odd index. Example
	 * with keyword counts 0,0,3,0: indexes 0 and 1 share a row, 2 is alone, and 3 is alone because
	 * index 2 closed the group.
	 */
	public void refAnswerSheetCard(LinearLayout sheetTable,ArrayList<SectionCAnswers> mSectionCanswers) {
		sheetTable.removeAllViews();
		LinearLayout tr;
		LinearLayout td;
		int currAnswerSize = 2;// 设置答题卡一行的两项
		final int len = mSectionCanswers.size();
		// 先分组--------begin
		ArrayList<ArrayList<SectionCAnswers>> mSectionCanswersTemp = new ArrayList<ArrayList<SectionCAnswers>>();
		ArrayList<SectionCAnswers> mSectionCanswersTwoCount = null;
		for (int i = 0; i < len; i++) {
			// Odd index: the second slot of a pair, which joins the open group when there is one.
			if ((i + 1) % currAnswerSize == 0) {
				if (mSectionCanswers.get(i).KeyWordsCount > 0) {// 有关键词
					mSectionCanswersTwoCount = new ArrayList<SectionCAnswers>();
					mSectionCanswersTwoCount.add(mSectionCanswers.get(i));
					mSectionCanswersTemp.add(mSectionCanswersTwoCount);
					mSectionCanswersTwoCount = null;
				} else {
					if (mSectionCanswersTwoCount != null) {
						mSectionCanswersTwoCount.add(mSectionCanswers
								.get(i));
					} else {
						mSectionCanswersTwoCount = new ArrayList<SectionCAnswers>();
						mSectionCanswersTwoCount.add(mSectionCanswers
								.get(i));
						mSectionCanswersTemp.add(mSectionCanswersTwoCount);
					}
				}
			} else {
				// Even index: both branches start a new group; a keyword group is closed at once,
				// and a keyword-free one stays open for the next index.
				if (mSectionCanswers.get(i).KeyWordsCount > 0) {// 有关键词
					mSectionCanswersTwoCount = new ArrayList<SectionCAnswers>();
					mSectionCanswersTwoCount.add(mSectionCanswers.get(i));
					mSectionCanswersTemp.add(mSectionCanswersTwoCount);
					mSectionCanswersTwoCount = null;
				} else {
					mSectionCanswersTwoCount = new ArrayList<SectionCAnswers>();
					mSectionCanswersTwoCount.add(mSectionCanswers.get(i));
					mSectionCanswersTemp.add(mSectionCanswersTwoCount);
				}
			}
		}
		// 先分组--------end
		for (ArrayList<SectionCAnswers> currTwoSizeTemp : mSectionCanswersTemp) {// 答案分组
			// Single-cell row; the cell built here matches the one built per entry in the two-cell
			// branch.
			if (currTwoSizeTemp.size() == 1) {
				// 暂时一个的情况
				tr = new LinearLayout(mContext);
				td = new LinearLayout(mContext);
				td.setLayoutParams(new TableRow.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
				RelativeLayout rl = new RelativeLayout(mContext);

				ImageView rwIV = new ImageView(mContext);// 对/错
				rwIV.setImageResource(R.drawable.right_ok);

				TextView answerNum = new TextView(mContext);// 问题号
				answerNum.setTextColor(Color.BLACK);
				answerNum.setTextSize(20.0f);
				answerNum.setText(currTwoSizeTemp.get(0).iNum + ".");

				LinearLayout llContent = new LinearLayout(mContext);// 两个内容
				llContent.setOrientation(LinearLayout.VERTICAL);

				TextView answerText = new TextView(mContext);// 用户答案
				answerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 用户答案带下划线
				answerText.setTextColor(Color.BLACK);
				answerText.setTextSize(20.0f);

				TextView answerUserText = new TextView(mContext);// 标准答案
				answerUserText.setTextColor(Color.RED);
				answerUserText.setTextSize(20.0f);

				rl.addView(answerNum);
				rl.addView(rwIV);

				llContent.addView(answerText);
				llContent.addView(answerUserText);

				td.setOrientation(LinearLayout.HORIZONTAL);
				td.addView(rl);
				td.addView(llContent);

				// The tag holds the displayed iNum, which the click handler matches against Number
				// to find the list index.
				td.setTag(currTwoSizeTemp.get(0).iNum);
				td.setOnClickListener(new OnClickListener() {

					// Tapping a cell jumps to that question, stops the passage with its session
					// saved, updates the range label and closes the sheet.
					@Override
					public void onClick(View v) {
						int iNum = Integer.parseInt(String
								.valueOf(v.getTag()));

						int iSize = DataManager.Instance().sectionAnswerC.size();

						for (int i = 0; i < iSize; i++) {
							int iLoc = DataManager.Instance().sectionAnswerC.get(i).Number;
							if (iNum == iLoc) {
								iCurQuestionNum = i + 1;//当前小题
							}
						}
						refreshData(iCurQuestionNum - 1);

						if(mPlayer !=null){
							mPlayer.stop();
							
							EndTime=getDeviceInfo.getCurrentTime();
							studyRecordInfo.EndTime=EndTime;
							studyRecordInfo.EndFlg="0";
							studyRecordInfo.IsUpload=false;
							studyRecordInfo.TestNumber=curAnswerC.Number+"";
							cetHelper.saveStudyRecord(studyRecordInfo);
							Log.d("执行到的地方测试：", "获取将要上传的学习记录！！！！！！！");
							final Message msg = new Message();
							msg.what = 1;
							msg.obj = new StudyRecordInfo(studyRecordInfo);
							studyHandler.sendMessageDelayed(msg, 1500);							
						}
						if (mPlayerQuestion != null) {
							mPlayerQuestion.release();
							mPlayerQuestion = null;
						}
						bInitPlayFile = false;
						StringBuilder textBuilder = new StringBuilder();
						if (bTextAnalysis) {
							if (curAnswerC != null) {
								textBuilder.append(curAnswerC.Question);
								textBuilder.append("\n");
							} else {
								textBuilder.append("there are no analysis");
							}
							analysisTextView.setText(textBuilder);
						}
						if (strTestFlag.equalsIgnoreCase("collection")) {
							relativeLayoutAnswerText.setVisibility(View.GONE);
						}

						int iTotal = DataManager.Instance().sectionAnswerC.size();
						int iFirstNum = DataManager.Instance().sectionAnswerC.get(iCurQuestionNum - 1).Number;// 当前题号
						int iLastNum = DataManager.Instance().sectionAnswerC.get(iTotal - 1).Number;// 最后一题题号
						strTotalNum = Integer.toString(iFirstNum) + "-"
								+ Integer.toString(iLastNum);// 所有小题号
						String strTestNum = strTotalNum;
						btnNum.setText(strTestNum);
						topPanel.setOpen(false, true);
						topPanel.setOpen(false, true);
					}
				});

				tr.addView(td);

				// Before submission only the user's text shows, padded with spaces when empty so
				// the underlined blank still has width.
				if (bSubMit == false) {
					if (currTwoSizeTemp.get(0).strUserAnswer != null
							&& currTwoSizeTemp.get(0).strUserAnswer
									.length() != 0) {
						answerText.setText(currTwoSizeTemp.get(0).strUserAnswer);
					} else {
						answerText.setText("               ");
					}
					answerUserText.setVisibility(View.GONE);
					rwIV.setVisibility(View.GONE);
				} else {
					if (currTwoSizeTemp.get(0).strUserAnswer != null
							&& currTwoSizeTemp.get(0).strUserAnswer
									.length() != 0) {
						answerText.setText(currTwoSizeTemp.get(0).strUserAnswer);
					} else {
						answerText.setText("               ");
					}
					answerUserText
							.setText(currTwoSizeTemp.get(0).strStandardAnswer);
					answerUserText.setVisibility(View.VISIBLE);
					rwIV.setVisibility(View.VISIBLE);
					
					// testRecord is one shared object refilled per entry; both answers are cut to
					// 30 characters, e.g. a 45-character answer keeps its first 30.
					testRecord.TestNumber=currTwoSizeTemp.get(0).iNum;
					if (currTwoSizeTemp.get(0).strStandardAnswer.length() > 30) {
						testRecord.RightAnswer = currTwoSizeTemp.get(0).strStandardAnswer.substring(0, 30);
					} else {
						testRecord.RightAnswer = currTwoSizeTemp.get(0).strStandardAnswer;
					}
					if (currTwoSizeTemp.get(0).strUserAnswer.length() > 30) {
						testRecord.UserAnswer = currTwoSizeTemp.get(0).strUserAnswer.substring(0, 30);
					} else {
						testRecord.UserAnswer = currTwoSizeTemp.get(0).strUserAnswer;
					}
					testRecord.TestTime = getDeviceInfo.getCurrentTime();
					testRecord.LessonId =strExamTime;
					
					if (currTwoSizeTemp.get(0).bCorrect) {
						rwIV.setImageResource(R.drawable.right_ok);
						testRecord.AnswerResult=1;
					} else {
						rwIV.setImageResource(R.drawable.wrong);
						testRecord.AnswerResult=0;
					}
					// Every entry is saved locally and also uploaded.
					cetHelper.saveTestRecord(testRecord);
					// 答题记录上传
					UploadTestRecord(testRecord);
				}
				sheetTable.addView(tr);
			} else {
				// Two-cell row; each cell repeats the single-cell setup with its own entry.
				tr = new LinearLayout(mContext);
				for (SectionCAnswers currAnswerTemp : currTwoSizeTemp) {
					td = new LinearLayout(mContext);
					td.setLayoutParams(new TableRow.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
					RelativeLayout rl = new RelativeLayout(mContext);

					ImageView rwIV = new ImageView(mContext);// 对/错
					rwIV.setImageResource(R.drawable.right_ok);

					TextView answerNum = new TextView(mContext);// 问题号
					answerNum.setTextColor(Color.BLACK);
					answerNum.setTextSize(20.0f);
					answerNum.setText(currAnswerTemp.iNum + ".");

					LinearLayout llContent = new LinearLayout(mContext);// 两个内容
					llContent.setOrientation(LinearLayout.VERTICAL);

					TextView answerText = new TextView(mContext);// 用户答案
					answerText.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);// 用户答案带下划线
					answerText.setTextColor(Color.BLACK);
					answerText.setTextSize(20.0f);

					TextView answerUserText = new TextView(mContext);// 标准答案
					answerUserText.setTextColor(Color.RED);
					answerUserText.setTextSize(20.0f);

					rl.addView(answerNum);
					rl.addView(rwIV);

					llContent.addView(answerText);
					llContent.addView(answerUserText);

					td.setOrientation(LinearLayout.HORIZONTAL);
					td.addView(rl);
					td.addView(llContent);

					td.setTag(currAnswerTemp.iNum);
					td.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int iNum = Integer.parseInt(String
									.valueOf(v.getTag()));

							int iSize = DataManager.Instance().sectionAnswerC
									.size();

							for (int i = 0; i < iSize; i++) {
								int iLoc = DataManager.Instance().sectionAnswerC
										.get(i).Number;
								if (iNum == iLoc) {
									iCurQuestionNum = i + 1;
								}
							}
							refreshData(iCurQuestionNum - 1);
							
							if(mPlayer !=null){
								mPlayer.stop();
								EndTime=getDeviceInfo.getCurrentTime();
								studyRecordInfo.EndTime=EndTime;
								studyRecordInfo.EndFlg="0";
								studyRecordInfo.IsUpload=false;
								studyRecordInfo.TestNumber=curAnswerC.Number+"";
								cetHelper.saveStudyRecord(studyRecordInfo);
								Log.d("执行到的地方测试：", "获取将要上传的学习记录！！！！！！！");
								final Message msg = new Message();
								msg.what = 1;
								msg.obj = new StudyRecordInfo(studyRecordInfo);
								studyHandler.sendMessageDelayed(msg, 1500);
								
							}
							if (mPlayerQuestion != null) {
								mPlayerQuestion.release();
								mPlayerQuestion = null;
							}
							bInitPlayFile = false;
							StringBuilder textBuilder = new StringBuilder();
							if (bTextAnalysis) {
								if (curAnswerC != null) {
									textBuilder.append(curAnswerC.Question);
									textBuilder.append("\n");
								} else {
									textBuilder.append("there are no analysis");
								}
								analysisTextView.setText(textBuilder);
							}
							if (strTestFlag.equalsIgnoreCase("collection")) {
								relativeLayoutAnswerText.setVisibility(View.GONE);
							}

							int iTotal = DataManager.Instance().sectionAnswerC
									.size();
							int iFirstNum = DataManager.Instance().sectionAnswerC
									.get(iCurQuestionNum - 1).Number;
							int iLastNum = DataManager.Instance().sectionAnswerC
									.get(iTotal - 1).Number;
							strTotalNum = Integer.toString(iFirstNum) + "-"
									+ Integer.toString(iLastNum);
							String strTestNum = strTotalNum;
							btnNum.setText(strTestNum);

							topPanel.setOpen(false, true);
						}
					});

					tr.addView(td);

					if (bSubMit == false) {
						if (currAnswerTemp.strUserAnswer != null
								&& currAnswerTemp.strUserAnswer
										.length() != 0) {
							answerText.setText(currAnswerTemp.strUserAnswer);
						} else {
							answerText.setText("               ");
						}
						answerUserText.setVisibility(View.GONE);
						rwIV.setVisibility(View.GONE);
					} else {
						if (currAnswerTemp.strUserAnswer != null
								&& currAnswerTemp.strUserAnswer
										.length() != 0) {
							answerText.setText(currAnswerTemp.strUserAnswer);
						} else {
							answerText.setText("               ");
						}
						answerUserText
								.setText(currAnswerTemp.strStandardAnswer);
						answerUserText.setVisibility(View.VISIBLE);
						rwIV.setVisibility(View.VISIBLE);
						// Same per-entry record fill, local save and upload as the single-cell
						// branch.
						testRecord.TestNumber=currAnswerTemp.iNum;
						if (currAnswerTemp.strStandardAnswer.length() > 30) {
							testRecord.RightAnswer = currAnswerTemp.strStandardAnswer.substring(0, 30);
						} else {
							testRecord.RightAnswer = currAnswerTemp.strStandardAnswer;
						}
						if (currAnswerTemp.strUserAnswer.length() > 30) {
							testRecord.UserAnswer = currAnswerTemp.strUserAnswer.substring(0, 30);
						} else {
							testRecord.UserAnswer = currAnswerTemp.strUserAnswer;
						}
						testRecord.TestTime = getDeviceInfo.getCurrentTime();
						testRecord.LessonId =strExamTime;
						
						if (currAnswerTemp.bCorrect) {
							rwIV.setImageResource(R.drawable.right_ok);
							testRecord.AnswerResult=1;
						} else {
							rwIV.setImageResource(R.drawable.wrong);
							testRecord.AnswerResult=0;
						}
						cetHelper.saveTestRecord(testRecord);
						UploadTestRecord(testRecord);
					}

				}
				sheetTable.addView(tr);

			}
		}

	}

	/**
	 * Refreshes the sheet's user name after returning from login; the view is null until initSheet
	 * runs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (userNameTextView != null) {
			if (AccountManager.Instace(mContext).checkUserLogin()) {
				userNameTextView
						.setText(AccountManager.Instace(mContext).userName);
			} else {
				userNameTextView.setText("尚未登录");
			}
		}

	}
	
	/**
	 * Builds the share text from curAnswerC.TestTime, split into a four-character year and the
	 * remaining month part, plus the section, the question number and a link that carries
	 * TestTime, type 3 and Number.
	 */
	public String getShareText(String Platform){
		int type = 3;
		String year = curAnswerC.TestTime.substring(0, 4);
		String month = curAnswerC.TestTime.substring(4);
		String words = "#四六级# 英语四级" + year + "年" + month + "月真题Section" + strSection + "第" + curAnswerC.Number
				+ "题" + "http://share.example/listening?year="
				+ curAnswerC.TestTime + "&testType=" + type + "&level=4&number="
				+ curAnswerC.Number + " " + "@ListenApp";
		return words;
	}
	
	/**
	 * Requests a share reward. The signature is the MD5 of the user id, app id, platform, target,
	 * title and fixed values, concatenated in that order. The title is TestTime + type + Number,
	 * e.g. TestTime T and question 26 give "T326". The reply's result, shareId and msg go to
	 * handlerShare as message 0; the network-state callbacks are empty.
	 */
	public void getIyubi(final String to) {

		int type = 3;
		String title = curAnswerC.TestTime + type + curAnswerC.Number;

		String sigMd5 = AccountManager.Instace(mContext).userId + "YOUR_SHARE_APP_ID"
				+ "android" + to + title + 0 + "YOUR_SIGN_SALT";
		new MD5();
		sigMd5 = MD5.getMD5ofStr(sigMd5);
		ClientSession.Instace().asynGetResponse(
				new shareRequest(AccountManager.Instace(mContext).userId,
						title, to, sigMd5), new IResponseReceiver() {

					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request, int rspCookie) {
						shareResponse rr = (shareResponse) response;

						Message msg = new Message();
						Bundle data = new Bundle();
						data.putInt("result", rr.result);
						data.putString("shareId", rr.shareId);
						data.putString("msg", rr.msg);

						msg.setData(data);
						msg.what = 0;
						handlerShare.sendMessage(msg);

					}
				}, null, new INetStateReceiver() {
					@Override
					public void onStartConnect(BaseHttpRequest request,
							int rspCookie) {
					}

					@Override
					public void onConnected(BaseHttpRequest request,
							int rspCookie) {
					}

					@Override
					public void onStartSend(BaseHttpRequest request,
							int rspCookie, int totalLen) {
					}

					@Override
					public void onSend(BaseHttpRequest request, int rspCookie,
							int len) {
					}

					@Override
					public void onSendFinish(BaseHttpRequest request,
							int rspCookie) {
					}

					@Override
					public void onStartRecv(BaseHttpRequest request,
							int rspCookie, int totalLen) {
					}

					@Override
					public void onRecv(BaseHttpRequest request, int rspCookie,
							int len) {
					}

					@Override
					public void onRecvFinish(BaseHttpRequest request,
							int rspCookie) {
					}

					@Override
					public void onNetError(BaseHttpRequest request,
							int rspCookie, ErrorResponse errorInfo) {
					}

					@Override
					public void onCancel(BaseHttpRequest request, int rspCookie) {
					}
				});
	}		

	 /**
	  * Same dialog as showAlertAndCancel, with the title and button labels taken from string
	  * resources.
	  */
	 public void showAlertAndCancel2(String msg,
				DialogInterface.OnClickListener ocl) {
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
	 * Destroys the banner and stops phone-state callbacks before the activity goes away.
	 */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}
					
	/**
	 * Maps the bar to an audio position and detects the end of a pass.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int iProgress;

		/* 当拖动条的滑块位置发生改变时触发该方法,在这里直接使用了参数progress
		 */
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			
			if(mPlayer!=null && mPlayer.mediaPlayer !=null){
			// Converts bar progress to milliseconds, e.g. max 100, duration 180000 ms and progress
			// 25 give 45000; onStopTrackingTouch applies it when the user releases the thumb.
			iProgress =progress* mPlayer.mediaPlayer.getDuration() / seekBar.getMax();
			
			// A programmatic reset to 0 counts as the end of a pass: the next pass starts, and
			// after the last one bInitPlayFile is cleared so play restarts from pass 1.
			if (progress == 0 && !fromUser) {
				btnPlay.setBackgroundResource(R.drawable.playbtn);// 更换图片
				PlayNextSound();
				if (iSounFileCount>=soundLocTextFileLst.size()) {
					bInitPlayFile = false;
				}
			}}

		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			if(mPlayer!=null){
			mPlayer.mediaPlayer.seekTo(iProgress);
			}
		}
	}
	
	/**
	 * Per-question answer state held in mUserAnswer; iCount is the keyword count from
	 * GetAnswerNote and reaches the sheet's row grouping as SectionCAnswers.KeyWordsCount.
	 */
	class UserAnswer {
		public int iQuestionNum;
		public String strUserAnser;
		public boolean bCorrect;// 是否回答正确
		public int iCount;// 保存一题有关键词的个数
		
		public UserAnswer() {
			bCorrect = false;
			iCount = 0;
		}
	}
	
	/**
	 * Serialises one test record to JSON, URL-encodes it as UTF-8 and sends it with the MAC-based
	 * device id cut to 40 characters. A result of "1" marks the local row uploaded by question
	 * number and time. A JSON or encoding failure only prints the stack trace.
	 */
	public void UploadTestRecord(final TestRecord testRecord){
		
		Log.d("执行到的地方测试：", "获取将要上传的做题记录！！！！！！！");
		gdi = new GetDeviceInfo(mContext);
		String DeviceId = "";
		if (gdi.getLocalMACAddress().length() > 40) {
			DeviceId = gdi.getLocalMACAddress().substring(0, 40);
		} else {
			DeviceId = gdi.getLocalMACAddress();
		}
		
		String jsonStr = "";
		// testRecord is the sheet's shared instance, refilled for the next entry before the answer
		// comes back, so the key of this record is taken now.
		final String testNumber = testRecord.TestNumber + "", testTime = testRecord.TestTime;
		try {	
			jsonStr = JsonUtil.buildJsonForTestRecordSingle(testRecord);
			
			try {
				jsonStr = URLEncoder.encode(jsonStr, "UTF-8");			
				ClientSession
						.Instace()
						.asynGetResponse(
								new UploadTestRecordRequest(jsonStr,DeviceId,"cet6"),
								new IResponseReceiver() {
									@Override
									public void onResponse(
											BaseHttpResponse response,
											BaseHttpRequest request, int rspCookie) {
										
										UploadTestRecordResponse res = (UploadTestRecordResponse) response;
										if (res.result.equals("1")) {
											cetHelper.setTestRecordIsUpload(testNumber, testTime);
										} else if (res.result.equals("0")) {
											// nothing to do
										} else if(res.result.equals("-1")){
											
										}
									}
								});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}


	/**
	 * Ringing pauses the text player, and idle resumes only what the call paused. Off-hook changes
	 * nothing.
	 */
	class MyPhoneStateListener extends PhoneStateListener {  
		private boolean pausedByCall = false;
		  
        public void onCallStateChanged(int state, String incomingNumber) {  
            switch (state) {  
            case TelephonyManager.CALL_STATE_IDLE:  
                   if(pausedByCall && mPlayer != null && !mPlayer.isPlaying()) {
                        mPlayer.play();
                        btnPlay.setBackgroundResource(R.drawable.pause_cet4);
                   }
                   // Cleared on each idle, so the next call starts from a clean state.
                   pausedByCall = false;
 
                  break;  
            case TelephonyManager.CALL_STATE_RINGING:  
                    if(mPlayer != null && mPlayer.isPlaying()) {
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
