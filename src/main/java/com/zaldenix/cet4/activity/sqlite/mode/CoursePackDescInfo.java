package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * Public-field holder for a pack's description details, a view count and three integer ids.
 */
public class CoursePackDescInfo {
	public int id;
	public int tid;
	public int recommendId;
	public String detail;
	public String condition;
	public String qq;
	public int viewCount;
}
