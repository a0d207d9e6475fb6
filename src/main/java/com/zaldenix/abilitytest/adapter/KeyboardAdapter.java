package com.zaldenix.abilitytest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.abilitytest.R;

import java.util.List;

/**
 * The spelling keyboard: 20 cells, the first 19 showing letters and the last (position 19) the
 * delete key.
 */
public class KeyboardAdapter extends BaseAdapter {

	private static final int CELLS = 20;
	private final Context context;
	private final List<String> letters;

	public KeyboardAdapter(Context context, List<String> letters) {
		this.context = context;
		this.letters = letters;
	}

	@Override
	public int getCount() {
		return CELLS;
	}

	@Override
	public Object getItem(int position) {
		return position < CELLS - 1 ? letters.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ability_keyboard,
					parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.keyboard_text);
		tv.setText(position < CELLS - 1 ? letters.get(position) : "←");
		return convertView;
	}
}
