package com.zaldenix.cet4.activity.widget.viewpager.listener;

/**
 * Told which pager item the user has just operated on (e.g. chose an option in).
 */
public interface OnItemOperaListener {
	void onItemOpera(int position);
}
