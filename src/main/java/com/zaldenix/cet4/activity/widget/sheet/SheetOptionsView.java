/*
 * Draws one answer-sheet row: the question number followed by a vertical column of options A to D,
 * each a bracketed label with an image slot in the same cell. The four-argument constructor stores
 * the number, the chosen option and the correct option before the views are built from them. The
 * chosen option gets a black background at build time, and setShowCorrectAnswer later fills the
 * image slots with a tick or a cross.
 */
package com.zaldenix.cet4.activity.widget.sheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.cet4.R;

public class SheetOptionsView extends LinearLayout{
	private Context mContext;
	/**
	 * Defaults to empty, so the one- and two-argument constructors show just a period as the
	 * number and highlight nothing.
	 */
	private String answerNum = "";
	private TextView anserNumView;
	private TextView answerA;
	private TextView answerB;
	private TextView answerC;
	private TextView answerD;
	private ImageView answerImgA;
	private ImageView answerImgB;
	private ImageView answerImgC;
	private ImageView answerImgD;
	private RelativeLayout rla;
	private RelativeLayout rlb;
	private RelativeLayout rlc;
	private RelativeLayout rld;
	private boolean isShowCorrectAnswer;
	private String currSelect = "";
	private String correctAnswer = "";
	
	public SheetOptionsView(Context context){
		super(context);
		initWidget(context);
	}
	
	public SheetOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidget(context);
	}
	
	public SheetOptionsView(Context context, String answerNum, String currSelect, String correctAnswer){
		super(context);
		this.answerNum = answerNum;
		this.currSelect = currSelect;
		this.correctAnswer = correctAnswer;
		// Must run after the assignments, because the views are built from these values here and
		// are not refreshed afterwards.
		initWidget(context);
	}
	
	private void initWidget(Context context){
		mContext = context;
		this.setOrientation(HORIZONTAL);
		
		anserNumView = new TextView(mContext);
		anserNumView.setTextColor(Color.BLACK);
		anserNumView.setText(answerNum+".");
		this.addView(anserNumView);
		
		answerA = new TextView(mContext);
		answerA.setTextColor(Color.BLACK);
		answerA.setText("[" + "  " + "A" + "  " + "]");
		answerB = new TextView(mContext);
		answerB.setTextColor(Color.BLACK);
		answerB.setText("[" + "  " + "B" + "  " + "]"); 
		answerC = new TextView(mContext);
		answerC.setTextColor(Color.BLACK);
		answerC.setText("[" + "  " + "C" + "  " + "]");
		answerD = new TextView(mContext);
		answerD.setTextColor(Color.BLACK);
		answerD.setText("[" + "  " + "D" + "  " + "]");		
		
		// Any value other than the four letters, including the empty default, leaves all labels
		// unhighlighted.
		if (currSelect.equals("A")){
			answerA.setBackgroundColor(Color.BLACK);
		}else if (currSelect.equals("B")){
			answerB.setBackgroundColor(Color.BLACK);
		}else if (currSelect.equals("C")){
			answerC.setBackgroundColor(Color.BLACK);
		}else if (currSelect.equals("D")){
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
	
		rla.addView(answerA);
		rlb.addView(answerB);
		rlc.addView(answerC);
		rld.addView(answerD);
		
		// Each image is added after its label in a RelativeLayout with no placement rules, so it
		// sits at the same top-left position and draws over the label.
		rla.addView(answerImgA);
		rlb.addView(answerImgB);
		rlc.addView(answerImgC);
		rld.addView(answerImgD);
		
		LinearLayout llOpertions = new LinearLayout(mContext);
		llOpertions.setOrientation(VERTICAL);
		llOpertions.addView(rla);
		llOpertions.addView(rlb);
		llOpertions.addView(rlc);
		llOpertions.addView(rld);
		
		this.addView(llOpertions);
	}
	
	public void setShowCorrectAnswer(){
		// Example: correct B and chosen D put a tick on B and a cross on D; chosen B puts only the
		// tick, because the cross branch requires the choice to differ.
		if(this.correctAnswer.equals("A")){
			answerImgA.setImageResource(R.drawable.right_ok);
		}else if(this.correctAnswer.equals("B")){
			answerImgB.setImageResource(R.drawable.right_ok);
		}else if(this.correctAnswer.equals("C")){
			answerImgC.setImageResource(R.drawable.right_ok);
		}else if(this.correctAnswer.equals("D")){
			answerImgD.setImageResource(R.drawable.right_ok);
		}
		if(currSelect.equals("A") && !currSelect.equals(correctAnswer)){
			answerImgA.setImageResource(R.drawable.wrong);
		}else if(currSelect.equals("B") && !currSelect.equals(correctAnswer)){
			answerImgB.setImageResource(R.drawable.wrong);
		}else if(currSelect.equals("C") && !currSelect.equals(correctAnswer)){
			answerImgC.setImageResource(R.drawable.wrong);
		}else if(currSelect.equals("D") && !currSelect.equals(correctAnswer)){
			answerImgD.setImageResource(R.drawable.wrong);
		}
	}
	
}
