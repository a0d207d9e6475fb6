/*
 * Plain holder of eleven public string fields, all null until assigned, with no behavior.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

public class ZaldenixAD {
	public String result;
	public String adId;
	public String firstLevel;
	public String secondLevel;
	public String thirdLevel;
	public String beginTime;
	public String picUrl;
	public String url;
	public String desc1;
	public String title;
	public String classNum;

}
