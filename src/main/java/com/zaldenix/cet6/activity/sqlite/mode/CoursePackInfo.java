package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * CoursePackInfo 单元信息
 * 
 */
public class CoursePackInfo {
	public int result;
	public int titleid;// 单元信息id
	/**
	 * Total number of units, while titleid names a single unit.
	 */
	public int total;// 单元信息总数
}
