/*
 * Shows the answers of one question page in a vertical list through SubQuestionAdapter, which also
 * receives the exam time, section and activity.
 */
package com.zaldenix.cet4.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.adapter.SubQuestionAdapter;
import com.zaldenix.cet4.activity.sqlite.mode.AnswerAB;

import java.util.List;

/**
 * 每一页的选择条目fragment
 */

public class SubQuestionFragment extends Fragment {
    /**
     * Lists the answers of one question page. It is created through getInstance, which hands
     * its values to the private constructor and keeps the position, exam time and section in the
     * arguments; the system re-creates it through the public empty constructor.
     */
    private SubQuestionAdapter subQuestionAdapter ;
    private View view;
    private RecyclerView fg_recycleview;
    private List<AnswerAB>answerABs;
    private int curPosition;
    private String examTime;
    private String section;

    /**
     * The answer list goes only into a field. The arguments carry the scalar values so they
     * survive re-creation, and the list is rebuilt from the parent.
     */
    public static SubQuestionFragment getInstance(int curPosition, List<AnswerAB> subAnwers, String examTime, String section) {
        SubQuestionFragment fragment = new SubQuestionFragment(curPosition,subAnwers,examTime,section);
        Bundle args = new Bundle();
        args.putInt("curPosition", curPosition);
        args.putString("examTime", examTime);
        args.putString("section", section);
        fragment.setArguments(args);
        return fragment;
    }

    public SubQuestionFragment() {
    }

    /**
     * Used only by getInstance.
     */
    private SubQuestionFragment(int curPosition, List<AnswerAB> answerABs,String examTime,String section) {
        this.curPosition = curPosition;
        this.answerABs=answerABs;
        this.examTime=examTime;
        this.section=section;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // When a key is missing, the current field value is kept as the default.
            curPosition = args.getInt("curPosition", curPosition);
            examTime = args.getString("examTime", examTime);
            section = args.getString("section", section);
        }
        if (answerABs == null) {
            // Re-created by the system: the pager's fragment has built this page's answers again.
            answerABs = ((QuestionFragment) getParentFragment()).ranges.get(curPosition);
        }
        view=inflater.inflate(R.layout.fragment_question_sub,null);
        findView();
        return view;
    }

    private void findView() {
        fg_recycleview=(RecyclerView) view.findViewById(R.id.fg_recycleview);
        fg_recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the same exam time and section that the page was given.
        subQuestionAdapter=new SubQuestionAdapter(examTime,section,getActivity());
        subQuestionAdapter.setData(answerABs);
        fg_recycleview.setAdapter(subQuestionAdapter);
    }

}
