package com.zaldenix.cet4.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zaldenix.cet4.BuildConfig;
import com.zaldenix.cet4.R;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initTitleBar("关于");
		((TextView) findViewById(R.id.about_app_name)).setText(R.string.app_name);
		((TextView) findViewById(R.id.about_version)).setText("版本 " + BuildConfig.VERSION_NAME);
	}
}
