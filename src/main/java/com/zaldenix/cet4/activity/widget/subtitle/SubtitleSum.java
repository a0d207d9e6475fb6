package com.zaldenix.cet4.activity.widget.subtitle;

import java.util.ArrayList;

/**
 * @desp 一篇听力的全部字幕，按时间先后排列
 *
 * */
public class SubtitleSum {

	public ArrayList<Subtitle> subtitles = new ArrayList<Subtitle>();

	/**
	 * Sentence playing at the given second, numbered from 1: the sentence whose pointInTime has
	 * been reached while the next one's has not. Before the first sentence starts it is 0.
	 */
	public int getParagraph(int sec) {
		int paragraph = 0;
		for (int i = 0; i < subtitles.size(); i++) {
			if (subtitles.get(i).pointInTime > sec) {
				break;
			}
			paragraph = i + 1;
		}
		return paragraph;
	}
}
