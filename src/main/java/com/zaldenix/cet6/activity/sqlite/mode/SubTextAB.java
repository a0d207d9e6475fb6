/*
 * Holds one timed sentence of section A or B, with speaker sex and sound.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 
 * 表SubTextA和表SubTextB
 * 
 */
public class SubTextAB {
	public int NumberIndex = 0;
	public int Timing = 0;
	public String Sentence = "";
	public String Sex = "";// 人物性别：male,female,group
	public String Sound;
}
