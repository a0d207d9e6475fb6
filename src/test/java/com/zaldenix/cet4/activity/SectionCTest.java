/*
 * Opens section C of paper 2015122 after a real download of its archive from the local
 * BackendServer, filling DataManager from Cet4DBHelper and passing the extras the question bank
 * uses, then checks playback, study-record and answer uploads, word look-up and sharing after
 * login. The @Before method starts the server, resets data, starts a new process and launches the
 * app, downloads through AdvanceDownloadManager, waits on the test thread for the last file, and
 * registers 20 s of MediaInfo for C1..C3. Tests move the main looper clock with run() or
 * AppHost.idle, then read the server's records, the app database and the latest toast.
 */
package com.zaldenix.cet4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zaldenix.cet4.AppHost;
import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.manager.AdvanceDownloadManager;
import com.zaldenix.cet4.activity.sqlite.db.Cet4DBHelper;
import com.zaldenix.cet4.activity.sqlite.db.DBOpenHelper;
import com.zaldenix.cet4.activity.sqlite.db.InitCetDB;
import com.zaldenix.cet4.activity.sqlite.mode.DownloadFile;
import com.zaldenix.cet4.activity.widget.subtitle.SubtitleSynView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.BackendServer;

/** Section C of the bundled paper 2015122 (questions 7-9), downloaded from the stand-in and opened as the question bank opens it. */
@RunWith(RobolectricTestRunner.class)
public class SectionCTest {
	private static final String YEAR = "2015122";
	private BackendServer server;
	private ActivityController<SectionCactivity> screen;
	private SectionCactivity sc;

