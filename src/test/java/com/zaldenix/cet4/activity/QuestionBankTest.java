/*
 * Checks the first tab of the main screen, NewTestTypeActivitity, against a local BackendServer:
 * its list of new-type papers, the download of paper 201606182 through the shared
 * AdvanceDownloadManager, and the buttons that start SectionAactivity. Each test launches the app
 * through AppHost and clicks views in the first row of the tab's year list. start() lines up the
 * storage root with the adapter, clears the audio folder, app data and the manager's maps, and
 * starts the server; stop() undoes the server and the audio. Downloads end off the main thread, so
 * finish() polls the manager's map while idling. The last test opens SelectYearActivity on a
 * database set to version 3.
 */
package com.zaldenix.cet4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.zaldenix.cet4.AppHost;
import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.adapter.SelectYearAdapter;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.manager.AdvanceDownloadManager;
import com.zaldenix.cet4.activity.sqlite.db.InitCetDB;
import com.zaldenix.cet4.activity.sqlite.db.LocalInfoOP;
import com.zaldenix.cet4.activity.sqlite.mode.DownloadFile;
import com.zaldenix.cet4.frame.components.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.BackendServer;

/** The question bank: the first tab's paper list, a paper's download and the choice of section. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {
	/**
	 * The one new-type paper the first tab lists; it keys the manager's maps and the local info
	 * row, and names the audio folder and archive.
	 */
	private static final String PAPER = "201606182";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A process-wide singleton, so its maps outlive each test and are cleared in start() rather
	 * than rebuilt.
	 */
	private final AdvanceDownloadManager manager = AdvanceDownloadManager.getInstance();
	private BackendServer server;

	@Before
	public void start() throws Exception {
		// The adapter keeps the storage root of its first use (a static), the host gives each test
		// a new one: keep them one.
		Field zipPath = SelectYearAdapter.class.getDeclaredField("zipPath");
		zipPath.setAccessible(true);
		// Two getParentFile calls climb from the adapter's stored zip path to the storage root it
		// was built with, so audio() and the adapter point at the same files.
		ShadowEnvironment.setExternalStorageDirectory(new File((String) zipPath.get(null)).getParentFile().getParentFile().toPath());
		// An empty name removes the whole cet4/audio folder, so nothing unpacked by an earlier
		// test is on disk before app data is reset.
		AppHost.delete(audio(""));
		AppHost.resetAppData();
		server = AppHost.startServer();
		// Without clearing, the offline test's isEmpty check and finish()'s lookup would see a
		// paper left by an earlier test.
		manager.mDownloadMap.clear();
		manager.mTaskMap.clear();
	}

	@After
	public void stop() {
		server.stop();
		AppHost.delete(audio(""));
	}

	/**
	 * An empty name gives the cet4/audio folder itself; a paper number gives its unpacked folder,
	 * and with .zip its archive.
	 */
	private File audio(String name) {
		return new File(Environment.getExternalStorageDirectory(), "cet4/audio/" + name);
	}

	private static NewTestTypeActivitity firstTab() throws Exception {
		// MainActivity hosts its tabs in a LocalActivityManager; right after launch the current
		// one is the first tab.
		return (NewTestTypeActivitity) ((MainActivity) AppHost.launch()).getLocalActivityManager().getCurrentActivity();
	}

	private static View row(NewTestTypeActivitity tab, int id) {
		// Child 0 is the only row, the one for PAPER, as the first test checks.
		return tab.yearlist.getChildAt(0).findViewById(id);
	}

	/** Runs the main looper until the paper's download has ended; returns its file. */
	private DownloadFile finish() throws Exception {
		// 300 rounds of 100 give the download about 30 s to reach a final state; get(PAPER) needs
		// a click to have put the paper in the map first, or the loop throws a
		// NullPointerException.
		for (int i = 0; i < 300; i++) {
			DownloadFile file = manager.mDownloadMap.get(PAPER);
			if (file.downloadState == AdvanceDownloadManager.STATE_DOWNLOADED
					|| file.downloadState == AdvanceDownloadManager.STATE_ERROR) {
				// One more idle lets the row react to the final state before the caller checks its
				// views.
				AppHost.idle(600);
				return file;
			}
			AppHost.idle(100);
		}
		throw new AssertionError("download did not end");
	}

	@Test
	public void firstTabListsTheNewTypePaperAndTheUnpaidVipStaysLocked() throws Exception {
		NewTestTypeActivitity tab = firstTab();
		assertEquals(1, tab.yearlist.getAdapter().getCount());
		assertEquals(PAPER, tab.yearlist.getAdapter().getItem(0));
		// The download icon is still shown, so the paper counts as not yet downloaded.
		assertEquals(View.VISIBLE, row(tab, R.id.iv_download).getVisibility());
		assertFalse(AccountManager.Instace(app).isPaidSubscribers);
	}

	@Test
	public void downloadFetchesUnpacksShowsProgressAndMarksThePaper() throws Exception {
		NewTestTypeActivitity tab = firstTab();
		// fetching tells the test the download reached STATE_DOWNLOADING; go holds the notifying
		// thread there while the progress ring is checked.
		final CountDownLatch fetching = new CountDownLatch(1), go = new CountDownLatch(1);
		AdvanceDownloadManager.DownloadObserver hold = new AdvanceDownloadManager.DownloadObserver() {
			public void notifyDownloadState(DownloadFile info) {
				// Only the DOWNLOADING notice blocks; every other state passes straight through.
				if (info.getDownloadState() == AdvanceDownloadManager.STATE_DOWNLOADING) {
					fetching.countDown();
					try {
						// The 20 s limit frees the download thread even if the test never reaches
						// go.countDown().
						go.await(20, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
			}

			public void notifyDownloadProgress(DownloadFile info) {
			}
		};
		manager.registObserver(hold);
		try {
			row(tab, R.id.iv_download).performClick();
			assertTrue(fetching.await(20, TimeUnit.SECONDS));
			ProgressBar ring = (ProgressBar) row(tab, R.id.iv_cpb);
			// fileSize is read once downloading has begun; the ring gets it as its max through a
			// task posted to the main looper.
			int size = manager.mDownloadMap.get(PAPER).fileSize;
			// Runs queued main-thread tasks one by one, at most 100, until the ring's max matches
			// the size.
			for (int i = 0; i < 100 && ring.getMax() != size; i++) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			assertEquals(View.VISIBLE, ring.getVisibility());
			assertEquals(size, ring.getMax());
		} finally {
			// In finally, so the thread is released and the observer removed even if an assertion
			// above fails; otherwise finish() would wait on a held download.
			go.countDown();
			manager.unRegistObserver(hold);
		}
		DownloadFile file = finish();

		// The whole file arrived: downloadSize equals a fileSize above zero.
		assertTrue(file.fileSize > 0 && file.downloadSize == file.fileSize);
		// Two files inside audio/PAPER show the archive was unpacked there.
		assertTrue(audio(PAPER + "/Q1.mp3").exists() && audio(PAPER + "/4-5.mp3").exists());
		// isdownload is text: "1" after a download, "0" after a failure, as the offline test
		// checks.
		assertEquals("1", new LocalInfoOP(app).findDataByTestY(PAPER).isdownload);
		assertEquals(View.VISIBLE, row(tab, R.id.iv_load_end).getVisibility());
		assertEquals(View.INVISIBLE, row(tab, R.id.iv_download).getVisibility());
	}

	@Test
	public void aDownloadedPaperIsNotFetchedAgain() throws Exception {
		NewTestTypeActivitity tab = firstTab();
		row(tab, R.id.iv_download).performClick();
		finish();
		// With the archive deleted, a second fetch would bring the zip back, which the check below
		// rules out.
		assertTrue(audio(PAPER + ".zip").delete());

		assertEquals(View.INVISIBLE, row(tab, R.id.iv_download).getVisibility());
		// The done icon of a downloaded paper starts SectionAactivity instead of another download.
		row(tab, R.id.iv_load_end).performClick();
		AppHost.idle(1000);
		assertFalse(audio(PAPER + ".zip").exists());
		assertEquals(SectionAactivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineTheCodeSaysSoAndADownloadFromADownServerFails() throws Exception {
		NewTestTypeActivitity tab = firstTab();
		ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = net.getActiveNetworkInfo();
		// No active network: the click shows the offline toast and queues nothing, so the map
		// stays empty.
		shadowOf(net).setActiveNetworkInfo(null);
		row(tab, R.id.iv_download).performClick();
		assertEquals("网络开小差了，请您稍后再试", ShadowToast.getTextOfLatestToast());
		assertTrue(manager.mDownloadMap.isEmpty());

		shadowOf(net).setActiveNetworkInfo(online);
		// Back online but with the server stopped, so the download itself has to fail.
		server.stop();
		AppHost.idle(600);
		row(tab, R.id.iv_download).performClick();
		DownloadFile file = finish();
		assertEquals(AdvanceDownloadManager.STATE_ERROR, file.downloadState);
		// Nothing was received and nothing unpacked, and the paper stays marked "0".
		assertEquals(0, file.downloadSize);
		assertFalse(audio(PAPER + "/Q1.mp3").exists());
		assertEquals("0", new LocalInfoOP(app).findDataByTestY(PAPER).isdownload);
		AppHost.idle(600);
		assertEquals(View.VISIBLE, row(tab, R.id.iv_download).getVisibility()); // it can be tried again
	}

	@Test
	public void choosingASectionOfADownloadedPaperOpensThePracticeScreen() throws Exception {
		NewTestTypeActivitity tab = firstTab();
		// The buttons are tried with only an empty Q1.mp3 in the paper folder, with no download.
		audio(PAPER).mkdirs();
		assertTrue(audio(PAPER + "/Q1.mp3").createNewFile());
		String[] subtitles = { "A", "B", "C" };
		int[] buttons = { R.id.testa, R.id.testb, R.id.testc };
		for (int i = 0; i < 3; i++) {
			AppHost.idle(600);
			// Each button gets only an ACTION_UP at time 0, which is enough to start the screen;
			// the idle before each lets the previous start settle.
			row(tab, buttons[i]).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			Intent intent = shadowOf(app).getNextStartedActivity();
			assertEquals(SectionAactivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(PAPER, intent.getStringExtra("examtime"));
			// All three buttons open section B of the paper; only the subtitle A, B or C tells
			// them apart.
			assertEquals("B", intent.getStringExtra("section"));
			assertEquals("test", intent.getStringExtra("testFlag"));
			assertEquals(subtitles[i], intent.getStringExtra("subtitle"));
			assertTrue(intent.getBooleanExtra("isNewType", false));
		}
		// The clicks also fill DataManager: 7 explanations, and section A answers whose second
		// plays Q7.mp3.
		assertEquals(7, DataManager.Instance().explains.size());
		assertEquals("Q7.mp3", DataManager.Instance().sectionAnswerA.get(1).Sound);
	}

	@Test
	public void selectYearActivityOpensTheSectionsOfAYear() throws Exception {
		// The stored database version is set to 0 and the helper to versions 3 and 4, then the
		// database is opened and closed once before the activity reads it.
		ConfigManager.Instance().putInt("cet_database_version", 0);
		InitCetDB initCetDB = new InitCetDB(app);
		initCetDB.setVersion(3, 4);
		initCetDB.openDatabase(initCetDB.getDBPath()).close();
		SelectYearActivity activity = Robolectric.buildActivity(SelectYearActivity.class).setup().get();
		// Sections A and B share SectionAactivity; C has its own screen.
		String[][] expected = { { "A", "SectionAactivity" }, { "B", "SectionAactivity" }, { "C", "SectionCactivity" } };
		for (int i = 0; i < 3; i++) {
			// Button ids for A, B and C, in the order of expected.
			activity.findViewById(new int[] { R.id.btnSecA, R.id.btnSecB, R.id.btnSecC }[i]).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals("com.zaldenix.cet4.activity." + expected[i][1], intent.getComponent().getClassName());
			assertEquals("2015122", intent.getStringExtra("examtime"));
			assertEquals(expected[i][0], intent.getStringExtra("section"));
			assertEquals("test", intent.getStringExtra("testFlag"));
		}
		// The clicks load 3 section C answers into DataManager as well.
		assertEquals(3, DataManager.Instance().sectionAnswerC.size());
	}
}
