package com.zaldenix.cet4.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.manager.AccountManager;

/**
 * Shown after registering (extras "userNameString", "userPwdString"): shows the new user, and
 * "go on" logs that user in and returns. No picture is uploaded.
 */
public class UpLoadImageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_image);
		initTitleBar("注册成功");
		final String name = getIntent().getStringExtra("userNameString");
		final String pwd = getIntent().getStringExtra("userPwdString");
		((TextView) findViewById(R.id.upload_username)).setText(name);
		findViewById(R.id.upload_go_on).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountManager.Instace(mContext).saveUserNameAndPwd(name, pwd);
				AccountManager.Instace(mContext).login(name, pwd, null);
				finish();
			}
		});
	}
}
