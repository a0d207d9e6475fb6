/*
 * Holds one saved word with its language, audio url, pronunciation, definition, examples and
 * creation date. toString joins these fields with commas, ends with a trailing comma, and leaves
 * out isDelete.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 单词实体
 *
 */
public class Word {
	public int _id;
	public String key = "";// 关键字
	public String lang = "";// 语言
	public String audioUrl = "";// 声音的网络地址
	public String pron = "";// 发音
	public String def = "";// 定义
	public String examples = "";// 例子
	public String createDate = "";// 创建日期

	public boolean isDelete = false;
	@Override
	public String toString() {
		return _id + "," + key + "," + lang + "," + audioUrl + "," + pron + "," + def + "," + examples + "," + createDate + ",";
	}
}
