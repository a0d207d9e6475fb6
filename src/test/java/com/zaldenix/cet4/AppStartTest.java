/*
 * Starts the app as a launcher does, with its HTTP sent to a local BackendServer, and checks the
 * main screen: its five tabs, the screen each tab opens, and a back key that asks before
 * finishing. A second test leaves one test record and one study record pending, starts once with
 * the server unreachable and once reachable, and checks that the records are uploaded only the
 * second time and that missing papers are fetched into the database. Before each test the app's
 * databases are removed and a new server started; after it the server is stopped.
 */
package com.zaldenix.cet4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import com.zaldenix.cet4.activity.BlogListActivityNew;
import com.zaldenix.cet4.activity.DiscoverActivity;
import com.zaldenix.cet4.activity.MainActivity;
import com.zaldenix.cet4.activity.MobClassListForCET6;
import com.zaldenix.cet4.activity.MoreActivity;
import com.zaldenix.cet4.activity.NewTestTypeActivitity;
import com.zaldenix.cet4.activity.sqlite.db.Cet4DBHelper;
import com.zaldenix.cet4.activity.sqlite.db.InitCetDB;
import com.zaldenix.cet4.activity.sqlite.mode.StudyRecordInfo;
import com.zaldenix.cet4.activity.sqlite.mode.TestRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

/**
 * Starts the app as a launcher would, with the back-end stand-in running. Also the README's start
 * command: it prints the texts of the screen that shows and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	/**
	 * A fresh server per test, so records one test uploads are not seen by the next.
	 */
	private BackendServer server;

	@Before
	public void startServer() {
		// Robolectric keeps the databases on disk, so without this earlier runs' pending records
		// would change the counts.
		AppHost.resetAppData();
		server = AppHost.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void launcherStartShowsTheMainScreenWithItsFiveTabs() throws Exception {
		// launch passes the splash and returns the activity it starts, which must be MainActivity.
		Activity main = AppHost.launch();
		assertEquals(MainActivity.class, main.getClass());

		View root = main.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		AppHost.texts(root, texts);
		System.out.println("Screen texts: " + texts);
		// The five tab buttons that must be shown.
		for (int id : new int[] { R.id.questionbank, R.id.microclass, R.id.infomation, R.id.discover, R.id.me }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		// After launch the container already holds the first tab's view.
		assertTrue(((android.view.ViewGroup) main.findViewById(R.id.containerBody)).getChildCount() > 0);
		// Each tab click must swap in the screen class listed beside it in the group's local
		// activity manager.
		assertEquals(NewTestTypeActivitity.class, tab(main, R.id.questionbank));
		assertEquals(MobClassListForCET6.class, tab(main, R.id.microclass));
		assertEquals(BlogListActivityNew.class, tab(main, R.id.infomation));
		assertEquals(DiscoverActivity.class, tab(main, R.id.discover));
		assertEquals(MoreActivity.class, tab(main, R.id.me));
		// Returns to the question bank tab so the picture shows it.
		main.findViewById(R.id.questionbank).performClick();
		AppHost.idle(1000);

		// NATIVE graphics mode makes this drawing produce real pixels, sized to the decor view.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen picture: " + png.getAbsolutePath());

		// A full press, down then up; the first back only opens a dialog.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing()); // the back key asks first
		// Confirming the dialog with its positive button is what finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle(300);
		assertTrue(main.isFinishing());
	}

	/** Clicks a tab and returns the class of the screen the group shows under it. */
	private static Class<?> tab(Activity main, int id) throws Exception {
		main.findViewById(id).performClick();
		// The 300 ms idle lets the group start and show the tab's activity before it is read.
		AppHost.idle(300);
		return ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity().getClass();
	}

	@Test
	public void startUploadsPendingRecordsAndFetchesTheMissingPapers() throws Exception {
		InitCetDB bundled = new InitCetDB(RuntimeEnvironment.getApplication());
		bundled.setVersion(3, 4);
		// Setting the bundled database version and opening it once means the start treats it as
		// already set up.
		bundled.openDatabase(bundled.getDBPath()).close(); // as an earlier start left it
		Cet4DBHelper db = new Cet4DBHelper(RuntimeEnvironment.getApplication());
		// One test record and one study record for uid "0", both waiting to upload.
		TestRecord test = new TestRecord();
		test.uid = "0";
		test.LessonId = "2015122";
		test.TestTime = "2015122";
		test.BeginTime = "2016-06-01 10:00:00";
		test.TestNumber = 3;
		test.UserAnswer = "B";
		test.RightAnswer = "C";
		db.saveTestRecord(test);
		StudyRecordInfo study = new StudyRecordInfo();
		study.uid = "0";
		study.appId = "208";
		study.appName = "cet4";
		study.BeginTime = "2016-06-01 10:00:00";
		study.EndTime = "2016-06-01 10:20:00";
		study.LessonId = "2015122";
		study.Lesson = "cet4";
		study.TestNumber = "1";
		study.EndFlg = "1";
		study.IP = "127.0.0.1";
		study.Device = "phone";
		study.DeviceId = "00:00:00:00:00:00";
		study.updateTime = "2016-06-01 10:20:00";
		db.saveStudyRecord(study);

		// Takes a free port and closes it again, so connections to it are refused.
		int closed;
		try (ServerSocket free = new ServerSocket(0)) {
			closed = free.getLocalPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(closed)); // a start that cannot reach the server
		AppHost.launch();
		AppHost.idle(2000);
		// The failed start leaves both records pending, one each.
		assertEquals(1, db.getWillUploadTestRecord().size());
		assertEquals(1, db.getWillUploadStudyRecord().size());

		// A second start through the real server uploads both and fetches the paper the database
		// lacked.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		AppHost.launch();
		AppHost.idle(2000);

		assertTrue(server.testRecords().toString().contains("2016-06-01 10:00:00"));
		assertEquals(1, server.studyRecords().size());
		assertTrue(db.getWillUploadTestRecord().isEmpty());
		assertTrue(db.getWillUploadStudyRecord().isEmpty());
		assertTrue(db.getYears().contains("2015062"));
		assertEquals(3, db.getSectionCbyYear("2015062", Cet4DBHelper.TABLE_ANSWERC).get(0).Number);
		assertFalse(db.getExplains("2015062", Cet4DBHelper.TABLE_EXPLAIN4, 3).isEmpty());
		// Walks every live thread's stack; a frame from a nested class of MainActivity would mean
		// a request thread started at launch is still running.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) { // each reply's thread has ended
				assertFalse(frame.toString(), frame.getClassName().startsWith(MainActivity.class.getName() + "$"));
			}
		}
	}
}
