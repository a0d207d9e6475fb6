/*
 * Callback that receives the test year a user selected.
 */
package com.zaldenix.cet6.activity.holder;

public interface OnSelectItemListener {
    public void selectItem(String testYear);
}
