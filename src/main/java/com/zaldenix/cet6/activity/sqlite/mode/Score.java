/*
 * Records one score for a test identifier and type, with its add time.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 
 * 表score
 * 
 */
public class Score {
	public String TestTime = "";
	public int TestType = 0;
	public int Score = 0;
	public String AddTime = "";
}
