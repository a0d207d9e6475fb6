package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * price is a double. The other fields default to 0 or null.
 */
public class SlideShowCourse {
	public int id;
	public String name;
	public int ownerid;
	public double price;
	public String pic;
	public String desc1;	
}
