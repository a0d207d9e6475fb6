/*
 * Generic click callback that passes the clicked view, its position and its model item.
 */
package com.zaldenix.cet4.activity.download;

import android.view.View;

public interface OnItemClickListener<T> {

    void onItemClick(View holderView, int position, T model);

}
