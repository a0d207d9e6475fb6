package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * Public-field holder for one pack type: id, name, destination, an int type, description and
 * condition.
 */
public class CoursePackType {
	public int id;
	public String name;
	public String destination;
	public int type;
	public String desc;
	public String condition;
}
