package com.zaldenix.cet4.activity.sqlite.mode;

import java.util.ArrayList;

/**
 * The part of the section C passage that holds one question: its sentences, and iQWords, the
 * number of words asked for in them.
 */
public class TextC
{
	public ArrayList<SubTextC> subTextCs;
	public int iQWords;

	public TextC()
	{
		subTextCs = new ArrayList<SubTextC>();
		iQWords = 0;
	}
}
