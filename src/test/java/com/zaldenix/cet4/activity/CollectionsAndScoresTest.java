package com.zaldenix.cet4.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.cet4.AppHost;
import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.sqlite.db.DBOpenHelper;
import com.zaldenix.cet4.activity.sqlite.mode.Collection;
import com.zaldenix.cet4.activity.sqlite.mode.Score;
import com.zaldenix.cet4.activity.widget.slidingdrawerpanel.widget.Panel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

/** The "me" tab's collected questions and scores, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsAndScoresTest {

	private BackendServer server;
	private Activity me;
	private DBOpenHelper db;

	@Before
	public void startWithNothingSaved() throws Exception {
		// The server is started before the tab is opened; the @After method stops it whether the
		// test passes or fails.
		server = AppHost.startServer();
		me = AppHost.meTab();
		db = new DBOpenHelper(me);
		// Both tables are emptied so the counts asserted below come only from rows each test
		// writes. The score table is cleared with a null where-clause, which deletes every row.
		db.deleteCollects();
		db.getWritableDatabase().delete("score", null, null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Saves one collected question of paper 201306: type picks the section, and the first test
	 * shows type 2 listed under section B; number is the question number.
	 */
	private void collect(int type, int number) {
		Collection c = new Collection();
		c.TestTime = "201306";
		c.TestType = type;
		c.Number = number;
		c.AddTime = "0";
		db.insertCollection(c);
	}

	/**
	 * Clicks the view with id item on the screen from, and returns the screen that click started,
	 * as AppHost.next gives it.
	 */
	private Activity open(Activity from, int item) throws Exception {
		from.findViewById(item).performClick();
		return AppHost.next(from);
	}

	@Test
	public void collectedQuestionsAreListedBySectionOpenAndDelete() throws Exception {
		// One collection of type 1 and two of type 2, so the section B list below holds only the
		// two type-2 rows, with question 5 in row 0.
		collect(1, 3);
		collect(2, 5);
		collect(2, 6);
		Activity list = open(open(me, R.id.relayout_collect), R.id.collect_section_b);
		ListView view = (ListView) list.findViewById(R.id.listViewCollect);
		assertEquals(2, view.getAdapter().getCount());
		assertEquals("201306 Section B 5", ((TextView) view.getAdapter().getView(0, null, view)
				.findViewById(R.id.collect_text)).getText().toString());

		// Outside edit mode a row click opens that question for practice. The intent names
		// SectionAactivity even for section B and carries the section letter, paper 201306 as both
		// examtime and year, question 5 as a string, and the collection flag.
		view.performItemClick(null, 0, 0);
		Intent practice = shadowOf(list).getNextStartedActivity();
		assertEquals(SectionAactivity.class.getName(), practice.getComponent().getClassName());
		assertEquals("B", practice.getStringExtra("section"));
		assertEquals("201306", practice.getStringExtra("examtime"));
		assertEquals("201306", practice.getStringExtra("year"));
		assertEquals("5", practice.getStringExtra("TestNumber"));
		assertEquals("collection", practice.getStringExtra("testFlag"));

		// In edit mode the same row click selects row 0 instead of opening it, and buttonDel
		// removes it. One row is left, the remaining type-2 row is question 6, and the type-1 row
		// is untouched.
		list.findViewById(R.id.btn_edit).performClick();
		view.performItemClick(null, 0, 0);
		list.findViewById(R.id.buttonDel).performClick();
		assertEquals(1, view.getAdapter().getCount());
		assertEquals(6, db.getCollectionsByType("2").get(0).Number);
		assertEquals(1, db.getCollectionsByType("1").size());
	}

	@Test
	public void theScoresScreenListsSavedScoresAndTheirAveragesPerSection() throws Exception {
		// Each pair is {type, score}. Entry i gets test time 2013年0(6+i)月 and add time
		// 2016-06-0(i+1), so row 2 reads 2013年08月, SectionB, 90%, 2016-06-03.
		int[][] saved = { { 1, 70 }, { 1, 85 }, { 2, 90 } };
		for (int i = 0; i < saved.length; i++) {
			Score s = new Score();
			s.TestTime = "2013年0" + (6 + i) + "月";
			s.TestType = saved[i][0];
			s.Score = saved[i][1];
			s.AddTime = "2016-06-0" + (i + 1);
			db.insertScore(s);
		}
		Activity scores = open(me, R.id.relayout_score);
		ListAdapter list = ((ListView) scores.findViewById(R.id.listview_count_score)).getAdapter();
		assertEquals(3, list.getCount());
		assertEquals("[2013年08月, SectionB, 90%, 2016-06-03]", rowTexts(list, 2));
		// Section A averages (70 + 85) / 2 = 77.5, shown as 77%, so the fraction is dropped. B has
		// only its 90, and C has no rows and shows 0%.
		assertEquals("77%", text(scores, R.id.AvgSecAScore));
		assertEquals("90%", text(scores, R.id.AvgSecBScore));
		assertEquals("0%", text(scores, R.id.AvgSecCScore));
	}

	@Test
	public void aNewTypePapersSectionsKeepTheirOwnCollectionsAndScores() throws Exception {
		// Every media source reports a 30000 ms duration with no preparation delay, so the paper's
		// audio can be prepared inside the test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // the paper's audio
		MainActivity main = (MainActivity) AppHost.launch();
		// Row 0 of the first tab's year list holds one ring per section. Each ring gets a lone
		// ACTION_UP at (0, 0), which is enough to start its section screen, as the next line
		// expects.
		View row = ((NewTestTypeActivitity) main.getLocalActivityManager().getCurrentActivity()).yearlist.getChildAt(0);
		for (int ring : new int[] { R.id.testa, R.id.testb, R.id.testc }) {
			row.findViewById(ring).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			Activity section = AppHost.next(main);
			ViewPager pager = (ViewPager) section.findViewById(R.id.viewpager_questions);
			pager.setCurrentItem(1); // questions 2, 5 and 7
			// Collects the question on the current page, page 1.
			section.findViewById(R.id.buttonCollect).performClick();
			// The loop body runs only for ring C. It scans the pager's laid-out children for the
			// one whose number reads 7 and picks answer B there.
			for (int i = 0; ring == R.id.testc && i < pager.getChildCount(); i++) { // 7: B, right
				if (text(pager.getChildAt(i), R.id.questionnum).equals("7")) {
					pager.getChildAt(i).findViewById(R.id.relativeLayoutB).performClick();
				}
			}
			((Panel) section.findViewById(R.id.topPanel)).setOpen(true, false);
			// Submits the section from the answer sheet in the opened top panel; each of the three
			// passes adds one score row.
			section.findViewById(R.id.sheet_CarryOutAnAssignment_btn).performClick();
			// Idles a second between sections before the next ring is touched.
			AppHost.idle(1000); // exit from the fast-click guard
		}
		main.findViewById(R.id.me).performClick();
		// The me tab runs inside MainActivity's local activity manager, so it is fetched from
		// there after the tab click instead of through AppHost.meTab.
		me = main.getLocalActivityManager().getCurrentActivity();
		Activity collections = open(me, R.id.relayout_collect), list = null;
		for (int section : new int[] { R.id.collect_section_a, R.id.collect_section_b, R.id.collect_section_c }) {
			list = open(collections, section);
			// Each section list holds exactly the one question collected in its pass above.
			assertEquals(1, ((ListView) list.findViewById(R.id.listViewCollect)).getAdapter().getCount());
		}
		((ListView) list.findViewById(R.id.listViewCollect)).performItemClick(null, 0, 0); // list C
		// Opening list C's only row lands the pager on page 1, the page the question was collected
		// from.
		assertEquals(1, ((ViewPager) AppHost.next(list).findViewById(R.id.viewpager_questions)).getCurrentItem());

		Activity scores = open(me, R.id.relayout_score);
		// Three score rows, one per submitted section. Only C had an answer, a right one, which
		// gives 50% there and 0% for A and B.
		assertEquals(3, ((ListView) scores.findViewById(R.id.listview_count_score)).getAdapter().getCount());
		assertEquals("[0%, 0%, 50%]", "[" + text(scores, R.id.AvgSecAScore) + ", " + text(scores, R.id.AvgSecBScore)
				+ ", " + text(scores, R.id.AvgSecCScore) + "]");
	}

	@Test
	public void withNothingSavedBothScreensShowTheirEmptyState() throws Exception {
		// Section A with no collections at all; pressing edit on the empty list shows a toast
		// saying there is nothing collected.
		Activity list = open(open(me, R.id.relayout_collect), R.id.collect_section_a);
		assertEquals(0, ((ListView) list.findViewById(R.id.listViewCollect)).getAdapter().getCount());
		list.findViewById(R.id.btn_edit).performClick();
		assertEquals("当前没有收藏项!", ShadowToast.getTextOfLatestToast());

		Activity scores = open(me, R.id.relayout_score);
		assertEquals(0, ((ListView) scores.findViewById(R.id.listview_count_score)).getAdapter().getCount());
		// With no score rows each average still shows 0%.
		for (int id : new int[] { R.id.AvgSecAScore, R.id.AvgSecBScore, R.id.AvgSecCScore }) {
			assertEquals("0%", text(scores, id));
		}
	}

	/**
	 * Looks the id up from the window's decor view, so any view of the activity can be read.
	 */
	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Gathers the texts of the row view built for that position, in the order AppHost.texts gives
	 * them, as a list string such as [2013年08月, SectionB, 90%, 2016-06-03].
	 */
	private static String rowTexts(ListAdapter adapter, int position) {
		List<String> texts = new ArrayList<String>();
		AppHost.texts(adapter.getView(position, null, null), texts);
		return texts.toString();
	}
}
