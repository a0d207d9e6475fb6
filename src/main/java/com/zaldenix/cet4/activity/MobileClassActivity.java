package com.zaldenix.cet4.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zaldenix.cet4.R;
import com.zaldenix.core.manager.MobManager;

/**
 * 微课: one course pack chosen in MobClassListForCET6 (extras "packname" and "coursenum"; the
 * pack's other values are in MobManager).
 */
public class MobileClassActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_class);
		initTitleBar(getIntent().getStringExtra("packname"));
		MobManager mob = MobManager.Instance();
		((TextView) findViewById(R.id.mob_class_desc)).setText(mob.desc);
		((TextView) findViewById(R.id.mob_class_num)).setText(
				"共" + getIntent().getIntExtra("coursenum", mob.CourseNum) + "课");
		((TextView) findViewById(R.id.mob_class_price)).setText(
				mob.curPackPrice > 0 ? "价格：" + mob.curPackPrice : "免费");
	}
}
