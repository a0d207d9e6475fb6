package com.zaldenix.cet4.activity.adapter;

import android.content.Context;

import com.zaldenix.cet4.activity.sqlite.mode.CoursePack;

import java.util.ArrayList;

/**
 * The course packs of the micro-class list: name, then the number of lessons and the description.
 */
public class MobClassListAdapter extends TwoLineAdapter<CoursePack> {

	public MobClassListAdapter(Context context, ArrayList<CoursePack> list) {
		super(context, list);
	}

	@Override
	protected String title(CoursePack item) {
		return item.name;
	}

	@Override
	protected String detail(CoursePack item) {
		return "共" + item.classNum + "课" + (item.desc == null ? "" : "  " + item.desc);
	}
}
