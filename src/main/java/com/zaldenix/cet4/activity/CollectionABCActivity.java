package com.zaldenix.cet4.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.sqlite.db.DBOpenHelper;

/**
 * 收藏: picks section A, B or C of the collected questions. The section's type ("1", "2" or
 * "3", as the section screens store it) is loaded into DataManager and handed to
 * CollectionListActivity.
 */
public class CollectionABCActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_abc);
		initTitleBar("我的收藏");
		findViewById(R.id.collect_section_a).setOnClickListener(sectionClick);
		findViewById(R.id.collect_section_b).setOnClickListener(sectionClick);
		findViewById(R.id.collect_section_c).setOnClickListener(sectionClick);
	}

	private View.OnClickListener sectionClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String type;
			if (v.getId() == R.id.collect_section_a) {
				type = "1";
			} else if (v.getId() == R.id.collect_section_b) {
				type = "2";
			} else {
				type = "3";
			}
			DataManager.Instance().collections = new DBOpenHelper(mContext)
					.getCollectionsByType(type);
			Intent intent = new Intent(mContext, CollectionListActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
		}
	};
}
