/*
 * Observer interface that receives a page position together with a list of AnswerAB items.
 */
package com.zaldenix.cet4.activity.architecture;

import com.zaldenix.cet4.activity.sqlite.mode.AnswerAB;

import java.util.List;

public interface PagerChangeObserver {

    void pageChangeUpdate(int position, List<AnswerAB> answerLists);

}
