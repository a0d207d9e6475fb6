package com.zaldenix.cet4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.AppHost;
import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.protocol.blog.AutoNoticeService;
import com.zaldenix.cet4.activity.sqlite.db.InitCetDB;
import com.zaldenix.cet4.activity.sqlite.db.LocalInfoOP;
import com.zaldenix.cet4.activity.sqlite.mode.LocalInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.BackendServer;

/** Each item of the "me" tab (MoreActivity) against the back-end stand-in, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	private BackendServer server;

	@Before
	public void startServer() {
		server = AppHost.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Clicks an item of the tab and returns the screen that click started.
	 */
	private static Activity open(Activity me, int item) throws Exception {
		me.findViewById(item).performClick();
		return AppHost.next(me);
	}

	private static void logIn(Context context) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		AccountManager.Instace(context).login("demo", "demo123", ok -> done.countDown());
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}

	private static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		AppHost.texts(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	@Test
	public void aboutHelpWebPagesAndSharingOpen() throws Exception {
		Activity me = AppHost.meTab();
		// The about screen shows the app's version, 3.7.1124.
		assertTrue(texts(open(me, R.id.relativeLayoutAbout)).contains("版本 3.7.1124"));

		Activity help = open(me, R.id.relativeLayoutHelp);
		// Skipping the help screen finishes it without starting any other screen.
		help.findViewById(R.id.button_skip).performClick();
		assertTrue(help.isFinishing());
		assertNull(shadowOf(help).getNextStartedActivity());

		logIn(me);
		Activity web = open(me, R.id.relayout_integration);
		assertTrue(texts(web).contains(me.getString(R.string.integral_record)));
		// The credits page loads the record list for the logged-in user's id.
		assertEquals("http://api.vendor.example/credits/useractionrecordList.jsp?uid=" + AccountManager.Instace(me).userId,
				shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

		me.findViewById(R.id.relayout_share).performClick();
		Intent chooser = shadowOf(me).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing opens a chooser that wraps an ACTION_SEND intent.
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void feedbackIsKeptByTheServerAndAnEmptyOneOrABadAddressIsRefused() throws Exception {
		Activity feedback = open(AppHost.meTab(), R.id.relativeLayoutResponse);
		// Forced logged-out, so the feedback is sent without an account.
		AccountManager.Instace(feedback).loginStatus = AccountManager.LOGIN_STATUS_UNLOGIN;
		EditText email = (EditText) feedback.findViewById(R.id.editTextContact);
		EditText content = (EditText) feedback.findViewById(R.id.editTextFeedback);
		email.setText("reader@mail.test");
		// With the content empty, the content prompt shows even though the address is one accepted
		// below.
		feedback.findViewById(R.id.butttonSubmit).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		content.setText("Audio of 201306 stops early");
		// An address at mail.example is refused with the address prompt, while the mail.test
		// address below goes through.
		email.setText("reader@mail.example");
		feedback.findViewById(R.id.butttonSubmit).performClick();
		assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());

		email.setText("reader@mail.test");
		feedback.findViewById(R.id.butttonSubmit).performClick();
		// Waits for the screen to finish; the server then holds exactly one feedback.
		AppHost.idleUntil(feedback::isFinishing);
		assertEquals(1, server.feedback().size());
		// The stored text is the content with its spaces gone, followed directly by
		// appversion:[3.7.1124].
		assertTrue(server.feedback().get(0).startsWith("Audioof201306stopsearlyappversion:[3.7.1124]"));
		assertEquals(feedback.getString(R.string.submit_feedback_tip), ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void aDiscountCodeIsFetchedForALoggedInUser() throws Exception {
		// Set up directly rather than from the me tab, then logged in so the code request has a
		// user.
		GetXDFCodeActivity codes = Robolectric.setupActivity(GetXDFCodeActivity.class);
		logIn(codes);
		codes.findViewById(R.id.get10).performClick();
		TextView code10 = (TextView) codes.findViewById(R.id.code10);
		// The code arrives asynchronously, so the test waits until the text view is filled.
		AppHost.idleUntil(() -> code10.length() > 0);
		assertEquals("CET10-3F7K", code10.getText().toString());

		server.stop();
		codes.findViewById(R.id.get30).performClick();
		AppHost.idle(1500);
		// With the server stopped, the request for the 30 code fails.
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // a failed request closes the waiting dialog
	}

	@Test
	public void deletingADownloadedPaperOrCourseRemovesItsFiles() throws Exception {
		Activity me = AppHost.meTab();
		// Both roots are deleted first, so only the files made here exist.
		AppHost.delete(new File(DelDataActivity.AUDIO_PATH));
		AppHost.delete(new File(Constant.envir + "res"));
		LocalInfo downloaded = new LocalInfo();
		downloaded.testYear = "201306";
		downloaded.isdownload = "1";
		// Marks paper 201306 as downloaded, so it is listed on the delete screen.
		new LocalInfoOP(me).saveData(downloaded);
		File paper = new File(DelDataActivity.AUDIO_PATH, "201306");
		File zip = new File(DelDataActivity.AUDIO_PATH, "201306.zip");
		File course = new File(Constant.envir + "res/12");
		// Each folder gets one mp3 file, so a folder that is not empty has to be removed.
		for (File dir : new File[] { paper, course }) {
			dir.mkdirs();
			new File(dir, "1.mp3").createNewFile();
		}
		zip.createNewFile();

		deleteFirstRow(open(me, R.id.relayout_deldata));
		assertFalse(paper.exists());
		assertFalse(zip.exists());
		// Deleting the paper removes its folder and its zip, and flags its row as not downloaded.
		assertEquals("0", new LocalInfoOP(me).findDataByTestY("201306").isdownload);

		deleteFirstRow(open(me, R.id.relayout_delcourse));
		assertFalse(course.exists());
	}

	/**
	 * Expects one row, clicks it, confirms with the dialog's positive button, then expects the
	 * list to be empty.
	 */
	private static void deleteFirstRow(Activity screen) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.del_data_list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(200);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void cleaningTheCacheRemovesCourseFilesAndRows() throws Exception {
		Activity me = AppHost.meTab();
		File lesson = new File(Constant.envir + "res/12/1.mp3");
		lesson.getParentFile().mkdirs();
		lesson.createNewFile();
		// Opens the app's database directly, read-write since flags are 0, and adds a teacher row
		// for the cleanup to remove.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(InitCetDB.DB_PATH + "/" + InitCetDB.DB_NAME, null, 0);
		db.execSQL("insert into Teachers (tid, tname) values (1, 'Li')");

		me.findViewById(R.id.relayout_cleanbuffer).performClick();
		// Waits until the Teachers table is empty; by then the course files' root folder must be
		// gone too.
		AppHost.idleUntil(() -> DatabaseUtils.queryNumEntries(db, "Teachers") == 0);
		db.close();
		assertFalse(new File(Constant.envir + "res").exists());
	}

	@Test
	public void theNoticesSwitchStartsAndStopsTheNoticeService() throws Exception {
		Activity me = AppHost.meTab();
		CheckBox notices = (CheckBox) me.findViewById(R.id.checkBox_AutoNotice);
		AlarmManager alarms = (AlarmManager) me.getSystemService(Context.ALARM_SERVICE);
		// The switch starts on. Turning it off leaves no alarm scheduled, and turning it on again
		// schedules one for AutoNoticeService.
		assertTrue(notices.isChecked());
		notices.performClick();
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		notices.performClick();
		Intent service = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(AutoNoticeService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void theUpdateCheckOffersANewerVersionDownloadsAndOpensItOrSaysUpToDate() throws Exception {
		// Storage is reported as mounted before launch, since the downloaded package is checked as
		// a file below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity main = AppHost.launch();
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("3.8.0"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);

		main.findViewById(R.id.me).performClick();
		AppHost.idle(500);
		Activity me = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		me.findViewById(R.id.RelativeLayoutAppUpdate).performClick();
		// The update item opens a new dialog, told apart from the launch offer by identity, again
		// offering 3.8.0.
		AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
		assertNotSame(offer, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("3.8.0"));
		try (ServerSocket silent = new ServerSocket(0)) { // takes the connection, never answers
			// While the proxy points at the silent socket, accepting the update gets no reply and
			// ends with the about_error toast.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			String failed = me.getString(R.string.about_error);
			AppHost.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(failed, ShadowToast.getTextOfLatestToast());
		}
		System.setProperty("http.proxyPort", String.valueOf(server.port()));

		server.versionCode = 50;
		int toasts = ShadowToast.shownToastCount();
		me.findViewById(R.id.RelativeLayoutAppUpdate).performClick();
		AppHost.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(me.getString(R.string.about_update_isnew), ShadowToast.getTextOfLatestToast());
	}
}
