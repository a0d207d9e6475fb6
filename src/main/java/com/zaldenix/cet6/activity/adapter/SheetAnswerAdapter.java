/*
 * Shows one answer-sheet row per AnswerAB: a SheetOptionsView built from the question number, the
 * user's current answer and the correct answer, with a black divider beneath it. When isAnswerEnd
 * is true, each row is also set to show the correct answer.
 */
package com.zaldenix.cet6.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zaldenix.cet6.activity.sqlite.mode.AnswerAB;
import com.zaldenix.cet6.activity.widget.sheet.SheetOptionsView;

import java.util.ArrayList;

public class SheetAnswerAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AnswerAB> sectionAnswerAB = new ArrayList<AnswerAB>();
    private String mSection;
    /**
     * This stays false with the three-argument constructor, so those rows do not reveal the
     * correct answer.
     */
    private boolean isAnswerEnd;

    public SheetAnswerAdapter(Context c, ArrayList<AnswerAB> answerAB, String section){
        this.mContext=c;
        sectionAnswerAB=answerAB;
        this.mSection=section;
    }

    public SheetAnswerAdapter(Context c, ArrayList<AnswerAB> answerAB, boolean isAnswerEnd, String section){
        this.mContext=c;
        sectionAnswerAB=answerAB;
        this.isAnswerEnd=isAnswerEnd;
        this.mSection=section;
    }

    @Override
    public int getCount() {
        return sectionAnswerAB.size();
    }

    @Override
    public Object getItem(int i) {
        return sectionAnswerAB.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A fresh row is built on every call and the passed-in view is never reused.
        SheetOptionsView sov = new SheetOptionsView(mContext,
                String.valueOf(sectionAnswerAB.get(position).Number),
                sectionAnswerAB.get(position).currAnswer,
                sectionAnswerAB.get(position).Answer
        );

        if (isAnswerEnd) {
            sov.setShowCorrectAnswer();
        }

        LinearLayout llOpertions = new LinearLayout(mContext);
        llOpertions.setOrientation(LinearLayout.VERTICAL);

        View line = new View(mContext);
        // Fills the parent's width and is one pixel high, which draws the divider line.
        LinearLayout.LayoutParams pm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
        line.setLayoutParams(pm);
        line.setBackgroundColor(Color.BLACK);

        llOpertions.addView(sov);
        llOpertions.addView(line);

        return llOpertions;
    }
}
