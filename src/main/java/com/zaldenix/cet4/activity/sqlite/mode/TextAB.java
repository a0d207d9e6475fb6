package com.zaldenix.cet4.activity.sqlite.mode;

import java.util.ArrayList;

/**
 * The text of one conversation or passage of sections A and B: its sentences in order, each with
 * the second of the sound at which it starts.
 */
public class TextAB
{
	public int Number;
	public String Sound;
	public String localSound;
	public ArrayList<SubTextAB> subTexts;

	public TextAB()
	{
		Number = 0;
		Sound = "";
		localSound = "";
		subTexts = new ArrayList<SubTextAB>();
	}

	/**
	 * Position in subTexts of the sentence being spoken at second sec: the last one whose Timing
	 * is not after sec, or 0 before the first one starts. With timings 0, 4 and 9, sec 5 gives 1.
	 */
	public int getParagraph(int sec)
	{
		int paragraph = 0;
		for (int i = 0; i < subTexts.size(); i++)
		{
			if (subTexts.get(i).Timing <= sec)
			{
				paragraph = i;
			}
		}
		return paragraph;
	}
}
