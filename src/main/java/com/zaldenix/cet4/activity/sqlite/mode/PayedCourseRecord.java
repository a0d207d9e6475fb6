/*
 * Holds the product id, pack id, amount and flag strings of one paid-course record.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * 付费课程记录
 */
public class PayedCourseRecord {

	public String ProductId;
	public String PackId;
	public String Amount;
	public String flg;
}
