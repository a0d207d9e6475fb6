/*
 * Checks listening practice for sections A and B: year paper 2015122 in SectionAactivity and
 * new-type paper 201606182 in NewSectionAactivity, each opened the way the question bank opens it,
 * by filling DataManager from Cet4DBHelper and passing the same intent extras. Playback runs on
 * ShadowMediaPlayer: sound() registers each source, and a create listener records every player so
 * a test can find one by its path. Answers, word look-ups, collections and shares are checked
 * against the local BackendServer's records, the app databases, colours and toasts. start() resets
 * app data and the sound folder, starts the server and launches the app logged out. Work ends on
 * the main looper, so helpers idle it in fixed steps.
 */
package com.zaldenix.cet4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.AppHost;
import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.sqlite.db.Cet4DBHelper;
import com.zaldenix.cet4.activity.sqlite.db.DBOpenHelper;
import com.zaldenix.cet4.activity.sqlite.mode.Collection;
import com.zaldenix.cet4.activity.sqlite.op.WordOp;
import com.zaldenix.cet4.activity.view.ConfirmDialog;
import com.zaldenix.cet4.activity.widget.slidingdrawerpanel.widget.Panel;
import com.zaldenix.cet4.activity.widget.subtitle.SubtitleSynView;
import com.zaldenix.cet4.activity.widget.subtitle.TextPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.BackendServer;

