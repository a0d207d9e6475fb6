/*
 * Fills each row of a list with one Score from the given list. getView inflates the score row
 * layout and writes the score's TestTime, a section label, the percentage and AddTime into its
 * four text views.
 */
package com.zaldenix.cet4.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.sqlite.mode.Score;

import java.util.ArrayList;

public class ScoreListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Score> mList = new ArrayList<Score>();
	
	public ScoreListAdapter(Context context, ArrayList<Score> List) {
		mContext = context;
		mList = List;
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
		// The id is just the row position, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row view is inflated on every call instead of reusing convertView, so no text from
		// an earlier item can carry over.
		View v = layoutInflater.inflate(R.layout.listitem_score, null);

		Score tempScore =  mList.get(position);
		TextView time = (TextView) v.findViewById(R.id.score_time);
		TextView type = (TextView) v.findViewById(R.id.score_type);
		TextView score = (TextView) v.findViewById(R.id.score_percent);
		TextView testtime = (TextView) v.findViewById(R.id.score_testtime);

		time.setText(tempScore.TestTime);
		// TestType 1, 2 and 3 map to the three section labels; any other value leaves the layout's
		// default text in the type view.
		if (tempScore.TestType == 1) {
			type.setText("SectionA");
		} else if (tempScore.TestType == 2) {
			type.setText("SectionB");
		} else if (tempScore.TestType == 3) {
			type.setText("SectionC");
		}
		// Score is shown with a percent sign appended, e.g. a Score of 85 displays as "85%".
		score.setText(tempScore.Score + "%");
		testtime.setText(tempScore.AddTime);

		return v;
	}

}
