/*
 * Holds one lyric line as two public string fields, its sentence text and its timing, with
 * matching getters and setters.
 */
package com.zaldenix.cet4.activity.view.lrc;

/**
 * LRC lyrics content.
 * 
 */
public class LrcData
{
	public String Sentence;
	public String Timing;

	public String getSentence()
	{
		return Sentence;
	}

	public void setSentence(String sentence)
	{
		this.Sentence = sentence;
	}

	public String getTiming()
	{
		return Timing;
	}

	public void setTiming(String timing)
	{
		this.Timing = timing;
	}

}
