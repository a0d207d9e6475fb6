/*
 * Holds the id, type, name, description, condition and destination of a course type.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 课程类型
 * 
 *
 */
public class CoursePackType {
	public String destination;
	public String condition;
	public int type;
	public String desc;
	public String name;
	public int id;
}
