package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * Records one score for a test time and type together with an add-time string, starting blank and
 * zero.
 */
public class Score
{
	public String TestTime;
	public int TestType;
	public int Score;
	public String AddTime;

	public Score()
	{
		TestTime = "";
		TestType = 0;
		Score = 0;
		AddTime = "";
	}
}
