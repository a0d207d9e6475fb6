/*
 * Describes one stored test set by its time, display name, size text and directory path, all
 * starting as empty strings.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

public class DelDataInfo
{
	public String TestTime;
	public String strTimeChn;
	public String strSize;
	public String dirPath;

	public DelDataInfo()
	{
		strTimeChn = "";
		TestTime = "";
		strSize = "";
		dirPath = "";
	}
}
