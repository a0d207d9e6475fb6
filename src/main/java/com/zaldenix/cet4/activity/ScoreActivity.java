/*
 * Shows the stored practice scores. It reads every score from the local database through
 * DBOpenHelper into a list bound to the ListView, then shows an average for each of three section
 * types, and the back button only closes the screen.
 */
package com.zaldenix.cet4.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.adapter.ScoreListAdapter;
import com.zaldenix.cet4.activity.sqlite.db.DBOpenHelper;
import com.zaldenix.cet4.activity.sqlite.mode.Score;

import java.util.ArrayList;

public class ScoreActivity extends BaseActivity
{
	private ArrayList<Score> scores = new ArrayList<Score>();
	private TextView secAScore;
	private TextView secBScore;
	private TextView secCScore;
	private ListView scoreList;
	private Button backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score);
		backButton = (Button)findViewById(R.id.score_back_btn);
		DBOpenHelper dbOpenHelper = new DBOpenHelper(mContext);
		scores = dbOpenHelper.getScores();
		scoreList = (ListView)findViewById(R.id.listview_count_score);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ScoreActivity.this.finish();
			}
		});
		
		// The adapter is built over the list fetched above, so the rows show the database as it
		// was when the screen was created; nothing here reloads it later.
		ScoreListAdapter scoreListAdapter = new ScoreListAdapter(mContext, scores);
		scoreList.setAdapter(scoreListAdapter);
		
		secAScore = (TextView)findViewById(R.id.AvgSecAScore);
		secBScore = (TextView)findViewById(R.id.AvgSecBScore);
		secCScore = (TextView)findViewById(R.id.AvgSecCScore);
		
		// Section types are passed as the strings "1", "2" and "3" and map in order to the A, B
		// and C labels; each result is an int shown as a whole percentage, so an average of 75
		// appears as "75%".
		int scoreA = dbOpenHelper.getAvgScoreByType("1");
		int scoreB = dbOpenHelper.getAvgScoreByType("2");
		int scoreC = dbOpenHelper.getAvgScoreByType("3");
		
		secAScore.setText(scoreA + "%");
		secBScore.setText(scoreB + "%");
		secCScore.setText(scoreC + "%");
	}

}
