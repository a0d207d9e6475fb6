/*
 * Drives the word, listen, read, grammar and write ability-test screens under Robolectric and
 * checks how each grades answers, what it saves and what its result screen shows. Each test builds
 * questions with q, opens a screen through start with them in the intent, clicks answers, then
 * reads the AbilityResult handed to AbilityTestResultActivity or the records kept by
 * TestRecordHelper. Media a question names is written under MEDIA before start, since the read
 * test checks the passage right after the screen opens. Tests that call AppHost.startServer send
 * HTTP to a local BackendServer, and sent waits for its exam records and stops it, so it comes
 * last.
 */
package com.zaldenix.abilitytest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldenix.abilitytest.R;
import com.zaldenix.abilitytest.entity.AbilityQues;
import com.zaldenix.abilitytest.entity.AbilityResult;
import com.zaldenix.abilitytest.entity.TestRecord;
import com.zaldenix.abilitytest.sqlite.TestRecordHelper;
import com.zaldenix.abilitytest.widget.SuperGridView;
import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.AppHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AbilityTestScreensTest {

	/**
	 * Folder under Constant.envir where writeFile puts the pictures, sounds and passages that
	 * questions name by bare file name.
	 */
	private static final File MEDIA = new File(Constant.envir + "audio/");

	/**
	 * Sets id and TestId to the same number, fixed choices "a" to "d" and text "question N"; in
	 * blank answers "//" separates accepted alternatives, as "colour//color" shows.
	 */
	private static AbilityQues q(int id, int testType, String category, String right) {
		AbilityQues q = new AbilityQues();
		q.id = q.TestId = id;
		q.TestType = testType;
		q.Category = category;
		q.RightAnswer = right;
		q.Question = "question " + id;
		q.AnswerA = "a";
		q.AnswerB = "b";
		q.AnswerC = "c";
		q.AnswerD = "d";
		return q;
	}

	/**
	 * The questions go in as a serializable ArrayList under "QuestionList" with testTime 10 and
	 * mode 1; setup() runs the screen through create, start and resume before any click.
	 */
	private static <T extends Activity> T start(Class<T> screen, AbilityQues... questions) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("QuestionList", new ArrayList<AbilityQues>(Arrays.asList(questions)))
				.putExtra("testTime", 10).putExtra("mode", 1);
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	private static void writeFile(String name, byte[] data) throws Exception {
		MEDIA.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(MEDIA, name))) {
			out.write(data);
		}
	}

	private static List<TestRecord> saved(String testMode) {
		// Runs whatever the main looper has queued first, so saves posted by the clicks are in the
		// table before it is read for uid "0" and the given mode.
		shadowOf(Looper.getMainLooper()).idle();
		return TestRecordHelper.getInstance(RuntimeEnvironment.getApplication())
				.getUnuploadedRecords("0", testMode);
	}

	/** The score line of the result screen that the finished test started. */
	private static String score(Activity test) {
		// getNextStartedActivity takes the intent off the queue, so score or result can read one
		// finished test only once.
		Intent next = shadowOf(test).getNextStartedActivity();
		Activity result = Robolectric.buildActivity(AbilityTestResultActivity.class, next).setup().get();
		return ((TextView) result.findViewById(R.id.tv_ability_result_score)).getText().toString();
	}

	/** The score line and the counts line of the result screen that the finished test started. */
	private static String result(Activity test) {
		Activity result = Robolectric.buildActivity(AbilityTestResultActivity.class, shadowOf(test).getNextStartedActivity()).setup().get();
		String detail = ((TextView) result.findViewById(R.id.tv_ability_result_detail)).getText().toString();
		// The detail's first line holds the counts, giving e.g. "得分: 50, 答对 2/4, 未做 1".
		return ((TextView) result.findViewById(R.id.tv_ability_result_score)).getText() + ", " + detail.split("\n")[0];
	}

	/** The exam records the stand-in got, once the first has come; stops the stand-in. */
	private static List<String> sent(BackendServer server) throws InterruptedException {
		// Polls at most 100 times 50 ms, about 5 seconds, until one exam record arrives, then
		// stops the server before reading.
		for (int i = 0; i < 100 && server.examRecords().isEmpty(); i++) {
			Thread.sleep(50);
		}
		server.stop();
		return server.examRecords();
	}

	@Test
	public void wordTestEndsOnResultScreenScoredFromTheAnswers() throws Exception {
		BackendServer server = AppHost.startServer();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 4x4 PNG so the picture can be decoded; the sound file is only 64 zero bytes that
		// need to exist.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		writeFile("apple.png", png.toByteArray());
		writeFile("w2.mp3", new byte[64]);
		String[] cat = Constant.WORD_ABILITY_ARR;
		AbilityQues picture = q(1, 4, cat[0], "A");
		picture.image = "apple.png";
		AbilityQues sound = q(2, 1, cat[1], "B");
		sound.Sounds = "w2.mp3";
		// Three questions: a picture one (type 4, right A), a sound one (type 1, right B) and a
		// spelling one (type 8, right "cat").
		WordAbilityTestActivity a = start(WordAbilityTestActivity.class, picture, sound, q(3, 8, cat[4], "cat"));

		// ans_ar answers A to the first question, ans_cr answers C to the second.
		a.findViewById(R.id.ans_ar).performClick(); // right
		a.findViewById(R.id.ans_cr).performClick(); // wrong
		SuperGridView keys = (SuperGridView) a.findViewById(R.id.virtual_keyboard);
		for (char ch : "cat".toCharArray()) {
			// Scans the first 19 keyboard cells for each letter and clicks every cell showing it,
			// typing c, a, t in turn.
			for (int p = 0; p < 19; p++) {
				if (String.valueOf(ch).equals(keys.getAdapter().getItem(p)))
					keys.performItemClick(keys.getAdapter().getView(p, null, keys), p, p);
			}
		}
		a.findViewById(R.id.not_known_button).performClick(); // spelled right, ends

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AbilityTestResultActivity.class.getName(), next.getComponent().getClassName());
		AbilityResult r = (AbilityResult) next.getSerializableExtra("abilityResults");
		// Score lines read count++right++category: the sound question's category has one question
		// with none right, the spelling one one with one right.
		assertEquals("1++0++" + cat[1], r.Score2);
		assertEquals("1++1++" + cat[4], r.Score5);
		Activity result = Robolectric.buildActivity(AbilityTestResultActivity.class, next).setup().get();
		// Two of three right gives 66, so the score is right times 100 divided by the count, cut
		// to a whole number: 200 / 3 = 66.
		assertEquals("得分: 66", ((TextView) result.findViewById(R.id.tv_ability_result_score)).getText().toString());
		assertEquals(1, sent(server).size()); // the record reached the stand-in
	}

	@Test
	public void listenBlanksIgnoreCaseSpacesTakeAlternativesAndCountSkipsOnce() throws Exception {
		BackendServer server = AppHost.startServer();
		String blank = Constant.LIS_ABILITY_ARR[3];
		ListenAbilityTestActivity a = start(ListenAbilityTestActivity.class,
				q(1, 2, blank, "colour//color"), q(2, 2, blank, "Paris"), q(3, 2, blank, "Paris"), q(4, 2, blank, "Rome"));
		EditText answer = (EditText) a.findViewById(R.id.listen_answer_edit);
		// " COLOR " matches the alternative "color" only if the answer is trimmed and compared
		// without case.
		answer.setText(" COLOR ");
		a.findViewById(R.id.next_w_ques).performClick();
		// UndoNum 2 counts this skip and the last question left empty; "london" against "Paris" is
		// merely wrong.
		a.findViewById(R.id.next_w_ques).performClick(); // skipped
		answer.setText("london");
		a.findViewById(R.id.next_w_ques).performClick();
		answer.setText("");
		a.findViewById(R.id.next_w_ques).performClick(); // the last, left empty

		AbilityResult r = (AbilityResult) shadowOf(a).getNextStartedActivity().getSerializableExtra("abilityResults");
		assertEquals(1, r.DoRight);
		assertEquals(2, r.UndoNum);
		// Four blank questions in the category, one right.
		assertEquals("4++1++" + blank, r.Score4);
		shadowOf(Looper.getMainLooper()).idle();
		// Splitting on the "TestNumber" key gives one piece more than its occurrences, so 5 pieces
		// mean 4 records in the first body sent.
		assertEquals(4, sent(server).get(0).split("\"TestNumber\"").length - 1); // one record a question
	}

	@Test
	public void listenTestGradesItsLastChoiceOnFinish() {
		String single = Constant.LIS_ABILITY_ARR[0];
		ListenAbilityTestActivity a = start(ListenAbilityTestActivity.class,
				q(1, 1, single, "B"), q(2, 1, single, "B"), q(3, 1, single, "B"));
		// A is wrong, the next two B are right: 2 / 3 gives 66, which holds only if the last
		// choice is graded when next_w_ques finishes the test.
		a.findViewById(R.id.ans_w_A).performClick();
		a.findViewById(R.id.ans_w_B).performClick();
		a.findViewById(R.id.ans_w_B).performClick(); // the last: kept until 完成
		a.findViewById(R.id.next_w_ques).performClick();
		assertEquals("得分: 66", score(a));
	}

	@Test
	public void listenTestGradesALastJudgeAnswerOnFinish() {
		ListenAbilityTestActivity a = start(ListenAbilityTestActivity.class,
				q(1, 1, Constant.LIS_ABILITY_ARR[0], "B"), q(2, 7, Constant.LIS_ABILITY_ARR[2], "1"));
		a.findViewById(R.id.ans_w_B).performClick();
		// The judge answer "1" is graded on finish too, so both questions count right and the
		// score is 100.
		a.findViewById(R.id.btn_ability_listen_judge_right).performClick(); // the last: kept until 完成
		a.findViewById(R.id.next_w_ques).performClick();
		assertEquals("得分: 100", score(a));
	}

	@Test
	public void readShowsThePassageAndGradesBlanksCaseInsensitively() throws Exception {
		BackendServer server = AppHost.startServer();
		writeFile("passage.txt", "An apple a day.".getBytes("UTF-8"));
		String[] cat = Constant.READ_ABILITY_ARR;
		// All three questions point at the same passage, which the screen shows in write_ques.
		AbilityQues[] qs = { q(1, 1, cat[0], "B"), q(2, 2, cat[5], "Apple//apples"), q(3, 2, cat[5], "pear") };
		for (AbilityQues q : qs)
			q.attach = "passage.txt";
		ReadAbilityTestActivity a = start(ReadAbilityTestActivity.class, qs);
		assertEquals("An apple a day.", ((TextView) a.findViewById(R.id.write_ques)).getText().toString());

		// B is right; " apples " matches the second alternative "apples" after trimming and case
		// folding; the third is left empty and counts as undone.
		a.findViewById(R.id.ans_w_B).performClick();
		((EditText) a.findViewById(R.id.et_ability_uanswer)).setText(" apples ");
		a.findViewById(R.id.next_w_ques).performClick();
		a.findViewById(R.id.next_w_ques).performClick(); // left empty: undone

		assertEquals(2, a.abilityResult.DoRight);
		assertEquals(1, a.abilityResult.UndoNum);
		assertEquals("2++1++" + cat[5], a.abilityResult.Score6);
		assertEquals("得分: 66", score(a));
		// The answer sent is the trimmed text, not what was typed.
		assertTrue(sent(server).get(0).contains("\"UserAnswer\":\"apples\"")); // the typed answer
	}

	@Test
	public void grammarSavesEachQuestionGradedAndASkipAsUnanswered() throws Exception {
		String c = Constant.GRAM_ABILITY_ARR[5];
		GrammarAbilityTestActivity a = start(GrammarAbilityTestActivity.class,
				q(1, 0, c, "A"), q(2, 0, c, "A"), q(3, 0, c, "A"), q(4, 0, c, "A"));
		// ques_no shows "current/total", which awaitText waits on after each answer.
		TextView no = (TextView) a.findViewById(R.id.ques_no);
		a.findViewById(R.id.ans_br).performClick();
		awaitText(no, "2/4"); // the next question comes through a worker thread
		a.findViewById(R.id.ans_ar).performClick();
		awaitText(no, "3/4");
		// Skips question 3; it is saved with an empty answer and result 0, read below as "3:0".
		a.findViewById(R.id.not_known_button).performClick();

		List<TestRecord> s = saved("G");
		// Three records before the last question: B wrong (0), A right (100) and the skip.
		assertEquals(3, s.size());
		assertEquals("B0", s.get(0).UserAnswer + s.get(0).AnswerResult);
		assertEquals("A100", s.get(1).UserAnswer + s.get(1).AnswerResult);
		assertEquals("3:0", s.get(2).LessonId + ":" + s.get(2).UserAnswer + s.get(2).AnswerResult);
		a.findViewById(R.id.ans_ar).performClick(); // the last, right
		// Two right of four with one undone gives 50, and a fourth record only, so the repeated
		// tap added nothing.
		a.findViewById(R.id.ans_ar).performClick(); // tapped again: not graded or saved twice
		a.findViewById(R.id.not_known_button).performClick();
		assertEquals("得分: 50, 答对 2/4, 未做 1", result(a));
		assertEquals(4, saved("G").size());
	}

	@Test
	public void writeSavesAnswersOnlyAndTheLastAnswerDoesNotEndTheTest() {
		String c = Constant.WRITE_ABILITY_ARR[1];
		// Three questions of the same category, each right A.
		WriteAbilityTestActivity a = start(WriteAbilityTestActivity.class, q(1, 0, c, "A"), q(2, 0, c, "A"), q(3, 0, c, "A"));
		a.findViewById(R.id.ans_w_A).performClick();
		a.findViewById(R.id.next_w_ques).performClick(); // skipped: nothing saved
		a.findViewById(R.id.ans_w_C).performClick();
		// Question 1 is saved as A with 100, question 2 skipped is not saved, question 3 as C with
		// 0.
		a.findViewById(R.id.ans_w_A).performClick(); // a second tap on the last is not graded

		List<TestRecord> s = saved("X");
		assertEquals(2, s.size());
		assertEquals("1A100", s.get(0).LessonId + s.get(0).UserAnswer + s.get(0).AnswerResult);
		assertEquals("3C0", s.get(1).LessonId + s.get(1).UserAnswer + s.get(1).AnswerResult);
		// No result screen yet: answering the last question leaves the test open until
		// next_w_ques.
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.next_w_ques).performClick(); // ends
		// One right of three gives 33, with the skip as the one undone.
		assertEquals("得分: 33, 答对 1/3, 未做 1", result(a));
	}

	/**
	 * Polls up to 400 times 5 ms, about 2 seconds, idling the main looper each time so an update
	 * posted from a worker thread runs; the final assert reports the text actually shown.
	 */
	private static void awaitText(TextView v, String text) throws InterruptedException {
		for (int i = 0; i < 400 && !text.contentEquals(v.getText()); i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(text, v.getText().toString());
	}
}
