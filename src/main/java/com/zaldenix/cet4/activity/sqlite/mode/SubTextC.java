/*
 * Holds one sentence with its index, three timing values and a Qwords count, all blank or zero at
 * construction.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

public class SubTextC
{
	public int NumberIndex;
	public int Timing1;
	public int Timing2;
	public int Timing3;
	public String Sentence;
	public int Qwords;

	public SubTextC()
	{
		NumberIndex = 0;
		Timing1 = 0;
		Timing2 = 0;
		Timing3 = 0;
		Sentence = "";
		Qwords = 0;
	}
}
