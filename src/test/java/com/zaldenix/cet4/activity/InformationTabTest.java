package com.zaldenix.cet4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.cet4.AppHost;
import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.protocol.blog.AlarmReceiver;
import com.zaldenix.cet4.activity.protocol.blog.AutoNoticeService;
import com.zaldenix.cet4.activity.protocol.blog.BlogContent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import standin.BackendServer;

/** The information tab (third tab): the article list, one article and the new-article notice. */
@RunWith(RobolectricTestRunner.class)
public class InformationTabTest {

	private BackendServer server;

	@Before
	public void start() {
		AppHost.resetAppData();
		server = AppHost.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static Activity openTab() throws Exception {
		return AppHost.tab(R.id.infomation, 2000);
	}

	private static ListView list(Activity tab) {
		return (ListView) tab.findViewById(R.id.lv_blogContent);
	}

	private static String subject(Activity tab, int position) {
		// Reads the subject of the BlogContent item at that adapter position, not the text of the
		// visible row.
		return ((BlogContent) list(tab).getAdapter().getItem(position)).subject;
	}

	/** Drags a finger down (dy > 0) or up over the pull-to-refresh view, lets go and waits. */
	private static void pull(Activity tab, int dy) throws InterruptedException {
		drag(tab, dy);
		// Two seconds of idling lets the request started by the release finish and its rows reach
		// the list.
		AppHost.idle(2000);
	}

	private static void drag(Activity tab, int dy) {
		View view = tab.findViewById(R.id.pullToRefreshView);
		// All events are at x 100 and start at half the view's height. With height 800 and dy 400
		// the finger goes 400, 440, 800 and lifts at 800, with events 20 ms apart.
		int y = view.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		int[] moves = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		int[] at = { y, y + dy / 10, y + dy, y + dy };
		for (int i = 0; i < moves.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, moves[i], 100, at[i], 0));
		}
	}

	@Test
	public void tabListsArticlesPullDownReloadsAndPullUpPagesUntilNoMore() throws Exception {
		Activity tab = openTab();
		assertEquals(BlogListActivityNew.class, tab.getClass());
		assertEquals(3, list(tab).getCount());
		assertEquals("A week before the exam", subject(tab, 0));

		for (int i = 1; i <= 20; i++) {
			server.addArticle("News " + i, "Text " + i);
		}
		drag(tab, 400);
		shadowOf(Looper.getMainLooper()).idle(); // the pull asks for page 1
		Thread.sleep(1500); // its reply comes while the main thread, which draws the list, waits
		// Still 3: the reply has not reached the adapter while the main looper is not run.
		assertEquals(3, list(tab).getAdapter().getCount());
		AppHost.idle(2000);
		// After idling, the reload has replaced the three old rows with page 1: 20 rows, News 20
		// first.
		assertEquals(20, list(tab).getCount());
		assertEquals("News 20", subject(tab, 0));

		// Selecting the last row puts the list at its end, where a pull up asks for the next page.
		list(tab).setSelection(19);
		AppHost.idle(500);
		server.addArticle("News 21", "Text 21"); // page 2 now begins with News 1, which page 1 showed
		pull(tab, -400);
		// Articles are now News 21 to News 1, then the three old ones, so page 2 holds News 1 plus
		// those three. 20 + 3 = 23 rows means News 1 was not listed twice, and the last row is the
		// last of the starting articles.
		assertEquals(23, list(tab).getCount());
		assertEquals("Five habits of good listeners", subject(tab, 22));
		// Clicking a row stores its article in DataManager.
		list(tab).performItemClick(null, 20, 20);
		assertEquals(subject(tab, 20), DataManager.Instance().blogContent.subject);

		list(tab).setSelection(22);
		AppHost.idle(500);
		pull(tab, -400);
		// With nothing past the last page, the count stays 23 and a toast says there are no more
		// articles.
		assertEquals(23, list(tab).getCount());
		assertEquals("没有更多文章", ShadowToast.getTextOfLatestToast());

		server.addArticle("News 22", "Text 22"); // the last pull ended, so a pull down reloads
		list(tab).setSelection(0);
		AppHost.idle(500);
		pull(tab, 400);
		assertEquals("News 22", subject(tab, 0));
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(tab); // an article opens over the list, then closes
		instrumentation.callActivityOnResume(tab);
		list(tab).performItemClick(null, 23, 23); // the saved list shows again, row for row
		assertEquals(subject(tab, 23), DataManager.Instance().blogContent.subject);
	}

	@Test
	public void aPullWithAnotherResultOrNoReplyEndsAndAFooterPullsPageIsAskedAgain() throws Exception {
		Activity tab = openTab();
		for (int i = 1; i <= 20; i++) {
			server.addArticle("News " + i, "Text " + i);
		}
		pull(tab, 400);
		list(tab).setSelection(19);
		AppHost.idle(500);
		// A second server on a free local port answers every path with {"result":"0"}.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", exchange -> {
			byte[] body = "{\"result\":\"0\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		other.start();
		System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
		try {
			pull(tab, -400);
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			other.stop(0);
		}
		// The footer shows its pull-up prompt again, so that pull ended. If not, the assertion
		// message lists the footer's texts.
		assertTrue(pullTexts(tab).toString(), pullTexts(tab).contains("上拉加载更多"));
		pull(tab, -400); // page 2 again
		assertEquals(23, list(tab).getCount());

		server.stop();
		list(tab).setSelection(0);
		AppHost.idle(500);
		pull(tab, 400);
		// With the server down, the pull down ends with the network error toast. The header shows
		// its pull-down prompt again, and the latest dialog is not showing.
		assertEquals("网络出现错误，请确认网络情况~", ShadowToast.getTextOfLatestToast());
		assertTrue(pullTexts(tab).contains("下拉刷新"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static List<String> pullTexts(Activity tab) {
		List<String> texts = new ArrayList<String>();
		AppHost.texts(tab.findViewById(R.id.pullToRefreshView), texts);
		return texts;
	}

	@Test
	public void anArticleOpensWithItsText() throws Exception {
		Activity tab = openTab();
		// Row 1 opens its article. The started intent builds BlogActivityNew, which shows that
		// article's subject and body.
		list(tab).performItemClick(null, 1, 1);
		AppHost.idle(500);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity blog = Robolectric.buildActivity(BlogActivityNew.class, next).setup().get();
		assertEquals("How section B is built", ((TextView) blog.findViewById(R.id.blog_subject)).getText().toString());
		assertTrue(((TextView) blog.findViewById(R.id.blog_message)).getText().toString().startsWith("Long conversations"));
	}

	@Test
	public void withTheServerDownTheCachedListShows() throws Exception {
		// The first opening fills the local cache. The second opening, with the server stopped,
		// shows the same three rows from it.
		openTab();
		server.stop();
		Activity tab = openTab();
		assertEquals(3, list(tab).getCount());
		assertEquals("Five habits of good listeners", subject(tab, 2));
	}

	@Test
	public void anAlarmPostsANoticeOnlyForAnArticleTheListHasNotShown() throws Exception {
		Activity tab = openTab();
		NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// With only the three articles the list already showed, the alarm posts nothing.
		alarm();
		assertEquals(0, shadowOf(notices).size());

		for (int i = 1; i <= 20; i++) {
			server.addArticle("News " + i, "Text " + i);
		}
		alarm();
		// After 20 new articles one notice is posted, not twenty, and DataManager holds the
		// newest, News 20.
		assertEquals(1, shadowOf(notices).size());
		assertEquals("News 20", DataManager.Instance().blogContent.subject);

		notices.cancelAll();
		// Paging the list through both pages shows every article, so the next alarm finds nothing
		// unseen and posts no notice.
		pull(tab, 400);
		list(tab).setSelection(19);
		AppHost.idle(500);
		pull(tab, -400);
		assertEquals(23, list(tab).getCount());
		alarm();
		assertEquals(0, shadowOf(notices).size());
	}

	/** What AlarmReceiver's alarm does: starts the notice service. */
	private static void alarm() throws InterruptedException {
		// Creates the service and delivers one start with flags 0 and start id 1, then idles two
		// seconds for its request to finish.
		Robolectric.buildService(AutoNoticeService.class).create().startCommand(0, 1);
		AppHost.idle(2000);
	}

	@Test
	public void onBootTheAlarmReceiverSchedulesTheServiceEveryFifteenMinutes() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// The manifest must list AlarmReceiver first among the receivers for BOOT_COMPLETED; its
		// onReceive is then called directly.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
		assertEquals(AlarmReceiver.class.getName(), receivers.get(0).activityInfo.name);
		new AlarmReceiver().onReceive(app, boot);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// 15 * 60 * 1000 = 900000 ms between runs, and the alarm's pending intent targets
		// AutoNoticeService.
		assertEquals(15 * 60 * 1000, alarm.getIntervalMs());
		assertEquals(AutoNoticeService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}
}
