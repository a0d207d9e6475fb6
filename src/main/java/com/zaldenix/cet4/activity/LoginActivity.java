/*
 * Checks the name and password fields, disables the button and passes them to
 * AccountManager.login. The callback posts 1 or 0 to handler. handler re-enables the button and,
 * on success, stores the credentials, turns on auto-login and closes the screen. name and pwd are
 * fields, so handler saves exactly the values that were sent.
 */
package com.zaldenix.cet4.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.manager.RequestCallBack;
import com.zaldenix.cet4.activity.setting.SettingConfig;

/**
 * 登录. A login saves the name and password for the next start's automatic login. With the extra
 * "IsBack" set the screen returns to its caller; otherwise it opens the account page. A failed
 * login is reported by AccountManager's own messages.
 */
public class LoginActivity extends BaseActivity {
	private EditText userName;
	private EditText userPwd;
	private Button loginBtn;
	private boolean isBack;
	private String name, pwd;

	/** 1: logged in, 0: refused or no network. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Re-enabled for both results so a refused attempt can be retried.
			loginBtn.setEnabled(true);
			if (msg.what == 1) {
				AccountManager.Instace(mContext).saveUserNameAndPwd(name, pwd);
				SettingConfig.Instance().setAutoLogin(true);
				Toast.makeText(mContext, "登录成功！", Toast.LENGTH_SHORT).show();
				if (!isBack) {
					Intent intent = new Intent(mContext, LoginOKActivity.class);
					intent.putExtra("username", name);
					startActivity(intent);
				}
				// Runs in both branches; with IsBack set, the caller is simply shown again.
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initTitleBar("登录");
		isBack = getIntent().getBooleanExtra("IsBack", false);
		userName = (EditText) findViewById(R.id.login_username);
		userPwd = (EditText) findViewById(R.id.login_password);
		// Prefills only the saved name (index 0 of the stored pair); the password field stays
		// empty.
		userName.setText(AccountManager.Instace(mContext).getUserNameAndPwd()[0]);
		loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = userName.getText().toString();
				pwd = userPwd.getText().toString();
				// An empty field gets an inline error and no request is sent.
				if (name.length() == 0) {
					userName.setError("用户名不能为空");
				} else if (pwd.length() == 0) {
					userPwd.setError("密码不能为空");
				} else {
					// Stays disabled until handler answers, so one tap sends one login.
					loginBtn.setEnabled(false);
					AccountManager.Instace(mContext).login(name, pwd, new RequestCallBack() {
						@Override
						public void requestResult(boolean result) {
							// The result goes through a message instead of touching views from the
							// callback's thread.
							handler.sendEmptyMessage(result ? 1 : 0);
						}
					});
				}
			}
		});
	}
}
