package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 
 * 表sectionA
 * 
 */
public class NetTextA {
	public String TestTime = "";
	public int Number = 0;
	/**
	 * Position of this sentence within question Number.
	 */
	public int NumberIndex = 0;
	public int Timing = 0;// 起始时间
	public String Sentence = "";//朗读句子
	public String Sex = "";// 人物性别：male,female,group
	public String Sound = ""; // sds文件url
	/**
	 * Values other than 0 and 1 are not defined here.
	 */
	public int VipFlg = 0; // 是否是VIP级别：0 普通用户,1 付费用户

}
