package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * Holds three integers: a title id, a total and a result.
 */
public class CoursePackInfo {
	public int titleid;
	public int total;
	public int result;
}
