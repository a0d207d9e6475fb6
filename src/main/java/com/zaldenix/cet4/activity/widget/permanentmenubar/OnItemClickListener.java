package com.zaldenix.cet4.activity.widget.permanentmenubar;

/**
 * PermanentMenuBar item onClick interface
 */
public interface OnItemClickListener {
	/**
	 * itemIndex is zero-based, from 0 to the item count minus one.
	 */
	void onItemClick(int itemIndex);
}
