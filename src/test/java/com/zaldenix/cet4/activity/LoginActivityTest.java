package com.zaldenix.cet4.activity;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.manager.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void anEmptyPasswordIsMarkedAndNoLoginStarts() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.login_username)).setText("reader");

		activity.findViewById(R.id.login_btn).performClick();

		assertNotNull(((EditText) activity.findViewById(R.id.login_password)).getError());
		// login() records the name it is given before it sends anything.
		assertNotEquals("reader", AccountManager.Instace(activity).userName);
	}
}
