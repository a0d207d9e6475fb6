package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 
 * 付费课程对应年份信息
 * 
 */
public class YearPaid {

	public String year;// 年份
	/**
	 * Paid status kept as a string, not a boolean.
	 */
	public String paid;// 是否付费过
}
