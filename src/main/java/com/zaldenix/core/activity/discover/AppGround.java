package com.zaldenix.core.activity.discover;

import android.os.Bundle;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.BaseActivity;

/**
 * Stand-in for a vendor's app wall (an outside service): a plain screen that shows only its
 * title, the extra "title" (a string resource id), and offers no apps.
 */
public class AppGround extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_ground);
		int title = getIntent().getIntExtra("title", 0);
		initTitleBar(title == 0 ? "" : getString(title));
	}
}
