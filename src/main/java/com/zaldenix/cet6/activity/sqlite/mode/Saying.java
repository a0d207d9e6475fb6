/*
 * Holds one saying, keyed by id, with its English and Chinese text.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 名句
 * 
 */
public class Saying {
	public int id = 0;
	public String English = "";// 英文
	public String Chinese = "";// 中文
}