/** Listening practice, sections A and B: year papers in SectionAactivity, new-type ones in NewSectionAactivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measuring: a touch lands on a word
public class SectionABPracticeTest {
	/**
	 * Paper numbers for the two screens; they also name the audio folders and the paths under the
	 * sound URL.
	 */
	private static final String YEAR = "2015122", NEW = "201606182";
	private BackendServer server;
	/**
	 * Filled by the create listener set in start(), in creation order, for every player the
	 * screens make.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void start() throws Exception {
		AppHost.resetAppData();
		DelDataActivity.deleteAll(new File(Constant.localSoundDir)); // a static: one folder for all tests
		server = AppHost.startServer();
		// Logged out from the start, so the login and VIP gates are hit until logIn() runs.
		AccountManager.Instace(RuntimeEnvironment.getApplication()).loginStatus = AccountManager.LOGIN_STATUS_UNLOGIN;
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		AppHost.launch();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Audio the player can load (ShadowMediaPlayer): a file of the downloaded paper, or an address. */
	private static String sound(String path, boolean file) throws Exception {
		// For a downloaded paper an empty file is written first so it exists on disk; a streamed
		// source only gets its URL registered.
		if (file) {
			new File(path).getParentFile().mkdirs();
			new FileOutputStream(path).close();
		}
		// ShadowMediaPlayer can load only sources with MediaInfo: each here lasts 30000 ms and
		// prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(30000, 0));
		return path;
	}

	/** The year paper not downloaded: its sounds come from the address. */
	private static void streamYear() throws Exception {
		for (String name : new String[] { "1.mp3", "2.mp3", "3-4.mp3" }) {
			// The three sound files of the year paper, each registered under the base URL.
			sound(Constant.soundBaseUrl + YEAR + "/" + name, false);
		}
	}

	private ShadowMediaPlayer player(String path) {
		for (ShadowMediaPlayer p : players) {
			// Matches on the data source; if no player got that path, for instance because the
			// screen chose the other source, it throws.
			if (DataSource.toDataSource(path).equals(p.getDataSource())) {
				return p;
			}
		}
		throw new AssertionError("nothing plays " + path);
	}

	private static void play(long seconds) {
		// Moves the main looper clock on by that many seconds and runs what falls due, so playback
		// time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Runs the main looper until done, for at most 20 s. */
	private static void until(BooleanSupplier done) throws Exception {
		// 400 steps of 50 make the 20 s; it returns even if done never holds, so callers assert
		// afterwards.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			AppHost.idle(50);
		}
	}

	private static void logIn() throws Exception {
		// Credentials the local server accepts; the login finishes later, hence the wait on
		// checkUserLogin.
		AccountManager.Instace(RuntimeEnvironment.getApplication()).login("demo", "demo123", null);
		until(() -> AccountManager.Instace(RuntimeEnvironment.getApplication()).checkUserLogin());
	}

	/** As SelectYearAdapter/ChooseTypeDialog open section A of a year paper. */
	private static SectionAactivity openYearSectionA() {
		Cet4DBHelper db = new Cet4DBHelper(RuntimeEnvironment.getApplication());
		// The screen reads its answers, explanations and text from DataManager, so they are loaded
		// before it starts.
		DataManager.Instance().sectionAnswerA = db.getSectionAByYear(YEAR, Cet4DBHelper.TABLE_ANSWERA4);
		DataManager.Instance().explains = db.getExplains(YEAR, Cet4DBHelper.TABLE_EXPLAIN4, 1);
		DataManager.Instance().sectionAtext = db.getTextsByYear(YEAR, Cet4DBHelper.TABLE_TEXTA4, 0);
		return open(SectionAactivity.class, YEAR, "A", false);
	}

	/** As NewSelectYearAdpater opens section A of a new-type paper. */
	private static NewSectionAactivity openNewTypeSectionA() {
		Cet4DBHelper db = new Cet4DBHelper(RuntimeEnvironment.getApplication());
		// Same loading as openYearSectionA but from the new-type tables.
		DataManager.Instance().sectionAnswerA = db.getSectionAByYear(NEW, Cet4DBHelper.NEWTYPE_TABLE_ANSWERA);
		DataManager.Instance().explains = db.getExplains(NEW, Cet4DBHelper.NEWTYPE_TABLE_EXPLAIN, 2);
		DataManager.Instance().sectionAtext = db.getTextsByYear(NEW, Cet4DBHelper.NEWTYPE_TABLE_TEXTA, 0);
		return open(NewSectionAactivity.class, NEW, "A", true);
	}

	private static <T extends Activity> T open(Class<T> screen, String paper, String section, boolean newType) {
		// The five extras the question bank passes; subtitle repeats the section letter.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("examtime", paper)
				.putExtra("section", section).putExtra("testFlag", "test").putExtra("subtitle", section)
				.putExtra("isNewType", newType);
		// setup() takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static View find(View v, Predicate<View> p) {
		// Depth-first, parent before children; returns the first match or null.
		if (p.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), p);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View text(View root, String text) {
		// Only shown text views count, so a text in a hidden view or one under a hidden parent is
		// skipped.
		return find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text));
	}

	/** The shown list row holding that text (new-type questions and text). */
	private static View row(Activity a, String text) {
		// A direct child of a RecyclerView, that is a list row, holding the text anywhere inside.
		return find(a.getWindow().getDecorView(), v -> v.getParent() instanceof RecyclerView && text(v, text) != null);
	}

	/** Year paper: the pager page of that question, then its option A..D (0..3). */
	private static void choose(SectionAactivity a, int number, int option) throws Exception {
		ViewGroup pager = a.findViewById(R.id.viewpager_questions);
		((ViewPager) pager).setCurrentItem(number - 1);
		AppHost.idle(300);
		// The pager can hold more than one page, so the right page is its direct child that shows
		// the question number.
		View page = find(pager, v -> v.getParent() == pager && text(v, "" + number) != null);
		// Option 0..3 picks the layout for A..D.
		page.findViewById(new int[] { R.id.relativeLayoutA, R.id.relativeLayoutB, R.id.relativeLayoutC,
				R.id.relativeLayoutD }[option]).performClick();
	}

	/** The share button, then the first target of the share dialog (QQ). */
	private static void share(Activity a) throws Exception {
		a.findViewById(R.id.iv_share).performClick();
		GridView targets = ShadowDialog.getLatestDialog().findViewById(R.id.util_share_grid);
		// The toast before the share; the wait ends once a different toast is the latest, that is,
		// once the server's reply is shown.
		String before = ShadowToast.getTextOfLatestToast();
		targets.performItemClick(null, 0, 0);
		until(() -> !java.util.Objects.equals(before, ShadowToast.getTextOfLatestToast()));
	}

	/** New-type: scrolls the page of question 1 to its footer (list row 3) and taps it. */
	private static void footer(Activity a, String label) {
		// Question 1's row leads to its RecyclerView; row 3 is the footer, so scrolling binds it
		// and idling lays it out before the label is searched and tapped.
		RecyclerView list = (RecyclerView) row(a, "第1题").getParent();
		list.scrollToPosition(3);
		shadowOf(Looper.getMainLooper()).idle();
		text(list, label).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** The test records the stand-in gets after it held before. */
	private String uploaded(int before) throws Exception {
		// Index before is the first record posted after the count was taken.
		until(() -> server.testRecords().size() > before);
		return server.testRecords().get(before);
	}

	private static int color(View v) {
		return ((TextView) v).getCurrentTextColor();
	}

	/** The segment control's segment 0 (questions) or 1 (text). */
	private static void segment(NewSectionAactivity a, int index) {
		View control = a.findViewById(R.id.segment_control);
		// Segment centres lie at a quarter and three quarters of the width: index 0 gives width/4,
		// index 1 gives 3*width/4.
		float x = control.getWidth() * (index * 2 + 1) / 4f;
		long t = SystemClock.uptimeMillis();
		// A DOWN and UP at one time and point make a tap; y 5 keeps it inside the control.
		control.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		control.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void yearPaperSectionAPlaysItsDownloadedAudioFollowsTheTextScoresAndSavesTheRecord() throws Exception {
		String first = sound(Constant.localSoundDir + YEAR + "/1.mp3", true);
		sound(Constant.localSoundDir + YEAR + "/2.mp3", true);
		sound(Constant.localSoundDir + YEAR + "/3-4.mp3", true);
		SectionAactivity a = openYearSectionA();
		// 7 s into the downloaded file, which plays without a tap, the subtitle view is on
		// paragraph 2.
		play(7);
		assertEquals(ShadowMediaPlayer.State.STARTED, player(first).getState());
		assertEquals(2, ((SubtitleSynView) a.findViewById(R.id.subtitleSynView)).GetCurParagraph());

		// Two right of four questions, one wrong and one open, give the 50 below.
		choose(a, 1, 1); // B, right
		choose(a, 2, 2); // C, wrong (A)
		choose(a, 3, 1); // B, right; 4 left open
		((Panel) a.findViewById(R.id.topPanel)).setOpen(true, false);
		int before = server.testRecords().size();
		a.findViewById(R.id.sheet_CarryOutAnAssignment_btn).performClick();
		String sent = uploaded(before);

		assertEquals(50, new DBOpenHelper(a).getScores().get(0).Score);
		// The upload is JSON; a wrong answer has AnswerResult 0, a right one 100.
		assertTrue(sent, sent.contains("\"TestNumber\":2,\"UserAnswer\":\"C\",\"RightAnswer\":\"A\",\"AnswerResult\":0"));
		assertTrue(sent, sent.contains("\"TestNumber\":3,\"UserAnswer\":\"B\",\"RightAnswer\":\"B\",\"AnswerResult\":100"));
		// The points toast comes from the server's reply to the upload.
		until(() -> "做题成功5分".equals(ShadowToast.getTextOfLatestToast())); // the stand-in's points
		assertEquals("做题成功5分", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newTypePaperThroughNewSectionAStreamsFollowsTheTextAndChecksTheAnswers() throws Exception {
		// Not on disk, so the screen streams; questions 1 and 2 share the single file 1-2.mp3.
		String url = sound(Constant.soundBaseUrl + NEW + "/1-2.mp3", false);
		NewSectionAactivity a = openNewTypeSectionA();
		View root = a.getWindow().getDecorView();
		// Segment 1 shows the text, where the line colours are checked.
		segment(a, 1);
		// This screen plays only after its play button, unlike the year screen.
		a.findViewById(R.id.play_control).performClick();
		play(7);
		assertEquals(ShadowMediaPlayer.State.STARTED, player(url).getState());
		// After 7 s of the 30000 ms source the seek bar is past 20.
		assertTrue(((SeekBar) a.findViewById(R.id.newsectiona_seekbar)).getProgress() > 20);
		int theme = a.getResources().getColor(R.color.theme_color);
		assertEquals(theme, color(text(root, "It has two hundred seats and free internet."))); // question 1's lines, then 2's
		assertEquals(Color.GRAY, color(text(root, "During the exam season the room stays open until midnight.")));
		play(5);
		assertEquals(theme, color(text(root, "During the exam season the room stays open until midnight.")));

		segment(a, 0);
		row(a, "第1题").findViewById(R.id.tv_answerb).performClick(); // right
		row(a, "第2题").findViewById(R.id.tv_answera).performClick(); // wrong (C)
		int before = server.testRecords().size();
		footer(a, "提交答案");
		String sent = uploaded(before);

		// After submission the wrong pick turns red and the right answer, C, shows in the theme
		// colour.
		assertEquals(Color.RED, color(row(a, "第2题").findViewById(R.id.tv_answera)));
		assertEquals(theme, color(row(a, "第2题").findViewById(R.id.tv_answerc)));
		assertTrue(sent, sent.contains("\"TestNumber\":1,\"UserAnswer\":\"B\",\"RightAnswer\":\"B\",\"AnswerResult\":100"));
		assertTrue(sent, sent.contains("\"TestNumber\":2,\"UserAnswer\":\"A\",\"RightAnswer\":\"C\",\"AnswerResult\":0"));
	}

	@Test
	public void aWordLookedUpInAYearPaperIsShownSavedAndSentToTheStandIn() throws Exception {
		// No file on disk, so the year screen streams its sounds from the URL.
		streamYear();
		SectionAactivity a = openYearSectionA();
		logIn();
		((SubtitleSynView) a.findViewById(R.id.subtitleSynView)).selectTextEvent("waiter");
		until(() -> "未找到单词释义！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("未找到单词释义！", ShadowToast.getTextOfLatestToast());
		((SubtitleSynView) a.findViewById(R.id.subtitleSynView)).selectTextEvent("campus");
		until(() -> a.findViewById(R.id.add_word_translate).getVisibility() == View.VISIBLE);
		assertEquals("campus", ((TextView) a.findViewById(R.id.word_key)).getText().toString());
		assertEquals("[ˈkæmpəs]", ((TextView) a.findViewById(R.id.word_pron)).getText().toString());

		a.findViewById(R.id.add_word_translate).performClick();
		String uid = AccountManager.Instace(a).userId;
		// Adding sends the word to the server's word book for this user id and saves it in the
		// local WordOp table.
		until(() -> server.wordBook(uid).contains("campus"));
		assertTrue(server.wordBook(uid).contains("campus"));
		assertEquals("campus", new WordOp(a).findDataByAll().get(0).key);
		AppHost.idle(1000);
		assertEquals(View.GONE, a.findViewById(R.id.linearLayout_interpertatior).getVisibility()); // saved: the panel stays shut
	}

	@Test
	public void aNewTypePaperShowsItsQuestionsAgainWhenTheScreenIsRecreated() {
		NewSectionAactivity a = openNewTypeSectionA();
		// A second screen from the same intent is recreated, so its question rows must be rebuilt
		// on the new instance.
		ActivityController<NewSectionAactivity> screen = Robolectric.buildActivity(NewSectionAactivity.class, a.getIntent()).setup();
		screen.recreate();
		assertNotNull(row(screen.get(), "第1题"));
	}

	@Test
	public void aWordLookedUpInTheTextIsShownAndSavedAfterLogin() throws Exception {
		NewSectionAactivity a = openNewTypeSectionA();
		segment(a, 1);
		TextPage line = (TextPage) text(a.getWindow().getDecorView(), "During the exam season the room stays open until midnight.");
		// The touch point is two characters into season, at that offset's x and 5 px above its
		// line's baseline; padding is added because Layout coordinates leave it out.
		int at = line.getText().toString().indexOf("season") + 2;
		float x = line.getTotalPaddingLeft() + line.getLayout().getPrimaryHorizontal(at);
		float y = line.getTotalPaddingTop() + line.getLayout().getLineBaseline(line.getLayout().getLineForOffset(at)) - 5;
		long t = SystemClock.uptimeMillis();
		// The DOWN is held until the ConfirmDialog shows, which makes it a long press; only then
		// is UP sent.
		line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog); // a long press, then the dictionary's reply
		line.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));

		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("season", ((TextView) dialog.findViewById(R.id.confirm_word_key)).getText().toString());
		assertEquals("n. a part of the year marked by its weather or by an activity",
				((TextView) dialog.findViewById(R.id.confirm_word_def)).getText().toString());
		dialog.findViewById(R.id.confirm_word_save).performClick();
		// Logged out, saving starts LoginActivity instead of saving.
		assertEquals(LoginActivity.class.getName(), started(a));

		logIn();
		// The latest dialog is shown again and its save tapped on the same decor view, this time
		// logged in.
		ShadowDialog.getLatestDialog().show();
		dialog.findViewById(R.id.confirm_word_save).performClick();
		assertEquals("season", new WordOp(a).findDataByAll().get(0).key);
	}

	@Test
	public void aCollectedQuestionAppearsInTheCollectionsAndOpensThereOnThatQuestion() throws Exception {
		streamYear();
		SectionAactivity a = openYearSectionA();
		((ViewPager) a.findViewById(R.id.viewpager_questions)).setCurrentItem(2);
		a.findViewById(R.id.buttonCollect).performClick();
		Collection c = new DBOpenHelper(a).getCollections().get(0);
		// The collection row holds the paper, type "1" and question 3.
		assertEquals(YEAR + " 1 3", c.TestTime + " " + c.TestType + " " + c.Number);

		// CollectionListActivity lists DataManager.collections, so they are loaded first; tapping
		// item 0 opens SectionAactivity on that question.
		DataManager.Instance().collections = new DBOpenHelper(a).getCollectionsByType("1"); // as CollectionABCActivity
		Intent intent = new Intent(a, CollectionListActivity.class).putExtra("type", "1");
		CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class, intent).setup().get();
		((ListView) list.findViewById(R.id.listViewCollect)).performItemClick(null, 0, 0);
		SectionAactivity again = (SectionAactivity) AppHost.next(list);
		// The reopened screen is on page index 2 again, question 3.
		assertEquals(2, ((ViewPager) again.findViewById(R.id.viewpager_questions)).getCurrentItem());
	}

	@Test
	public void sharingAQuestionEarnsCreditFromTheStandIn() throws Exception {
		streamYear();
		logIn();
		share(openYearSectionA());
		// Each share adds 5 to the server's total for the account: 5 after the year screen, 10
		// after the new-type one.
		assertEquals("分享单人成功加5分！您当前总积分:5", ShadowToast.getTextOfLatestToast());
		share(openNewTypeSectionA());
		assertEquals("分享单人成功加5分！您当前总积分:10", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkingWithNoAnswerScoresNothingAndAnalysisStaysBehindLoginAndVip() throws Exception {
		streamYear();
		SectionAactivity a = openYearSectionA();
		((Panel) a.findViewById(R.id.topPanel)).setOpen(true, false);
		int before = server.testRecords().size();
		a.findViewById(R.id.sheet_CarryOutAnAssignment_btn).performClick();
		// With no answers the upload holds an empty datalist and the saved score is 0.
		assertEquals("{\"datalist\":[]}", uploaded(before));
		assertEquals(0, new DBOpenHelper(a).getScores().get(0).Score);
		a.findViewById(R.id.btnAnalys).performClick();
		// Logged out, the analysis button starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), started(a));
		logIn();
		a.findViewById(R.id.btnQuestion).performClick();
		a.findViewById(R.id.btnAnalys).performClick();
		// Logged in but not paid: an alert, and the analysis layout stays hidden.
		assertEquals("查看解析需要升级为VIP！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.GONE, a.findViewById(R.id.relativeLayout_analyze).getVisibility());

		// Logged out again, so the new-type screen's analysis also goes to login.
		AccountManager.Instace(a).loginStatus = AccountManager.LOGIN_STATUS_UNLOGIN;
		NewSectionAactivity n = openNewTypeSectionA();
		before = server.testRecords().size();
		footer(n, "提交答案");
		assertEquals("{\"datalist\":[]}", uploaded(before));
		// Even with nothing chosen, submitting marks question 1's right answer B in the theme
		// colour.
		assertEquals(n.getResources().getColor(R.color.theme_color), color(row(n, "第1题").findViewById(R.id.tv_answerb)));
		footer(n, "查看解析");
		assertEquals(LoginActivity.class.getName(), started(n));
		// The login screen starts instead, and the explanation in question 1's row stays hidden.
		assertEquals(View.GONE, row(n, "第1题").findViewById(R.id.tv_explain).getVisibility());
	}
}
