/*
 * Holds one section C sentence with its test identifier, number, index, three timing points and
 * the Qwords question marker.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 
 * 表sectionC
 * 
 */
public class NetTextC {
	public String TestTime = "";
	public int Number = 0;
	public int NumberIndex = 0;
	public int Timing1 = 0; // 开始时间
	public int Timing2 = 0; // 第一题结束时间
	public int Timing3 = 0;
	public String Sentence = "";
	public int Qwords = 0; // 0表示第一题,1表示第二题
}
