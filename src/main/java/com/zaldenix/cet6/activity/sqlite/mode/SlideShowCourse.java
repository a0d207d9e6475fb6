package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 全屏效果课程选择
 * 
 */
public class SlideShowCourse {
	public int id;
	public String pic;//图片路径
	public String name;//课程名称
	public String desc1;//课程描述
	public double price;
	/**
	 * Same owner meaning as CoursePack.ownerid.
	 */
	public int ownerid;//所有者

}
