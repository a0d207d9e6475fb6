package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 删除数据信息 实体类
 * 
 */
public class DelDataInfo {
	public String strTimeChn = "";// 试卷信息
	public String TestTime = "";// 试卷时间标识
	public String strSize = "";// 试卷信息大小
	/**
	 * Folder of this test's files, shown together with strSize.
	 */
	public String dirPath = "";// 文件夹路径
}
