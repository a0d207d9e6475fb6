/*
 * Shows the user name passed in the intent. Log-out clears the account through AccountManager and
 * turns auto-login off, so the next start does not log in again, then closes the screen.
 */
package com.zaldenix.cet4.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.setting.SettingConfig;

/**
 * 账号: the logged-in user's name (extra "username") and a log-out button.
 */
public class LoginOKActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_ok);
		initTitleBar("我的账号");
		((TextView) findViewById(R.id.login_ok_username)).setText(getIntent().getStringExtra("username"));
		findViewById(R.id.login_ok_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountManager.Instace(mContext).loginOut();
				SettingConfig.Instance().setAutoLogin(false);
				finish();
			}
		});
	}
}
