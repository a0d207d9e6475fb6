package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * Holds local state for one test year, three section record strings and a string download flag
 * that starts at "0".
 */
public class LocalInfo
{
	public String testYear;
	public String sectionARecord;
	public String sectionBRecord;
	public String sectionCRecord;
	public String isdownload;	//0未下载，1已下载
	public LocalInfo()
	{
		testYear = "";
		sectionARecord = "0";
		sectionARecord = "0";
		isdownload = "0";
	}
}
