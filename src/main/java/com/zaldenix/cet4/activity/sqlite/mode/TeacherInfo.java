/*
 * Four public fields with no constructor logic, so the strings start null and tid starts at 0.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

public class TeacherInfo {

	/**
	 * 教师编号
	 */
	public int tid;

	/**
	 * 教师图片
	 */
	public String timg;

	/**
	 * 教师名称
	 */
	public String tname;

	/**
	 * 教师简介
	 */
	public String tdes;
}
