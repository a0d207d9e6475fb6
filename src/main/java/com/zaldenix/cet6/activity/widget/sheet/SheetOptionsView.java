/*
 * Builds one answer-sheet row: a question-number label followed by a vertical column of four
 * option cells A to D, each a text label stacked with an image. The chosen option's label gets a
 * black background at construction, and setShowCorrectAnswer later puts the right_ok image on the
 * correct option and the wrong image on a differing choice. Only the 4-argument constructor
 * supplies the number, choice and correct answer; the other constructors leave them empty, so
 * nothing is highlighted or marked.
 */
package com.zaldenix.cet6.activity.widget.sheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.cet6.R;

public class SheetOptionsView extends LinearLayout {
	private Context mContext;
	/**
	 * Shown as the row label followed by a dot; when empty the label is just ".".
	 */
	private String answerNum = "";// 题号

	private boolean isShowCorrectAnswer;
	private RelativeLayout rla, rlb, rlc, rld;
	private TextView anserNumView,answerA, answerB, answerC, answerD;
	private ImageView answerImgA, answerImgB, answerImgC, answerImgD;
	/**
	 * Option letters are compared exactly with "A" to "D"; any other value, including empty,
	 * highlights or marks nothing, and neither field may be null because equals is called on it.
	 */
	private String currSelect = "";// 当前选项
	private String correctAnswer = "";// 正确选项

	public SheetOptionsView(Context context) {
		super(context);
		initWidget(context);
	}

	public SheetOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidget(context);
	}

	public SheetOptionsView(Context context, String qNum, String curr,
			String correct) {
		super(context);
		// These fields must be assigned before initWidget, which reads them while building the
		// views.
		answerNum = qNum;
		currSelect = curr;
		correctAnswer = correct;
		initWidget(context);
	}

	private void initWidget(Context context) {
		mContext = context;

		this.setOrientation(LinearLayout.HORIZONTAL);
		anserNumView = new TextView(mContext);
		anserNumView.setTextColor(Color.BLACK);
		anserNumView.setText(answerNum + ".");
		this.addView(anserNumView);

		answerA = new TextView(mContext);
		answerA.setTextColor(Color.BLACK);
		answerA.setText("[  A  ]");
		answerB = new TextView(mContext);
		answerB.setTextColor(Color.BLACK);
		answerB.setText("[  B  ]");
		answerC = new TextView(mContext);
		answerC.setTextColor(Color.BLACK);
		answerC.setText("[  C  ]");
		answerD = new TextView(mContext);
		answerD.setTextColor(Color.BLACK);
		answerD.setText("[  D  ]");
		
		// The branches are exclusive, so at most one label is highlighted.
		if (currSelect.equals("A")) {
			answerA.setBackgroundColor(Color.BLACK);
		} else if (currSelect.equals("B")) {
			answerB.setBackgroundColor(Color.BLACK);
		} else if (currSelect.equals("C")) {
			answerC.setBackgroundColor(Color.BLACK);
		} else if (currSelect.equals("D")) {
			answerD.setBackgroundColor(Color.BLACK);
		}
		
		rla = new RelativeLayout(mContext);
		rlb = new RelativeLayout(mContext);
		rlc = new RelativeLayout(mContext);
		rld = new RelativeLayout(mContext);

		answerImgA = new ImageView(mContext);
		answerImgB = new ImageView(mContext);
		answerImgC = new ImageView(mContext);
		answerImgD = new ImageView(mContext);

		// Each cell holds its label first and its image second with no layout rules, so both sit
		// at the cell's top-left and the image is drawn over the label.
		rla.addView(answerA);
		rlb.addView(answerB);
		rlc.addView(answerC);
		rld.addView(answerD);

		rla.addView(answerImgA);
		rlb.addView(answerImgB);
		rlc.addView(answerImgC);
		rld.addView(answerImgD);

		// The column of four cells is placed to the right of the number label in this horizontal
		// row.
		LinearLayout llOpertions = new LinearLayout(mContext);
		llOpertions.setOrientation(LinearLayout.VERTICAL);
		llOpertions.addView(rla);
		llOpertions.addView(rlb);
		llOpertions.addView(rlc);
		llOpertions.addView(rld);

		this.addView(llOpertions);

	}

	/**
	 * Can be called any time after construction, because it only sets images on the existing
	 * views. Example: correct "B" and chosen "D" give right_ok on B and wrong on D; chosen "B"
	 * gives only right_ok on B.
	 */
	public void setShowCorrectAnswer() {
		if (correctAnswer.equals("A")) {
			answerImgA.setImageResource(R.drawable.right_ok);
		} else if (correctAnswer.equals("B")) {
			answerImgB.setImageResource(R.drawable.right_ok);
		} else if (correctAnswer.equals("C")) {
			answerImgC.setImageResource(R.drawable.right_ok);
		} else if (correctAnswer.equals("D")) {
			answerImgD.setImageResource(R.drawable.right_ok);
		}
		// A choice equal to the correct answer gets no wrong image, so it keeps the right_ok set
		// above.
		if (currSelect.equals("A")){
			if (!currSelect.equals(correctAnswer)){
				answerImgA.setImageResource(R.drawable.wrong);
			}
		} else if (currSelect.equals("B")){
			if (!currSelect.equals(correctAnswer)){
				answerImgB.setImageResource(R.drawable.wrong);
			}
		} else if (currSelect.equals("C")){
			if (!currSelect.equals(correctAnswer)){
				answerImgC.setImageResource(R.drawable.wrong);
			}
		} else if (currSelect.equals("D")){
			if (!currSelect.equals(correctAnswer)){
				answerImgD.setImageResource(R.drawable.wrong);
			}
		}
	}
}
