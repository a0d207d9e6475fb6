package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * Public-field holder for one course pack: id, name, price, owner id, description, picture URL and
 * class count.
 */
public class CoursePack {
	public int id;
	public String name;
	public double price;
	public int ownerid;
	public String desc;
	public String picUrl;
	public int classNum;
}
