/*
 * Same shape as NetTextA without the sex field: one timed sentence with sound and a VIP flag,
 * blank or zero at construction.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * 
 * 网络表Section B
 * 
 */
public class NetTextB
{
	public String TestTime;
	public int Number;
	public int NumberIndex;
	public int Timing;
	public String Sentence;
	public String Sound;
	public int VipFlg;

	public NetTextB()
	{
		TestTime = "";
		Number = 0;
		NumberIndex = 0;
		Timing = 0;
		Sentence = "";
		Sound = "";
		VipFlg = 0;
	}
}
