/*
 * Feeds a list of AnswerAB entries into an answer-sheet list, one row per question. Each row is a
 * new vertical LinearLayout holding a SheetOptionsView, built from the question number, the chosen
 * answer and the correct answer, with a 1-pixel black divider below it. The four-argument
 * constructor can set isAnswerEnd, which makes every row show its correct answer; the
 * three-argument constructor leaves it false.
 */
package com.zaldenix.cet4.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zaldenix.cet4.activity.sqlite.mode.ABCRate;
import com.zaldenix.cet4.activity.sqlite.mode.AnswerAB;
import com.zaldenix.cet4.activity.widget.sheet.SheetOptionsView;

import java.util.ArrayList;

public class SheetAnswerAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<AnswerAB> sectionAnswerAB = new ArrayList<AnswerAB>();
	private ABCRate abcRate;

	// 是否已做完，做完后显示正确答案
	private boolean isAnswerEnd;
	private String mSection;

	public SheetAnswerAdapter(Context context, ArrayList<AnswerAB> answerAB,
			String section) {
		mContext = context;
		// The caller's list is stored by reference, so later changes to it show up on the next
		// refresh.
		sectionAnswerAB = answerAB;
		mSection = section;
		abcRate = new ABCRate();
	}

	public SheetAnswerAdapter(Context context, ArrayList<AnswerAB> answerAB,
			boolean isAnswerEnd, String section) {
		mContext = context;
		sectionAnswerAB = answerAB;
		this.isAnswerEnd = isAnswerEnd;
		mSection = section;
		abcRate = new ABCRate();
	}

	@Override
	public int getCount() {
		// Row positions map one-to-one onto list indices, so position 2 shows the third AnswerAB.
		return sectionAnswerAB.size();
	}

	@Override
	public Object getItem(int position) {
		return sectionAnswerAB.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The number is turned into text with String.valueOf, so a Number of 12 is shown as "12".
		SheetOptionsView sov = new SheetOptionsView(mContext,
				String.valueOf(sectionAnswerAB.get(position).Number),
				sectionAnswerAB.get(position).currAnswer,
				sectionAnswerAB.get(position).Answer);

		if (isAnswerEnd) {
			sov.setShowCorrectAnswer();
		}
		LinearLayout llOpertions = new LinearLayout(mContext);
		// Orientation 1 is LinearLayout.VERTICAL, so the divider sits under the options view
		// rather than beside it.
		llOpertions.setOrientation(1);
		// 分割线
		View line = new View(mContext);
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		line.setBackgroundColor(Color.BLACK);

		llOpertions.addView(sov);
		llOpertions.addView(line);

		return llOpertions;
	}
}
