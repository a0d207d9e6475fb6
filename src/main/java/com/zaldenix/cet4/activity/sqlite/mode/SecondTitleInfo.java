package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * Pairs an integer id with a title name string.
 */
public class SecondTitleInfo {
	public int id;
	public String titleName;
}
