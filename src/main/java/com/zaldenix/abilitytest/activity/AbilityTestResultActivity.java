package com.zaldenix.abilitytest.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zaldenix.abilitytest.R;
import com.zaldenix.abilitytest.entity.AbilityResult;

/**
 * Shows the end of an ability test from its extras: "testType" (the TypeId), and when given
 * "abilityResults" (an AbilityResult) and "totalNum". The score is right answers out of 100.
 */
public class AbilityTestResultActivity extends Activity {

	/** Test names by TypeId. */
	static final String[] TYPE_NAMES = { "写作", "词汇", "语法", "听力", "", "阅读" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ability_result);
		int testType = getIntent().getIntExtra("testType", 1);
		AbilityResult result = (AbilityResult) getIntent().getSerializableExtra("abilityResults");
		int totalNum = getIntent().getIntExtra("totalNum", result == null ? 0 : result.Total);
		((TextView) findViewById(R.id.tv_ability_result_title)).setText(TYPE_NAMES[testType] + "测试结果");
		TextView score = (TextView) findViewById(R.id.tv_ability_result_score);
		TextView detail = (TextView) findViewById(R.id.tv_ability_result_detail);
		if (result == null) {
			score.setText("共" + totalNum + "题");
			return;
		}
		score.setText("得分: " + (totalNum == 0 ? 0 : result.DoRight * 100 / totalNum));
		StringBuilder sb = new StringBuilder("答对 " + result.DoRight + "/" + totalNum + ", 未做 "
				+ result.UndoNum);
		// Each used slot is "shown++right++category".
		for (String slot : new String[] { result.Score1, result.Score2, result.Score3,
				result.Score4, result.Score5, result.Score6, result.Score7 }) {
			String[] p = slot == null ? new String[0] : slot.split("\\+\\+");
			if (p.length == 3 && !"0".equals(p[0]))
				sb.append("\n").append(p[2]).append(": ").append(p[1]).append("/").append(p[0]);
		}
		detail.setText(sb.toString());
	}
}
