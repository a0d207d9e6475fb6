package com.zaldenix.cet4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaldenix.cet4.AppHost;
import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.sqlite.db.Cet4DBHelper;
import com.zaldenix.cet4.activity.sqlite.mode.Word;
import com.zaldenix.cet4.activity.sqlite.op.WordOp;
import com.zaldenix.core.activity.Web;
import com.zaldenix.core.activity.discover.AppGround;
import com.zaldenix.core.manager.MobManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.BackendServer;

/** The discover tab (fourth) and the micro-class tab (second). */
@RunWith(RobolectricTestRunner.class)
public class DiscoverAndMicroClassTest {

	private BackendServer server;

	@Before
	public void start() {
		// App data is reset before the server starts, so cached packs and saved words from earlier
		// tests cannot show.
		AppHost.resetAppData();
		server = AppHost.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static Activity openTab(int tab) throws Exception {
		return AppHost.tab(tab, 2000);
	}

	/** Clicks the view and returns the texts of the screen it starts. */
	private static List<String> open(Activity from, int id, Class<? extends Activity> expected) throws Exception {
		from.findViewById(id).performClick();
		return started(expected);
	}

	private static List<String> started(Class<? extends Activity> expected) throws Exception {
		// Reads the next intent from the application's shadow and asserts its target before
		// building it. The screen is built with that intent so its extras reach it, and it gets a
		// second to load before its texts are read.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(expected, next).setup().get();
		AppHost.idle(1000);
		List<String> texts = new ArrayList<String>();
		AppHost.texts(screen.getWindow().getDecorView(), texts);
		return texts;
	}

	@Test
	public void discoverEntriesOpenTheirScreens() throws Exception {
		// A saved word makes the word entry's screen show its definition.
		Word word = new Word();
		word.key = "campus";
		word.def = "n. the grounds of a college";
		new WordOp(RuntimeEnvironment.getApplication()).saveData(Arrays.asList(word));
		// Forced logged-out, so the raffle entry leads to LoginActivity; only that screen's class
		// is checked.
		AccountManager.Instace(RuntimeEnvironment.getApplication()).loginStatus = AccountManager.LOGIN_STATUS_UNLOGIN;
		Activity discover = openTab(R.id.discover);
		assertEquals(DiscoverActivity.class, discover.getClass());

		assertTrue(open(discover, R.id.all, Web.class).contains("All apps"));
		assertTrue(open(discover, R.id.word_text, NewWordsActivity.class).contains("n. the grounds of a college"));
		assertTrue(open(discover, R.id.mob, MobClassListForCET6.class).contains("Listening Basics"));
		open(discover, R.id.raffle, LoginActivity.class);
		assertTrue(open(discover, R.id.news, AppGround.class).contains("News"));
	}

	@Test
	public void microClassTabListsPacksAndSlidesAndOpensAPack() throws Exception {
		Activity tab = openTab(R.id.microclass);
		assertEquals(MobClassListForCET6.class, tab.getClass());
		ListView list = (ListView) tab.findViewById(R.id.course_list);
		assertEquals(3, list.getCount()); // the header, then the two packs
		// The header is row 0. Its slides pager is the first child of top_news_viewpager and has
		// two pages.
		ViewGroup slides = (ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.top_news_viewpager);
		assertEquals(2, ((ViewPager) slides.getChildAt(0)).getAdapter().getCount());

		// Position 2 is the second pack, because the header takes position 0; opening it sets
		// MobManager's pack id to 12.
		list.performItemClick(null, 2, 2);
		List<String> texts = started(MobileClassActivity.class);
		assertTrue(texts.containsAll(Arrays.asList("Exam Listening Skills", "共8课", "价格：9.9")));
		assertEquals(12, MobManager.Instance().packid);
	}

	@Test
	public void theKeptPacksShowWhenTheServerIsDown() throws Exception {
		openTab(R.id.microclass);
		// The first opening stores both packs locally. With the server then stopped, a fresh
		// opening still lists the header plus two packs from that store.
		assertEquals(2, new Cet4DBHelper(RuntimeEnvironment.getApplication()).findDataByAll().size());
		server.stop();
		ListView list = (ListView) openTab(R.id.microclass).findViewById(R.id.course_list);
		assertEquals(3, list.getCount());
	}
}
