/*
 * Pairs a first-level title id btid with its name btname.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 第一层标题
 *
 */
public class FirstTitleInfo {
	public int btid;
	public String btname;
}
