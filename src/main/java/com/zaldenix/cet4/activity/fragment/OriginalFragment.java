/*
 * Lists the sentences of the passage that belongs to the question page on screen, and every 500 ms
 * colors the sentence that matches the playback time. pageChangeUpdate takes the first answer's
 * Sound of a page, finds the passage in DataManager's sectionAtext with the same Sound, and gives
 * that passage's subTexts to the adapter. onPlayStatusListener stores the player and starts a
 * handler loop. Each tick maps the player's time to a row index through textAB and tints the rows
 * on screen: theme color for that row, gray for the others. onDestroy removes the pending message
 * so the loop ends.
 */
package com.zaldenix.cet4.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.DataManager;
import com.zaldenix.cet4.activity.adapter.OriginalAdapter;
import com.zaldenix.cet4.activity.architecture.PagerChangeObserver;
import com.zaldenix.cet4.activity.architecture.PlayStatusListener;
import com.zaldenix.cet4.activity.sqlite.mode.AnswerAB;
import com.zaldenix.cet4.activity.sqlite.mode.SubTextAB;
import com.zaldenix.cet4.activity.sqlite.mode.TextAB;
import com.zaldenix.cet4.activity.util.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 句子原文fragment
 */

public class OriginalFragment extends Fragment implements PagerChangeObserver, PlayStatusListener {
    private static final String TAG = OriginalFragment.class.getSimpleName();
    private View view;
    private int curSelectPosition = 0;
    private RecyclerView original_recycleview;
    private OriginalAdapter originalAdater;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Sound of the first answer on the current page; it is the key used to find the matching
     * passage.
     */
    private String curTextSound = "";
    private AudioPlayer player;
    private TextAB textAB;
    private List<SubTextAB> subTextABs = new ArrayList<>();
    private OriginalAdapter.MyHolder myHolder;
    /**
     * Message code for the repeating highlight tick; onDestroy removes pending messages by this
     * code.
     */
    public static final int STATUS_UPDATELRC = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_original, null);
        findView();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void findView() {
        original_recycleview = (RecyclerView) view.findViewById(R.id.original_recycleview);
        originalAdater = new OriginalAdapter();
        // If pageChangeUpdate already ran before the view existed, the adapter is null there, so
        // the list it picked is only handed over here.
        originalAdater.setData(subTextABs);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        original_recycleview.setLayoutManager(linearLayoutManager);
        original_recycleview.setAdapter(originalAdater);
    }

    @Override
    public void pageChangeUpdate(int position, List<AnswerAB> answerABs) {
        Log.e(TAG, "position>>>>" + position);
        curSelectPosition = position;
        // Only the first answer of the page is used to identify the passage.
        if (answerABs != null && answerABs.get(0) != null) {
            curTextSound = answerABs.get(0).Sound;
            // The loop has no break, so if several passages share the Sound, the last match stays
            // in textAB and subTextABs.
            for (int i = 0; i < DataManager.Instance().sectionAtext.size(); i++) {
                if (DataManager.Instance().sectionAtext.get(i).Sound.equals(curTextSound)) {
                    textAB = DataManager.Instance().sectionAtext.get(i);
                    subTextABs = DataManager.Instance().sectionAtext.get(i).subTexts;
                    if (originalAdater != null) {
                        originalAdater.setData(subTextABs);
                        // Setting the adapter again makes the RecyclerView rebind every row with
                        // the new list.
                        original_recycleview.setAdapter(originalAdater);
                    }
                }
            }
        }
    }

    @Override
    public void onPlayStatusListener(AudioPlayer player) {
        this.player = player;
        // Each call queues one delayed message, and each message queues the next one itself.
        CurTimeHandler.sendEmptyMessageDelayed(STATUS_UPDATELRC, 500);
    }

    public Handler CurTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e(TAG, "player.getCurrentTime()>>>>>" + player.getCurrentTime());
            if (textAB != null && original_recycleview != null) {
                // The player's time is divided by 1000 before textAB turns it into the index of
                // the row to highlight; rows are then compared with it by adapter position.
                int step = textAB.getParagraph(player.getCurrentTime() / 1000);
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                for (int i = 0; i < subTextABs.size(); i++) {
                    // Adapter position minus the first visible position gives the child index; for
                    // example, with first visible 3, row 5 is child 2. Rows off screen give a
                    // negative or too large index, getChildAt returns null, and they are skipped.
                    View childView = original_recycleview.getChildAt(i - firstItemPosition);
                    // Reset for each row so a holder from the previous row is never recolored.
                    myHolder = null;
                    if (i == step) {
                        if (childView != null) {
                            myHolder = (OriginalAdapter.MyHolder) original_recycleview.getChildViewHolder(childView);
                        }
                        if (myHolder != null) {
                            myHolder.item_original_tv.setTextColor(getResources().getColor(R.color.theme_color));
                        }
                    } else {
                        if (childView != null) {
                            myHolder = (OriginalAdapter.MyHolder) original_recycleview.getChildViewHolder(childView);
                        }
                        if (myHolder != null) {
                            myHolder.item_original_tv.setTextColor(Color.GRAY);
                        }
                    }
                }
            }
            // Re-queues itself, so the tick keeps running until the message is removed.
            CurTimeHandler.sendEmptyMessageDelayed(STATUS_UPDATELRC, 500);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        CurTimeHandler.removeMessages(STATUS_UPDATELRC);
    }
}
