package com.zaldenix.cet4.activity.adapter;

import android.content.Context;

import com.zaldenix.cet4.activity.sqlite.mode.YearPaid;

import java.util.ArrayList;

/**
 * The exam years of the year picker, one row per year.
 */
public class ExamTimeAdapter extends TwoLineAdapter<YearPaid> {

	public ExamTimeAdapter(Context context, ArrayList<YearPaid> list) {
		super(context, list);
	}

	@Override
	protected String title(YearPaid item) {
		return item.year;
	}

	@Override
	protected String detail(YearPaid item) {
		return null;
	}
}
