package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * Every field is a String, including result and classNum, so compare result as "1" rather than as
 * a number.
 */
public class ZaldenixAD {
	/*
	 * 序号
	 */
	public String adId;

	/*
	 * 标题
	 */
	public String title;

	/*
	 * 图片url
	 */
	public String picUrl;

	/*
	 * 详情页地址
	 */
	public String url;

	/*
	 * 一级类别
	 */
	public String firstLevel;

	/*
	 * 二级类别
	 */
	public String secondLevel;

	/*
	 * 三级类别
	 */
	public String thirdLevel;

	/*
	 * 开始时间
	 * 
	 * @example "2014-01-01 00:00:00"
	 */
	public String beginTime;

	/*
	 * 详细描述
	 */
	public String desc1;

	/*
	 * 课程参数
	 */
	public String classNum;

	/*
	 * 伪字段：result
	 * 
	 * @example "1" 成功，0失败
	 */
	public String result;
}
