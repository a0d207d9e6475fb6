package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * Pairs an integer btid with its btname string.
 */
public class FirstTitleInfo {
	public int btid;
	public String btname;
}
