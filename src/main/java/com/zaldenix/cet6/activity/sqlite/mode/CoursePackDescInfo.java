package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * CoursePackDescInfo:课程详细信息
 *
 */
public class CoursePackDescInfo {

	public int id;
	public int tid;//主持人id
	public String qq;
	public String detail;//详情介绍
	public String condition;//适用条件
	public int viewCount;// 浏览次数
	/**
	 * Id of another course pack, not of this one.
	 */
	public int recommendId;// 推荐课程Id
}