	@Before
	public void openDownloadedSectionC() throws Exception {
		server = AppHost.startServer();
		AppHost.resetAppData();
		AppHost.newProcess();
		Activity main = AppHost.launch();
		String dir = Environment.getExternalStorageDirectory() + "/cet4/audio/";
		DownloadFile paper = new DownloadFile();
		// The manager gets the id from the year, the archive address and the audio root as its
		// target folder.
		paper.id = Integer.parseInt(YEAR);
		paper.downloadState = "1";
		paper.downLoadAddress = "http://audio.example/4/" + YEAR + ".zip";
		paper.filePath = dir;
		AdvanceDownloadManager.getInstance().download(paper);
		// The download runs on another thread, so this sleeps 100 times 100 ms, up to 10 s, until
		// Q9.mp3 exists; it ends quietly if it never does.
		for (int i = 0; i < 100 && !new File(dir + YEAR + "/Q9.mp3").exists(); i++) {
			Thread.sleep(100);
		}
		for (int c = 1; c <= 3; c++) {
			// C1..C3 last 20000 ms each; that length is the 00:20 total the first test reads.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + YEAR + "/C" + c + ".mp3"), new ShadowMediaPlayer.MediaInfo(20000, 0));
		}
		Cet4DBHelper db = new Cet4DBHelper(main);
		DataManager.Instance().sectionAnswerC = db.getSectionCbyYear(YEAR, Cet4DBHelper.TABLE_ANSWERC4);
		DataManager.Instance().sectionCtext = db.getTextCsByYear(YEAR, Cet4DBHelper.TABLE_TEXTC4);
		DataManager.Instance().sectionCQuestion = db.getQuestionCsByYear(YEAR, Cet4DBHelper.TABLE_ANSWERC4,
				DataManager.Instance().sectionCtext, DataManager.Instance().sectionAnswerC);
		// The section C explanations for the year.
		DataManager.Instance().explains = db.getExplains(YEAR, Cet4DBHelper.TABLE_EXPLAIN4, 3);
		Intent intent = new Intent(main, SectionCactivity.class).putExtra("examtime", YEAR).putExtra("section", "C")
				.putExtra("testFlag", "test");
		// Kept as a controller so a test can pause and resume the screen.
		screen = Robolectric.buildActivity(SectionCactivity.class, intent).setup();
		sc = screen.get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void shareToQQ() throws Exception {
		sc.findViewById(R.id.iv_share).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.util_share_grid)).performItemClick(null, 0, 0);
		// Waits for the server's reply toast to the share.
		AppHost.idle(2000);
	}

	private static void run(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void opensAndPlaysTheFirstPassWithTheSentenceBeingSpokenHighlighted() {
		// 11 s into the first pass.
		run(11);
		assertEquals("第1遍", ((TextView) sc.findViewById(R.id.textViewTimeLoop)).getText().toString());
		// The total time reads 00:20, from the 20000 ms MediaInfo.
		assertTrue(((TextView) sc.findViewById(R.id.textViewTimeShow)).getText().toString().endsWith("/00:20"));
		// sentences start at 0, 5, 10 and 15 s: the third is spoken at 11 s
		assertEquals(3, ((SubtitleSynView) sc.findViewById(R.id.subtitleSynView)).GetCurParagraph());
	}

	@Test
	public void theScreenHoldsOneTabRowAndOneAnswerSheet() {
		List<String> shown = new ArrayList<String>();
		// Collects every text under the decor view; each label appearing once means the tab row
		// and answer sheet are built once.
		AppHost.texts(sc.getWindow().getDecorView(), shown);
		assertEquals(1, Collections.frequency(shown, "Analysis"));
		assertEquals(1, Collections.frequency(shown, "Answer sheet"));
	}

	@Test
	public void withoutItsAudioTheScreenIsLeftAndTheNextStartSendsItsStudyRecord() throws Exception {
		// Removes the unpacked audio, then builds a second screen from the same intent, which
		// finds no file.
		AppHost.delete(new File(Environment.getExternalStorageDirectory() + "/cet4/audio/" + YEAR));
		SectionCactivity bare = Robolectric.buildActivity(SectionCactivity.class, sc.getIntent()).setup().get();
		run(1);
		assertEquals("当前音频文件不存在！", ShadowToast.getTextOfLatestToast());
		bare.findViewById(R.id.btnAnalys).performClick(); // saves the study record, sent 1.5 s later
		bare.onBackPressed();
		AppHost.launch();
		// Launching again sends the saved study record: LessonId is the year, and the local upload
		// queue is empty.
		assertEquals(YEAR, server.studyRecords().get(0).get("LessonId"));
		assertTrue(new Cet4DBHelper(bare).getWillUploadStudyRecord().isEmpty());
	}

	@Test
	public void aPauseSendsItsOwnIntervalThoughPlayResumesBeforeTheUpload() throws Exception {
		run(1);
		// run(1) moves only the looper clock; the real sleep makes the interval a full wall-clock
		// second.
		Thread.sleep(1100); // the times are wall-clock seconds
		sc.findViewById(R.id.buttonPlay).performClick(); // pause: saved, sent 1.5 s later
		sc.findViewById(R.id.buttonPlay).performClick(); // resume: a new interval begins
		AppHost.idle(3000);
		// Only the paused interval has reached the server after 3 s; the resumed one is still
		// open.
		assertEquals(1, server.studyRecords().size());
		assertTrue(new Cet4DBHelper(sc).getWillUploadStudyRecord().isEmpty()); // the saved interval was marked sent
	}

	@Test
	public void typedAnswersAreMarkedSavedAndSentToTheStandIn() throws Exception {
		EditText input = (EditText) sc.findViewById(R.id.editTextAnswerInput);
		sc.findViewById(R.id.btnAnalys).performClick();
		// Question 7 gets house; btnBottomRight moves on to the next question.
		input.setText("house");
		sc.findViewById(R.id.btnBottomRight).performClick();
		run(1);
		sc.findViewById(R.id.btnBottomRight).performClick(); // 8 stays empty
		run(1);
		input.setText("they miss talking to colleagues"); // 9: its key words in order
		sc.findViewById(R.id.sheet_CarryOutAnAssignment_btn).performClick();
		AppHost.idle(3000);

		String sent = server.testRecords().toString();
		assertTrue(sent, sent.contains("\"TestNumber\":7,\"UserAnswer\":\"house\",\"RightAnswer\":\"home\",\"AnswerResult\":0"));
		assertTrue(sent, sent.contains("\"TestNumber\":8,\"UserAnswer\":\"\",\"RightAnswer\":\"travelling\",\"AnswerResult\":0"));
		// The answer for 9 is sent ending in colleague, without the s, and one record has
		// AnswerResult 1: 9 counts as right.
		assertTrue(sent, sent.contains("\"TestNumber\":9,\"UserAnswer\":\"they miss talking to colleague\""));
		assertTrue(sent, sent.contains("\"AnswerResult\":1"));
		// Reads TestRecord straight from the database file as number=result/uploaded per question,
		// joined by commas.
		Cursor saved = SQLiteDatabase.openOrCreateDatabase(InitCetDB.DB_PATH + "/" + InitCetDB.DB_NAME, null)
				.rawQuery("select group_concat(TestNumber || '=' || AnswerResult || '/' || IsUpload) from TestRecord", null);
		saved.moveToFirst();
		assertEquals("7=0/1,8=0/1,9=1/1", saved.getString(0)); // saved, then marked uploaded
		// One right of three gives 33.
		assertEquals(33, new DBOpenHelper(sc).getScores().get(0).Score); // 1 of 3 right
		assertEquals(YEAR, server.studyRecords().get(0).get("LessonId")); // the pass stopped for answering
	}

	@Test
	public void anUnknownWordSaysSoAndALookedUpWordShowsAndSavingItAsksForLoginFirst() throws Exception {
		((SubtitleSynView) sc.findViewById(R.id.subtitleSynView)).selectTextEvent("waiter");
		AppHost.idle(2000);
		assertEquals("未找到单词释义！", ShadowToast.getTextOfLatestToast());
		// Not found: the word panel stays shut.
		assertEquals(View.GONE, sc.findViewById(R.id.linearLayout_interpertatior).getVisibility());
		((SubtitleSynView) sc.findViewById(R.id.subtitleSynView)).selectTextEvent("journey");
		AppHost.idle(2000);
		assertEquals(View.VISIBLE, sc.findViewById(R.id.linearLayout_interpertatior).getVisibility());
		assertEquals("n. an act of travelling from one place to another", ((TextView) sc.findViewById(R.id.word_def)).getText().toString());

		sc.findViewById(R.id.add_word_translate).performClick();
		// Logged out, adding the word shows the no-login toast and starts LoginActivity.
		assertEquals(sc.getString(R.string.play_no_login), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(sc).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void afterLoggingInFromTheAnswerSheetASharedQuestionEarnsCreditFromTheStandIn() throws Exception {
		TextView name = (TextView) sc.findViewById(R.id.sheet_userName_textView);
		// Tapping the user name on the answer sheet opens the login screen, taken with
		// AppHost.next.
		name.performClick();
		Activity login = AppHost.next(sc);
		((EditText) login.findViewById(R.id.login_username)).setText("demo");
		((EditText) login.findViewById(R.id.login_password)).setText("demo123");
		login.findViewById(R.id.login_btn).performClick();
		AppHost.idle(2000);
		assertTrue(login.isFinishing());
		// Pause and resume as on returning, so the sheet shows the logged-in name demo.
		screen.pause().resume(); // back from the login screen
		assertEquals("demo", name.getText().toString());

		shareToQQ();
		// The share first writes a screenshot, tempScreen.png, at the storage root.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "tempScreen.png").length() > 0);
		assertEquals("分享单人成功加5分！您当前总积分:5", ShadowToast.getTextOfLatestToast());
		shareToQQ(); // the stand-in kept the first share
		assertEquals("您已分享过改题目，请换个题目", ShadowToast.getTextOfLatestToast());
	}
}
