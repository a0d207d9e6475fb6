package com.zaldenix.abilitytest.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zaldenix.abilitytest.R;

import java.util.Arrays;

/**
 * Where a practice ends: shows which test ("abilityType": W, L or R) in which "mode" was done.
 */
public class AbilityMapSubActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ability_result);
		int type = Arrays.asList(AppBaseActivity.TEST_MODES).indexOf(getIntent().getStringExtra("abilityType"));
		int mode = getIntent().getIntExtra("mode", 2);
		((TextView) findViewById(R.id.tv_ability_result_title)).setText(
				(type < 0 ? "" : AbilityTestResultActivity.TYPE_NAMES[type]) + (mode == 1 ? "测试" : "练习"));
		((TextView) findViewById(R.id.tv_ability_result_score)).setText("已完成");
	}
}
