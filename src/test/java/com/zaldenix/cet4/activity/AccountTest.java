/*
 * Covers register, login, logout and automatic login from the me tab against a local BackendServer
 * whose billing answer is wrapped to record each request and always reply unpaid. Each test clears
 * the app's databases, starts the server and drops the AccountManager singleton through
 * AppHost.newProcess, so no login carries over from another test. account clicks the me tab's
 * account item and starts whatever it asked for, so the same helper yields the login screen or
 * LoginOKActivity depending on login state; logIn fills the form and idles for the reply.
 */
package com.zaldenix.cet4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldenix.cet4.AppHost;
import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.protocol.WordUpdateRequest;
import com.zaldenix.cet4.activity.setting.SettingConfig;
import com.zaldenix.cet4.activity.sqlite.op.WordOp;
import com.zaldenix.cet4.frame.network.ClientSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * A copy-on-write list, so the billing handler can add to it while the test thread reads it.
	 */
	private final List<String> billingAsked = new CopyOnWriteArrayList<String>();
	private BackendServer server;

	@Before
	public void start() throws Exception {
		AppHost.resetAppData();
		server = AppHost.startServer();
		// Records path and query joined, e.g. "recordApi.jsp{...}", then answers as UNPAID does.
		server.billing = (path, q) -> {
			billingAsked.add(path + q);
			return BackendServer.UNPAID.answer(path, q);
		};
		// Without this the singleton would keep the previous test's user.
		AppHost.newProcess();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** From the me tab's account item: the login screen, or the account page when logged in. */
	private static Activity account(Activity me) throws Exception {
		me.findViewById(R.id.relayout_manage).performClick();
		return AppHost.next(me);
	}

	private static void logIn(Activity login, String name, String pwd) throws Exception {
		((EditText) login.findViewById(R.id.login_username)).setText(name);
		((EditText) login.findViewById(R.id.login_password)).setText(pwd);
		login.findViewById(R.id.login_btn).performClick();
		// Two seconds for the login reply and the work that follows it.
		AppHost.idle(2000);
	}

	@Test
	public void aNewUserRegistersThenLogsInFromTheMeTabAndGetsTheirWords() throws Exception {
		Intent intent = new Intent(app, SetUserNameAndPsdActicity.class).putExtra("phonenum", "13912345678");
		Activity register = Robolectric.buildActivity(SetUserNameAndPsdActicity.class, intent).setup().get();
		((EditText) register.findViewById(R.id.re_username)).setText("a listener");
		((EditText) register.findViewById(R.id.set_password)).setText("secret12");
		register.findViewById(R.id.regist).performClick();
		AppHost.idle(2000);
		// A successful registration goes on to the picture upload screen, whose reguid extra
		// carries the new user's id.
		Intent upload = shadowOf(register).getNextStartedActivity();
		assertEquals(UpLoadImageActivity.class.getName(), upload.getComponent().getClassName());
		// Removes every a and b from reguid to get the uid the server knows.
		String uid = upload.getStringExtra("reguid").replaceAll("[ab]", "");
		// Stores the word "passports" for that uid on the server, so a later login can fetch it
		// into the local word table.
		ClientSession.Instace().getResponse(new WordUpdateRequest(uid, "insert", "passports"));

		Activity me = AppHost.meTab();
		logIn(account(me), "a listener", "secret12");

		assertTrue(AccountManager.Instace(app).checkUserLogin());
		// Login must ask billing through recordApi.jsp with this uid.
		assertTrue(billingAsked.toString(), billingAsked.toString().contains("recordApi.jsp{") && billingAsked.toString().contains("userId=" + uid));
		assertEquals("passports", new WordOp(app).findDataByAll().get(0).key);
		Activity page = account(me);
		assertEquals(LoginOKActivity.class, page.getClass());
		assertEquals("a listener", ((TextView) page.findViewById(R.id.login_ok_username)).getText().toString());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
		Activity login = account(AppHost.meTab());
		// An empty name is refused with an error on the name field, an empty password with one on
		// the password field, and neither logs in.
		logIn(login, "", "demo123");
		assertEquals("用户名不能为空", ((EditText) login.findViewById(R.id.login_username)).getError().toString());
		logIn(login, "demo", "");
		assertEquals("密码不能为空", ((EditText) login.findViewById(R.id.login_password)).getError().toString());
		assertNotEquals("demo", AccountManager.Instace(app).userName);

		// A wrong password gets a toast and leaves the user logged out.
		logIn(login, "demo", "wrong99");
		assertEquals("登陆失败！请检查密码是否正确！", ShadowToast.getTextOfLatestToast());
		assertFalse(AccountManager.Instace(app).checkUserLogin());
	}

	@Test
	public void loggingOutReturnsToTheLoggedOutState() throws Exception {
		Activity me = AppHost.meTab();
		logIn(account(me), "demo", "demo123");
		// account again opens the logged-in page, whose logout button is clicked.
		account(me).findViewById(R.id.login_ok_logout).performClick();

		assertFalse(AccountManager.Instace(app).checkUserLogin());
		// Logout also turns off automatic login, and the account item goes back to the login
		// screen.
		assertFalse(SettingConfig.Instance().isAutoLogin());
		assertEquals(LoginActivity.class, account(me).getClass());
	}

	@Test
	public void theNextStartLogsTheUserInAutomatically() throws Exception {
		logIn(account(AppHost.meTab()), "demo", "demo123");
		// Drops the singleton, so the next launch must log in from what the first login saved.
		AppHost.newProcess();

		Activity page = account(AppHost.meTab());
		assertEquals("demo", ((TextView) page.findViewById(R.id.login_ok_username)).getText().toString());
	}

	@Test
	public void aFirstStartWithNoSavedUserTakesThePayAnswerOnTheNetworkThread() throws Exception {
		List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Collects exceptions thrown on any thread, restored in finally so later tests keep the
		// old handler.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		try {
			AppHost.launch();
			// Waits until billing is asked, at most 20 seconds, then one more second for its
			// answer.
			AppHost.idleUntil(() -> !billingAsked.isEmpty());
			AppHost.idle(1000);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertTrue(thrown.toString(), thrown.isEmpty());
		// The unpaid answer leaves the account unpaid without an exception on any thread.
		assertFalse(AccountManager.Instace(app).isPaidSubscribers);

		// A login right after this first start must still work and fail with the wrong-password
		// toast.
		AccountManager.Instace(app).login("nobody", "demo123", null);
		AppHost.idle(2000);
		assertEquals("登陆失败！请检查密码是否正确！", ShadowToast.getTextOfLatestToast());
	}
}
