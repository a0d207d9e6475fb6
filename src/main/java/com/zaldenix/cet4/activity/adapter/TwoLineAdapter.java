package com.zaldenix.cet4.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A list of items shown as a title line and an optional second line. The adapter shows the list
 * it is given, so a caller that changes that list only has to notify.
 */
public abstract class TwoLineAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected ArrayList<T> mList;

	public TwoLineAdapter(Context context, ArrayList<T> list) {
		mContext = context;
		mList = list;
	}

	protected abstract String title(T item);

	/** The second line, or null for none. */
	protected abstract String detail(T item);

	public void addList(ArrayList<T> list) {
		if (list != null) {
			mList.addAll(list);
		}
	}

	public void clearList() {
		mList.clear();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		T item = mList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(title(item));
		TextView text2 = (TextView) convertView.findViewById(android.R.id.text2);
		String detail = detail(item);
		text2.setText(detail);
		text2.setVisibility(detail == null ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
