/*
 * Describes one course lesson entry: its pack, first-level title, download state, free flag, price
 * and progress.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 实体目录数据
 */
public class CourseContent {

	public int PackId;
	public int btid;
	public String btname;
	public String titleName;
	public float Progress;
	public int IsDownload;
	public boolean IsFree;
	public int id;
	public String lesson;
	public double cost;// 价钱
}
