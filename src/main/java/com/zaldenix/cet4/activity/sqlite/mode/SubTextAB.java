/*
 * Holds one sentence with its index, timing, speaker sex and sound.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * 
 * 网络表Section A B
 * 
 */
public class SubTextAB
{
	public int NumberIndex;
	public int Timing;
	public String Sentence;
	public String Sex;
	public String Sound;

	public SubTextAB()
	{
		NumberIndex = 0;
		Timing = 0;
		Sentence = "";
		Sex = "";
	}
}
