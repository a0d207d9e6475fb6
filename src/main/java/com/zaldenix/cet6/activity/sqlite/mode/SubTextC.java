/*
 * Holds one section C sentence with its index, three timing points and the Qwords question marker.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 表SubTextC
 * 
 */
public class SubTextC {

	public int NumberIndex = 0;
	public int Timing1 = 0; // 开始时间
	public int Timing2 = 0; // 第一题结束时间
	public int Timing3 = 0;
	public String Sentence = "";
	public int Qwords = 0; // 0表示第一题,1表示第二题
}
