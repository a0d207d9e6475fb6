/*
 * Holds one sentence of a numbered item with three timing values and a Qwords count instead of a
 * sound, all blank or zero at construction.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * 
 * 网络表Section C
 * 
 */
public class NetTextC
{
	public String TestTime;
	public int Number;
	public int NumberIndex;
	public int Timing1;
	public int Timing2;
	public int Timing3;
	public String Sentence;
	public int Qwords;

	public NetTextC()
	{
		TestTime = "";
		Number = 0;
		NumberIndex = 0;
		Timing1 = 0;
		Timing2 = 0;
		Timing3 = 0;
		Sentence = "";
		Qwords = 0;
	}
}
