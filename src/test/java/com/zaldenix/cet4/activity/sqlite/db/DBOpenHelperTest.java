/*
 * Checks that DBOpenHelper keeps one score per paper and section, with a later insert replacing
 * the earlier one, and averages scores per section.
 */
package com.zaldenix.cet4.activity.sqlite.db;

import static org.junit.Assert.assertEquals;

import com.zaldenix.cet4.activity.sqlite.mode.Score;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBOpenHelperTest {

	/**
	 * AddTime is fixed because nothing here reads it.
	 */
	private static Score score(String time, int type, int value) {
		Score s = new Score();
		s.TestTime = time;
		s.TestType = type;
		s.Score = value;
		s.AddTime = "2016-06-18";
		return s;
	}

	@Test
	public void keepsOneScorePerPaperAndSectionAndAveragesBySection() {
		DBOpenHelper helper = new DBOpenHelper(RuntimeEnvironment.getApplication());
		helper.insertScore(score("201506", 1, 40));
		helper.insertScore(score("201506", 1, 70)); // replaces the first
		helper.insertScore(score("201512", 1, 85));
		helper.insertScore(score("201512", 2, 90));

		assertEquals(3, helper.getScores().size());
		// Section 1 keeps 70 and 85 after the replacement, so the integer average is 155 / 2 = 77.
		// Section 3 has no scores and yields 0.
		assertEquals((70 + 85) / 2, helper.getAvgScoreByType("1"));
		assertEquals(0, helper.getAvgScoreByType("3"));
	}
}
