package com.zaldenix.cet4.activity.payment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zaldenix.cet4.activity.payment.db.PayDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

	@Test
	public void onlyASignedPaidRecordPassesTheLocalCheck() {
		Context context = RuntimeEnvironment.getApplication();
		PayManager payManager = PayManager.Instance(context);
		assertFalse(payManager.checkSign("localUser", "4"));

		new PayDBHelper(context).insertPay("localUser", "4", "0");
		assertFalse(payManager.checkSign("localUser", "4"));

		new PayDBHelper(context).insertPay("localUser", "201306", "1");
		assertTrue(payManager.checkSign("localUser", "201306"));
	}
}
