package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * Public-field holder for one course item: ids, names, download and free flags, cost and a float
 * progress.
 */
public class CourseContent {
	public int id;
	public int PackId;
	public int btid;
	public String btname;
	public String titleName;
	public int IsDownload;
	public boolean IsFree;
	public String lesson;
	public double cost;

	public float Progress;
}
