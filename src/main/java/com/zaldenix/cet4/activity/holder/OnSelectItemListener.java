/*
 * Single-method callback interface that takes one String when an item is selected.
 */
package com.zaldenix.cet4.activity.holder;

/**
 * 题目选择点击事件接口
 */

public interface OnSelectItemListener {
    void selectItem(String optionNext);
}
