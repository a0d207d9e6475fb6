/*
 * Holds one timed sentence of a numbered item: index, timing, text, speaker sex, sound and an int
 * VIP flag, all blank or zero at construction.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * 
 * 网络表Section A
 * 
 */
public class NetTextA
{
	public String TestTime;
	public int Number;
	public int NumberIndex;
	public int Timing;
	public String Sentence;
	public String Sex;
	public String Sound;
	public int VipFlg;

	public NetTextA()
	{
		TestTime = "";
		Number = 0;
		NumberIndex = 0;
		Timing = 0;
		Sentence = "";
		Sex = "";
		Sound = "";
		VipFlg = 0;
	}
}
