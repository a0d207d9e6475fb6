/*
 * Splits the section's answers into groups, one per pager page, and tells attached
 * PagerChangeObserver objects which group is shown. onCreate builds the groups from DataManager's
 * sectionAnswerA and announces page 0 before any view exists, so observers must be attached
 * earlier to get it. After that, each onPageSelected announces the new page and its group. The
 * pager adapter makes one SubQuestionFragment per group, reading the exam time and title from the
 * host, which must be a NewSectionAactivity.
 */
package com.zaldenix.cet4.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.DataManager;
import com.zaldenix.cet4.activity.NewSectionAactivity;
import com.zaldenix.cet4.activity.architecture.PagerChangeObserver;
import com.zaldenix.cet4.activity.sqlite.mode.AnswerAB;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 题目Fragment
 */

public class QuestionFragment extends Fragment {
    private View view;
    private ViewPager viewPager;
    private List<AnswerAB> answerABs = new ArrayList<>();    //每一篇新闻答案
    /**
     * Page index to answer group, keys 0, 1, 2 in order; the page count is its size, and
     * SubQuestionFragment reads it directly when re-created.
     */
    TreeMap<Integer, List<AnswerAB>> ranges = new TreeMap<>();
    /**
     * Page announced when the fragment is created.
     */
    private int preIndex = 0;
    private FragmentManager mFragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_question, null);
        initView();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page fragments belong to this fragment's child manager, which lets SubQuestionFragment
        // reach this fragment through getParentFragment.
        mFragmentManager = getChildFragmentManager();
        getSubAnswer();
        // With no groups, ranges.get(0) is null and observers receive null.
        notifyPagerChangeObserver(preIndex, ranges.get(preIndex));
    }

    private void initView() {
        viewPager = (ViewPager) view.findViewById(R.id.fg_question_viewpager);
        QuestionAdapter adapter = new QuestionAdapter(mFragmentManager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                notifyPagerChangeObserver(position, ranges.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    class QuestionAdapter extends FragmentPagerAdapter {
        public QuestionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the pager holds no fragment for this position yet.
            return SubQuestionFragment.getInstance(position,ranges.get(position), ((NewSectionAactivity) getActivity()).mExamTime, ((NewSectionAactivity) getActivity()).subTitle);
        }

        @Override
        public int getCount() {
            return ranges.size();
        }
    }


    /**
     * 获取上下的区间，设置主值
     */
    private void getSubAnswer() {
        answerABs = DataManager.Instance().sectionAnswerA;
        int preIndex = 0;
        for (int i = 0; i < answerABs.size(); i++) {
            if (answerABs.get(i).flg == 1) {
                // Example: a Sound of 11-14.mp3 splits into 11 and 14, giving offset 3, so the
                // group is the answers at i through i+3, four items. The name must have two
                // numeric parts.
                String[] ranStr = answerABs.get(i).Sound.replace(".mp3", "").split("-");
                int offest = Integer.parseInt(ranStr[1]) - Integer.parseInt(ranStr[0]);
                // subList is a view over the DataManager list, not a copy; the key counts only
                // answers with flg 1.
                ranges.put(preIndex, answerABs.subList(i, i + offest + 1));
                preIndex++;
            }
        }
    }

    private List<PagerChangeObserver> observers = new ArrayList<>();

    public void attach(PagerChangeObserver pagerChangeObserver) {
        observers.add(pagerChangeObserver);
    }

    public void detach(PagerChangeObserver pagerChangeObserver) {
        observers.remove(pagerChangeObserver);
    }

    /**
     * Observers are called in the order they were attached.
     */
    public void notifyPagerChangeObserver(int position, List<AnswerAB> answerABs) {
        for (PagerChangeObserver pagerChangeObserver : observers) {
            pagerChangeObserver.pageChangeUpdate(position, answerABs);
        }
    }
}
