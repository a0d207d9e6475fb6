/*
 * Checks how SubtitleSum maps a playback time to a paragraph number from the start times of its
 * subtitles.
 */
package com.zaldenix.cet4.activity.widget.subtitle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubtitleSumTest {

	@Test
	public void paragraphIsTheSentenceWhoseStartHasBeenReached() {
		SubtitleSum sum = new SubtitleSum();
		for (int start : new int[] { 3, 10, 20 }) {
			Subtitle st = new Subtitle();
			st.pointInTime = start;
			sum.subtitles.add(st);
		}
		// With starts 3, 10 and 20, the result counts the starts at or before the time: 2 gives 0,
		// 3 gives 1, 19 gives 2, and anything from 20 on, such as 600, gives 3.
		assertEquals(0, sum.getParagraph(2)); // before the first sentence
		assertEquals(1, sum.getParagraph(3));
		assertEquals(2, sum.getParagraph(19));
		assertEquals(3, sum.getParagraph(600));
	}
}
