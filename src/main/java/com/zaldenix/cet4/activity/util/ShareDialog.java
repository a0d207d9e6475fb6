package com.zaldenix.cet4.activity.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.zaldenix.cet4.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows itself when built: a grid of share targets and a cancel button. Each grid item is a
 * HashMap whose "ItemText" is the target's label, the label CallPlatform matches on.
 */
public class ShareDialog extends Dialog {
	private static final String[] TARGETS = { "QQ", "微信好友", "微信朋友圈", "新浪微博", "QQ空间", "邮件" };

	private GridView gridView;
	private View cancelButton;

	public ShareDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.util_share_dialog);
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (String target : TARGETS) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("ItemText", target);
			items.add(item);
		}
		gridView = (GridView) findViewById(R.id.util_share_grid);
		gridView.setAdapter(new SimpleAdapter(context, items, R.layout.util_share_item,
				new String[] { "ItemText" }, new int[] { R.id.util_share_item_text }));
		cancelButton = findViewById(R.id.util_share_cancel);
		show();
	}

	public void setCancelButtonOnClickListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}
}
