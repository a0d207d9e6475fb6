/*
 * Tests Cet4DBHelper on the database that InitCetDB copies into place. Before each test the
 * database file, its journal and the stored version are cleared, so the copy runs as it does on a
 * first start. One test reads the bundled 2015122 paper across its sections. Another inserts a
 * paper the way server data is stored and reads it back through the practice queries. The last
 * checks that a saved test record stays pending for upload until it is marked.
 */
package com.zaldenix.cet4.activity.sqlite.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zaldenix.cet4.activity.sqlite.mode.AnswerAB;
import com.zaldenix.cet4.activity.sqlite.mode.AnswerC;
import com.zaldenix.cet4.activity.sqlite.mode.Explain;
import com.zaldenix.cet4.activity.sqlite.mode.NetTextA;
import com.zaldenix.cet4.activity.sqlite.mode.NetTextC;
import com.zaldenix.cet4.activity.sqlite.mode.TestRecord;
import com.zaldenix.cet4.activity.sqlite.mode.TextAB;
import com.zaldenix.cet4.activity.sqlite.mode.TextC;
import com.zaldenix.cet4.frame.components.ConfigManager;
import com.zaldenix.cet4.frame.runtimedata.RuntimeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Cet4DBHelperTest {

	private Application app;

	/** First start: no database file yet and no stored version; copied the way InitActivity does. */
	@Before
	public void copyBundledDatabase() {
		app = RuntimeEnvironment.getApplication();
		RuntimeManager.setApplication(app);
		// Both the file and its journal are removed so nothing from an earlier test remains.
		new File(InitCetDB.DB_PATH, InitCetDB.DB_NAME).delete();
		new File(InitCetDB.DB_PATH, InitCetDB.DB_NAME + "-journal").delete();
		// Resets the stored version so the database counts as never installed.
		ConfigManager.Instance().putInt("cet_database_version", 0);
		InitCetDB dbCourse = new InitCetDB(app);
		dbCourse.setPackageName(app.getPackageName());
		dbCourse.setVersion(3, 4);
		// Opening the database is what makes the copy; the handle is closed at once because each
		// helper opens its own.
		dbCourse.openDatabase(dbCourse.getDBPath()).close();
	}

	@Test
	public void bundledPaperIsCopiedOnFirstStartAndReadsBack() {
		assertTrue(new File(InitCetDB.DB_PATH, InitCetDB.DB_NAME).length() > 0);
		Cet4DBHelper helper = new Cet4DBHelper(app);
		assertTrue(helper.getYears().contains("2015122"));
		// The bundled paper has 4 section A answers (the first is B), 3 section A texts read from
		// index 0, 3 section C answers and exactly one new-type year.
		ArrayList<AnswerAB> answers = helper.getSectionAByYear("2015122", Cet4DBHelper.TABLE_ANSWERA4);
		assertEquals(4, answers.size());
		assertEquals("B", answers.get(0).Answer);
		assertEquals(3, helper.getTextsByYear("2015122", Cet4DBHelper.TABLE_TEXTA4, 0).size());
		assertEquals(3, helper.getSectionCbyYear("2015122", Cet4DBHelper.TABLE_ANSWERC4).size());
		assertEquals(1, helper.getNewTypeYear().size());
	}

	@Test
	public void paperInsertedFromServerReadsBackForPractice() {
		Cet4DBHelper helper = new Cet4DBHelper(app);
		AnswerAB answer = new AnswerAB();
		// Every inserted row carries the same TestTime, and that is the key the read methods
		// filter on.
		answer.TestTime = "2015121";
		answer.Number = 1;
		answer.Answer = "D";
		answer.Sound = "1.mp3";
		ArrayList<AnswerAB> answers = new ArrayList<AnswerAB>();
		answers.add(answer);
		ArrayList<NetTextA> texts = new ArrayList<NetTextA>();
		// Two lines of question 1: one at time 0 with Sex M, one at time 6 with Sex W.
		for (int i = 1; i <= 2; i++) {
			NetTextA text = new NetTextA();
			text.TestTime = "2015121";
			text.Number = 1;
			text.NumberIndex = i;
			text.Timing = i == 1 ? 0 : 6;
			text.Sentence = "Sentence " + i;
			text.Sex = i == 1 ? "M" : "W";
			text.Sound = "1.mp3";
			texts.add(text);
		}
		AnswerC answerC = new AnswerC();
		answerC.TestTime = "2015121";
		answerC.Number = 7;
		answerC.Answer = "river";
		ArrayList<AnswerC> answerCs = new ArrayList<AnswerC>();
		answerCs.add(answerC);
		NetTextC textC = new NetTextC();
		textC.TestTime = "2015121";
		textC.Number = 7;
		textC.Sentence = "They swam in the river.";
		textC.Qwords = 1;
		ArrayList<NetTextC> textCs = new ArrayList<NetTextC>();
		textCs.add(textC);
		ArrayList<Explain> explains = new ArrayList<Explain>();
		// type takes the values 1 and 3: an explanation for question 1 in section 1 and one for
		// question 7 in section 3.
		for (int type = 1; type <= 3; type += 2) {
			Explain explain = new Explain();
			explain.TestTime = "2015121";
			explain.Number = type == 1 ? 1 : 7;
			explain.TestType = type;
			explain.Keys = type == 1 ? "D" : "river";
			explains.add(explain);
		}
		helper.insertAnswerA(answers);
		helper.insertTextA(texts);
		helper.insertAnswerC(answerCs);
		helper.insertTextC(textCs);
		helper.insertExplain(explains);

		assertTrue(helper.getYears().contains("2015121"));
		assertEquals("D", helper.getSectionAByYear("2015121", Cet4DBHelper.TABLE_ANSWERA).get(0).Answer);
		ArrayList<TextAB> readTexts = helper.getTextsByYear("2015121", Cet4DBHelper.TABLE_TEXTA, 0);
		// The two lines of question 1 fold into one TextAB whose subTexts hold each line, so the W
		// line is at index 1.
		assertEquals(1, readTexts.size());
		assertEquals("1.mp3", readTexts.get(0).Sound);
		assertEquals("W", readTexts.get(0).subTexts.get(1).Sex);
		// Time 5 is before the second line's start of 6, so the result is 0; at time 6 it becomes
		// 1.
		assertEquals(0, readTexts.get(0).getParagraph(5));
		assertEquals(1, readTexts.get(0).getParagraph(6));
		// Filtering by TestType 1 returns only the section 1 explanation.
		ArrayList<Explain> sectionA = helper.getExplains("2015121", Cet4DBHelper.TABLE_EXPLAIN4, 1);
		assertEquals(1, sectionA.size());
		assertEquals("D", sectionA.get(0).Keys);
		ArrayList<AnswerC> readC = helper.getSectionCbyYear("2015121", Cet4DBHelper.TABLE_ANSWERC4);
		ArrayList<TextC> readTextC = helper.getTextCsByYear("2015121", Cet4DBHelper.TABLE_TEXTC4);
		assertEquals(1, readTextC.get(0).iQWords);
		// The question text replaces the answer word with its number and a blank: "river" in
		// question 7 becomes (7)________.
		assertEquals("They swam in the (7)________.", helper.getQuestionCsByYear("2015121",
				Cet4DBHelper.TABLE_ANSWERC4, readTextC, readC).get(0));
	}

	@Test
	public void testRecordWaitsForUploadUntilMarked() {
		Cet4DBHelper helper = new Cet4DBHelper(app);
		TestRecord record = new TestRecord();
		// TestNumber and TestTime together identify the record when it is later marked as
		// uploaded.
		record.uid = "0";
		record.LessonId = "2015122";
		record.TestNumber = 8;
		record.TestTime = "2016-06-18 10:00:00";
		record.UserAnswer = "travel";
		record.RightAnswer = "travelling";
		assertTrue(helper.saveTestRecord(record));
		ArrayList<TestRecord> pending = helper.getWillUploadTestRecord();
		assertEquals(1, pending.size());
		assertEquals("travel", pending.get(0).UserAnswer);
		// Marking the record by number and time removes it from the pending list.
		helper.setTestRecordIsUpload(pending.get(0).TestNumber + "", pending.get(0).TestTime);
		assertEquals(0, helper.getWillUploadTestRecord().size());
	}
}
