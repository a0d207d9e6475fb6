/*
 * Holds one timed sentence of section B: test identifier, number and index, timing, sound url and
 * VIP flag.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 
 * 表sectionB
 */
public class NetTextB {
	public String TestTime = "";
	public int Number = 0;
	public int NumberIndex = 0;
	public int Timing = 0;
	public String Sentence = "";
	public String Sound = ""; // sds文件url
	public int VipFlg = 0; // 是否是VIP级别：0 普通用户,1 付费用户
}
