/*
 * Carries one test year's download flag and section scores. New instances set sectionARecord and
 * isdownload to "0", while the B and C scores start null.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 本地数据表实体
 *
 */
public class LocalInfo {
	public String testYear = "";// 试卷时间
	public String sectionARecord = "0";// 用户对应试卷年份A部分的成绩
	public String sectionBRecord;// 用户对应试卷年份B部分的成绩
	public String sectionCRecord;// 用户对应试卷年份C部分的成绩
	public String isdownload;// 判断该年份的试卷是否被下载

	public LocalInfo() {
		this.sectionARecord = "0";
		this.isdownload = "0";
	}
}
