/*
 * Callback through which PermanentMenuBar reports a tapped item's zero-based index.
 */
package com.zaldenix.cet6.activity.widget.permanentmenubar;

/**
 * 菜单条点击项的监听接口。
 * 
 */
public interface OnItemClickListener
{

	public void onItemClick(int index);
}
