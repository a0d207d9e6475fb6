/*
 * Drives the VIP purchase flow through the app's screens under Robolectric. Each test wipes app
 * data, starts BackendServer through AppHost and starts a new app process, then walks from the me
 * tab through login to the order screen. The server's billing reply decides the outcome: without
 * changes it answers unpaid, while the second test installs a paid reply before paying. Both tests
 * check the toast text, the payment sign check and the stored VIP state.
 */
package com.zaldenix.cet4.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.AppHost;
import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.payment.PayManager;
import com.zaldenix.cet4.frame.components.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VipPaymentTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void start() throws Exception {
		// Order: stored data is wiped first, then the server is started, and newProcess comes last
		// so the app starts against both.
		AppHost.resetAppData();
		server = AppHost.startServer();
		AppHost.newProcess();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** From the me tab's VIP item: logs in as it asks, opens the VIP screen and its first offer. */
	private Activity order() throws Exception {
		Activity me = AppHost.meTab();
		// While logged out, the VIP item leads to the login screen; after logging in, the same
		// item is clicked again to reach the VIP screen.
		me.findViewById(R.id.relayout_buy_app).performClick();
		Activity login = AppHost.next(me);
		((EditText) login.findViewById(R.id.login_username)).setText("demo");
		((EditText) login.findViewById(R.id.login_password)).setText("demo123");
		login.findViewById(R.id.login_btn).performClick();
		// Gives the login request 2 s of idle time to answer before the item is clicked again.
		AppHost.idle(2000);
		me.findViewById(R.id.relayout_buy_app).performClick();
		Activity vip = AppHost.next(me);
		vip.findViewById(R.id.rl_cet4).performClick();
		return AppHost.next(vip);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void pay(Activity order, int method) throws Exception {
		RadioGroup methods = (RadioGroup) order.findViewById(R.id.gold_pay_method);
		// method is a child index within the radio group; the tests use 0 and 1 for the first and
		// second payment method.
		methods.check(methods.getChildAt(method).getId());
		order.findViewById(R.id.gold_pay).performClick();
		// Allows 1.5 s for the billing reply and the toast that reports it.
		AppHost.idle(1500);
	}

	@Test
	public void theOrderIsAnsweredUnpaidAndTheVipContentStaysLocked() throws Exception {
		Activity order = order();
		assertEquals("黄金会员", text(order, R.id.gold_subject));
		assertEquals(Constant.APP + "-花费199元购买四级黄金会员", text(order, R.id.gold_body));
		assertEquals("¥199", text(order, R.id.gold_price));
		// The order number is 10 to 15 digits after its label.
		assertTrue(text(order, R.id.gold_trade_no).matches("订单号：\\d{10,15}"));

		pay(order, 1);

		assertEquals("支付宝支付支付失败：unpaid", ShadowToast.getTextOfLatestToast());
		// After an unpaid reply, neither the payment sign for this user and product nor the stored
		// isvip flag is set.
		assertFalse(PayManager.Instance(app).checkSign(AccountManager.Instace(app).userId, PayManager.productId));
		assertFalse(ConfigManager.Instance().loadBoolean("isvip"));
	}

	@Test
	public void aPaidAnswerOpensTheVipContent() throws Exception {
		Activity order = order();
		// Replaces the billing handler with one that ignores path and query and returns result 1
		// with message paid.
		server.billing = (path, q) -> "<response><result>1</result><msg>paid</msg></response>";

		pay(order, 0);

		assertEquals("微信支付支付成功：paid", ShadowToast.getTextOfLatestToast());
		assertTrue(PayManager.Instance(app).checkSign(AccountManager.Instace(app).userId, PayManager.productId));
		// The me tab is opened again so it shows the paid account as verified.
		Activity me = AppHost.meTab();
		assertTrue(AccountManager.Instace(app).isPaidSubscribers);
		assertEquals("[已认证]", text(me, R.id.buyAppInfo));
	}
}
