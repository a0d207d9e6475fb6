/*
 * Binds one collected question per row, inflating item_collect only when no recycled view is
 * passed in. modeDelete is a public switch read on each bind. After changing it or an item's
 * isDelete, the owner must notify the adapter for rows to redraw.
 */
package com.zaldenix.cet4.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.sqlite.mode.Collection;

import java.util.ArrayList;

/**
 * The collected questions, e.g. "201306 Section A 3". In delete mode each row shows a box ticked
 * when the item is marked for deletion.
 */
public class CollectAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Collection> mList;
	public boolean modeDelete = false;

	public CollectAdapter(Context context, ArrayList<Collection> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id names a different item after earlier items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collect, parent, false);
		}
		Collection item = mList.get(position);
		// TestType 1 is A and 2 is B; any other value, including 0 or 3, shows C.
		String section = item.TestType == 1 ? "A" : item.TestType == 2 ? "B" : "C";
		((TextView) convertView.findViewById(R.id.collect_text)).setText(
				item.TestTime + " Section " + section + " " + item.Number);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.collect_check);
		// Both visibility and check are set on every bind because a recycled row keeps the
		// previous item's state.
		check.setVisibility(modeDelete ? View.VISIBLE : View.GONE);
		check.setChecked(item.isDelete);
		return convertView;
	}
}
