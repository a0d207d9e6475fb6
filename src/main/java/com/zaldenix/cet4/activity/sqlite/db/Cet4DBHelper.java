/*
 * Opens the question database file directly and serves the paper screens, the upload queue and the
 * course-pack cache through one shared handle. Construction creates the record and course tables
 * if they are absent; the paper tables are not created here, so any query on them depends on the
 * copied file. Each reader runs a positional SELECT, maps every cursor row into a model object by
 * column index, and closes the cursor before returning. Records are written with IsUpload 0,
 * listed by the getWillUpload methods, and then marked 1 by setIsUpload or setTestRecordIsUpload.
 */
package com.zaldenix.cet4.activity.sqlite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.cet4.activity.sqlite.mode.AnswerAB;
import com.zaldenix.cet4.activity.sqlite.mode.AnswerC;
import com.zaldenix.cet4.activity.sqlite.mode.CoursePack;
import com.zaldenix.cet4.activity.sqlite.mode.Explain;
import com.zaldenix.cet4.activity.sqlite.mode.NetTextA;
import com.zaldenix.cet4.activity.sqlite.mode.NetTextB;
import com.zaldenix.cet4.activity.sqlite.mode.NetTextC;
import com.zaldenix.cet4.activity.sqlite.mode.StudyRecordInfo;
import com.zaldenix.cet4.activity.sqlite.mode.SubTextAB;
import com.zaldenix.cet4.activity.sqlite.mode.SubTextC;
import com.zaldenix.cet4.activity.sqlite.mode.TestRecord;
import com.zaldenix.cet4.activity.sqlite.mode.TextAB;
import com.zaldenix.cet4.activity.sqlite.mode.TextC;

import java.util.ArrayList;

/**
 * The question database (InitCetDB.DB_NAME under InitCetDB.DB_PATH, copied there from the bundled
 * file by InitCetDB): the papers, one set of tables per section, plus the study and test records
 * waiting for upload and the cached course packs. Papers are keyed by TestTime, the exam year
 * such as "2015122". The handle opened here stays open until closeDatabase; a later call reopens
 * it.
 */
public class Cet4DBHelper {
	/**
	 * Tables of the old paper layout: sections A and B hold AnswerAB rows, C holds AnswerC rows
	 * with three keyword columns; texta4 rows carry a speaker, textb4 rows do not, and textc4 rows
	 * carry three timings and a Qwords count.
	 */
	public static final String TABLE_ANSWERA4 = "answera4";
	public static final String TABLE_ANSWERB4 = "answerb4";
	public static final String TABLE_ANSWERC4 = "answerc4";
	public static final String TABLE_TEXTA4 = "texta4";
	public static final String TABLE_TEXTB4 = "textb4";
	public static final String TABLE_TEXTC4 = "textc4";
	public static final String TABLE_EXPLAIN4 = "explain4";
	/**
	 * New-type papers: sections A, B and C all hold choice questions (AnswerAB columns) and texts
	 * with speakers (the columns of TABLE_TEXTA4).
	 */
	public static final String NEWTYPE_TABLE_ANSWERA4 = "newtype_answera4";
	public static final String NEWTYPE_TABLE_ANSWERB4 = "newtype_answerb4";
	public static final String NEWTYPE_TABLE_ANSWERC4 = "newtype_answerc4";
	/**
	 * Read by getExplains in the same way as TABLE_EXPLAIN4, filtered by TestType.
	 */
	public static final String NEWTYPE_TABLE_EXPLAIN4 = "newtype_explain4";
	/**
	 * Named without the 4 suffix and given no alias below, unlike the new-type answer and explain
	 * tables.
	 */
	public static final String NEWTYPE_TABLE_TEXTA = "newtype_texta";
	public static final String NEWTYPE_TABLE_TEXTB = "newtype_textb";
	public static final String NEWTYPE_TABLE_TEXTC = "newtype_textc";

	/**
	 * The same tables under the names some screens use.
	 */
	public static final String TABLE_ANSWERA = TABLE_ANSWERA4;
	public static final String TABLE_ANSWERB = TABLE_ANSWERB4;
	public static final String TABLE_ANSWERC = TABLE_ANSWERC4;
	public static final String TABLE_TEXTA = TABLE_TEXTA4;
	public static final String TABLE_TEXTB = TABLE_TEXTB4;
	public static final String TABLE_TEXTC = TABLE_TEXTC4;
	public static final String TABLE_EXPLAIN = TABLE_EXPLAIN4;
	public static final String NEWTYPE_TABLE_ANSWERA = NEWTYPE_TABLE_ANSWERA4;
	public static final String NEWTYPE_TABLE_ANSWERB = NEWTYPE_TABLE_ANSWERB4;
	public static final String NEWTYPE_TABLE_ANSWERC = NEWTYPE_TABLE_ANSWERC4;
	public static final String NEWTYPE_TABLE_EXPLAIN = NEWTYPE_TABLE_EXPLAIN4;

	/**
	 * Tables this class creates itself, so unlike the paper tables they need not be present in the
	 * copied file.
	 */
	private static final String TABLE_STUDYRECORD = "StudyRecord";
	private static final String TABLE_TESTRECORD = "TestRecord";
	private static final String TABLE_COURSEPACK = "CoursePack";
	private static final String TABLE_COURSECONTENT = "CourseContent";
	private static final String TABLE_COURSEPACKDESCINFO = "CoursePackDescInfo";
	private static final String TABLE_TEACHERS = "Teachers";

	/**
	 * Run on every construction: IF NOT EXISTS leaves an existing table and its rows untouched, so
	 * a column added here never reaches a database that already has the table. Only CoursePack has
	 * a key, which insertCoursePacks relies on to replace rows; the two record tables accept
	 * duplicate rows. Within this class, CourseContent, CoursePackDescInfo and Teachers are only
	 * emptied, by the delete methods.
	 */
	private static final String[] CREATE_TABLES = {
			"CREATE TABLE IF NOT EXISTS " + TABLE_STUDYRECORD
					+ " (uid text, BeginTime text, EndTime text, Lesson text,"
					+ " LessonId text, TestNumber text, EndFlg text, IP text,"
					+ " appId text, IsUpload integer, appName text, Device text,"
					+ " DeviceId text, updateTime text)",
			"CREATE TABLE IF NOT EXISTS " + TABLE_TESTRECORD
					+ " (uid text, LessonId text, BeginTime text, TestTime text,"
					+ " TestNumber integer, UserAnswer text, RightAnswer text,"
					+ " AnswerResult integer, IsUpload integer)",
			"CREATE TABLE IF NOT EXISTS " + TABLE_COURSEPACK
					+ " (id integer primary key, name text, price real,"
					+ " ownerid integer, description text, picUrl text,"
					+ " classNum integer)",
			"CREATE TABLE IF NOT EXISTS " + TABLE_COURSECONTENT
					+ " (id integer, PackId integer, btid integer, btname text,"
					+ " titleName text, IsDownload integer, IsFree integer,"
					+ " lesson text, cost real, Progress real)",
			"CREATE TABLE IF NOT EXISTS " + TABLE_COURSEPACKDESCINFO
					+ " (id integer, tid integer, recommendId integer,"
					+ " detail text, condition text, qq text, viewCount integer)",
			"CREATE TABLE IF NOT EXISTS " + TABLE_TEACHERS
					+ " (tid integer, timg text, tname text, tdes text)" };

	/**
	 * Shared by every method; it is null until the first getDatabase call and may be closed
	 * afterwards, so it should be reached only through getDatabase.
	 */
	private SQLiteDatabase mDB;

	/**
	 * Uses no Context member, so it may be built before an activity is attached.
	 */
	public Cet4DBHelper(Context context) {
		// Each statement goes through getDatabase, so the handle is left open once construction
		// ends.
		for (String sql : CREATE_TABLES) {
			getDatabase().execSQL(sql);
		}
	}

	private SQLiteDatabase getDatabase() {
		// Reopens the file after closeDatabase, so closing is never final. openOrCreateDatabase
		// creates an empty file when none exists; in that case only the tables created here would
		// be present.
		if (mDB == null || !mDB.isOpen()) {
			mDB = SQLiteDatabase.openOrCreateDatabase(InitCetDB.DB_PATH + "/"
					+ InitCetDB.DB_NAME, null);
		}
		return mDB;
	}

	public void closeDatabase() {
		// The isOpen check makes repeated calls, or a call before anything was opened, do nothing.
		if (mDB != null && mDB.isOpen()) {
			mDB.close();
		}
	}

	/**
	 * Exam years that have a section A paper, latest first.
	 */
	public ArrayList<String> getYears() {
		return getDistinctYears(TABLE_ANSWERA4);
	}

	/**
	 * Works like getYears, but over the new-type section A table.
	 */
	public ArrayList<String> getNewTypeYear() {
		return getDistinctYears(NEWTYPE_TABLE_ANSWERA4);
	}

	private ArrayList<String> getDistinctYears(String table) {
		ArrayList<String> years = new ArrayList<String>();
		// TestTime is compared as text; for keys of equal length that matches numeric order, so
		// "2015122" sorts before "2015061".
		Cursor cursor = getDatabase().rawQuery(
				"select distinct TestTime from " + table
						+ " order by TestTime desc", null);
		while (cursor.moveToNext()) {
			years.add(cursor.getString(0));
		}
		cursor.close();
		return years;
	}

	/**
	 * Choice questions of one year from an AnswerAB table, by Number.
	 */
	public ArrayList<AnswerAB> getSectionAByYear(String year, String table) {
		ArrayList<AnswerAB> answers = new ArrayList<AnswerAB>();
		// The table name is spliced into the SQL, so any table with the AnswerAB layout works, old
		// or new type, while the year is bound as an argument. The getX indices below follow the
		// select list, so adding a column there means shifting them.
		Cursor cursor = getDatabase().rawQuery(
				"select TestTime, Number, Question, AnswerA, AnswerB, AnswerC,"
						+ " AnswerD, Sound, Answer, flg from " + table
						+ " where TestTime = ? order by Number",
				new String[] { year });
		while (cursor.moveToNext()) {
			AnswerAB answer = new AnswerAB();
			answer.TestTime = cursor.getString(0);
			answer.Number = cursor.getInt(1);
			answer.Question = cursor.getString(2);
			answer.AnswerA = cursor.getString(3);
			answer.AnswerB = cursor.getString(4);
			answer.AnswerC = cursor.getString(5);
			answer.AnswerD = cursor.getString(6);
			answer.Sound = cursor.getString(7);
			answer.Answer = cursor.getString(8);
			answer.flg = cursor.getInt(9);
			answers.add(answer);
		}
		cursor.close();
		return answers;
	}

	public ArrayList<AnswerC> getSectionCbyYear(String year, String table) {
		ArrayList<AnswerC> answers = new ArrayList<AnswerC>();
		// Uses the same positional reading for the AnswerC layout: one question per Number with
		// its three keyword columns.
		Cursor cursor = getDatabase().rawQuery(
				"select TestTime, Number, Question, Answer, Sound, KeyWord1,"
						+ " KeyWord2, KeyWord3 from " + table
						+ " where TestTime = ? order by Number",
				new String[] { year });
		while (cursor.moveToNext()) {
			AnswerC answer = new AnswerC();
			answer.TestTime = cursor.getString(0);
			answer.Number = cursor.getInt(1);
			answer.Question = cursor.getString(2);
			answer.Answer = cursor.getString(3);
			answer.Sound = cursor.getString(4);
			answer.KeyWord1 = cursor.getString(5);
			answer.KeyWord2 = cursor.getString(6);
			answer.KeyWord3 = cursor.getString(7);
			answers.add(answer);
		}
		cursor.close();
		return answers;
	}

	/**
	 * Texts of one year, one TextAB per Number holding its sentences by NumberIndex. sexColumn 0
	 * reads the speaker column (section A and all new-type text tables); any other value is for
	 * TABLE_TEXTB4, which has none, and leaves Sex empty. A TextAB takes the first Sound its rows
	 * give.
	 */
	public ArrayList<TextAB> getTextsByYear(String year, String table,
			int sexColumn) {
		ArrayList<TextAB> texts = new ArrayList<TextAB>();
		// Ordering by Number and then NumberIndex is what the grouping below relies on: the rows
		// of one text must arrive together and in sentence order. Sex is appended as index 5 only
		// when sexColumn is 0.
		Cursor cursor = getDatabase().rawQuery(
				"select Number, NumberIndex, Timing, Sentence, Sound"
						+ (sexColumn == 0 ? ", Sex" : "") + " from " + table
						+ " where TestTime = ? order by Number, NumberIndex",
				new String[] { year });
		TextAB text = null;
		while (cursor.moveToNext()) {
			int number = cursor.getInt(0);
			// A new TextAB starts whenever Number changes; rows with (Number, NumberIndex) of
			// (1,1), (1,2) and (2,1) give two texts, holding two sentences and one.
			if (text == null || text.Number != number) {
				text = new TextAB();
				text.Number = number;
				texts.add(text);
			}
			SubTextAB subText = new SubTextAB();
			subText.NumberIndex = cursor.getInt(1);
			subText.Timing = cursor.getInt(2);
			subText.Sentence = cursor.getString(3);
			subText.Sound = cursor.getString(4);
			if (sexColumn == 0) {
				subText.Sex = cursor.getString(5);
			}
			// Copies a row's Sound while the text's Sound is still empty; a row whose Sound is ""
			// leaves it empty, so a later row can still fill it.
			if (text.Sound.length() == 0 && subText.Sound != null) {
				text.Sound = subText.Sound;
			}
			text.subTexts.add(subText);
		}
		cursor.close();
		return texts;
	}

	/**
	 * Section C texts of one year, one TextC per Number, in step with getSectionCbyYear. iQWords
	 * adds up the Qwords of its sentences.
	 */
	public ArrayList<TextC> getTextCsByYear(String year, String table) {
		ArrayList<TextC> texts = new ArrayList<TextC>();
		Cursor cursor = getDatabase().rawQuery(
				"select Number, NumberIndex, Timing1, Timing2, Timing3, Sentence,"
						+ " Qwords from " + table
						+ " where TestTime = ? order by Number, NumberIndex",
				new String[] { year });
		TextC text = null;
		// lastNumber tracks the group because TextC is not given a Number here; the text == null
		// test makes the first row open a group even when its Number is 0.
		int lastNumber = 0;
		while (cursor.moveToNext()) {
			int number = cursor.getInt(0);
			if (text == null || number != lastNumber) {
				text = new TextC();
				lastNumber = number;
				texts.add(text);
			}
			SubTextC subText = new SubTextC();
			subText.NumberIndex = cursor.getInt(1);
			subText.Timing1 = cursor.getInt(2);
			subText.Timing2 = cursor.getInt(3);
			subText.Timing3 = cursor.getInt(4);
			subText.Sentence = cursor.getString(5);
			subText.Qwords = cursor.getInt(6);
			// For example, sentences with Qwords of 1, 0 and 2 add 3 to iQWords.
			text.iQWords += subText.Qwords;
			text.subTextCs.add(subText);
		}
		cursor.close();
		return texts;
	}

	/**
	 * The section C question sheet of a year, read from its texts and answers (as returned for
	 * that year and table): one line per question, its sentences with the answer replaced by a
	 * numbered blank, e.g. "It was a (36)________ day.".
	 */
	public ArrayList<String> getQuestionCsByYear(String year, String table,
			ArrayList<TextC> texts, ArrayList<AnswerC> answers) {
		ArrayList<String> questions = new ArrayList<String>();
		// texts and answers are paired by list position, not by Number, so both must come from the
		// same year and table in Number order, which is how the two getters return them.
		for (int i = 0; i < texts.size(); i++) {
			StringBuilder line = new StringBuilder();
			for (SubTextC subText : texts.get(i).subTextCs) {
				// Sentences are joined with single spaces.
				if (line.length() > 0) {
					line.append(" ");
				}
				line.append(subText.Sentence);
			}
			String question = line.toString();
			// A text with no answer at its position, or with an empty answer, is kept unchanged.
			// String.replace swaps every literal occurrence of the answer in the line: "The cold
			// wind blew." with answer "cold" and Number 40 becomes "The (40)________ wind blew.".
			if (i < answers.size() && answers.get(i).Answer.length() > 0) {
				question = question.replace(answers.get(i).Answer, "("
						+ answers.get(i).Number + ")________");
			}
			questions.add(question);
		}
		return questions;
	}

	/**
	 * Explanations of one year and section (TestType), by Number.
	 */
	public ArrayList<Explain> getExplains(String year, String table, int testType) {
		ArrayList<Explain> explains = new ArrayList<Explain>();
		// testType is passed as its decimal string because rawQuery binds only strings.
		Cursor cursor = getDatabase().rawQuery(
				"select TestTime, Number, TestType, Keys, Explain, Knowledge from "
						+ table + " where TestTime = ? and TestType = ?"
						+ " order by Number",
				new String[] { year, String.valueOf(testType) });
		while (cursor.moveToNext()) {
			Explain explain = new Explain();
			explain.TestTime = cursor.getString(0);
			explain.Number = cursor.getInt(1);
			explain.TestType = cursor.getInt(2);
			explain.Keys = cursor.getString(3);
			explain.Explain = cursor.getString(4);
			explain.Knowledge = cursor.getString(5);
			explains.add(explain);
		}
		cursor.close();
		return explains;
	}

	/**
	 * insertAnswerA and insertAnswerB write only the old-type tables, both through insertAnswerAB.
	 */
	public void insertAnswerA(ArrayList<AnswerAB> answers) {
		insertAnswerAB(TABLE_ANSWERA4, answers);
	}

	public void insertAnswerB(ArrayList<AnswerAB> answers) {
		insertAnswerAB(TABLE_ANSWERB4, answers);
	}

	private void insertAnswerAB(String table, ArrayList<AnswerAB> answers) {
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		for (AnswerAB answer : answers) {
			// Each key must match a column name of the table; a wrong key makes insert fail for
			// that row.
			ContentValues values = new ContentValues();
			values.put("TestTime", answer.TestTime);
			values.put("Number", answer.Number);
			values.put("Question", answer.Question);
			values.put("AnswerA", answer.AnswerA);
			values.put("AnswerB", answer.AnswerB);
			values.put("AnswerC", answer.AnswerC);
			values.put("AnswerD", answer.AnswerD);
			values.put("Sound", answer.Sound);
			values.put("Answer", answer.Answer);
			values.put("flg", answer.flg);
			rows.add(values);
		}
		insertRows(table, rows);
	}

	public void insertAnswerC(ArrayList<AnswerC> answers) {
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		for (AnswerC answer : answers) {
			ContentValues values = new ContentValues();
			values.put("TestTime", answer.TestTime);
			values.put("Number", answer.Number);
			values.put("Question", answer.Question);
			values.put("Answer", answer.Answer);
			values.put("Sound", answer.Sound);
			values.put("KeyWord1", answer.KeyWord1);
			values.put("KeyWord2", answer.KeyWord2);
			values.put("KeyWord3", answer.KeyWord3);
			rows.add(values);
		}
		insertRows(TABLE_ANSWERC4, rows);
	}

	/**
	 * Stores Sex and VipFlg; getTextsByYear reads Sex back but not VipFlg.
	 */
	public void insertTextA(ArrayList<NetTextA> texts) {
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		for (NetTextA text : texts) {
			ContentValues values = new ContentValues();
			values.put("TestTime", text.TestTime);
			values.put("Number", text.Number);
			values.put("NumberIndex", text.NumberIndex);
			values.put("Timing", text.Timing);
			values.put("Sentence", text.Sentence);
			values.put("Sex", text.Sex);
			values.put("Sound", text.Sound);
			values.put("VipFlg", text.VipFlg);
			rows.add(values);
		}
		insertRows(TABLE_TEXTA4, rows);
	}

	public void insertTextB(ArrayList<NetTextB> texts) {
		// Uses the same layout without Sex, matching the TABLE_TEXTB4 query that getTextsByYear
		// runs with a nonzero sexColumn.
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		for (NetTextB text : texts) {
			ContentValues values = new ContentValues();
			values.put("TestTime", text.TestTime);
			values.put("Number", text.Number);
			values.put("NumberIndex", text.NumberIndex);
			values.put("Timing", text.Timing);
			values.put("Sentence", text.Sentence);
			values.put("Sound", text.Sound);
			values.put("VipFlg", text.VipFlg);
			rows.add(values);
		}
		insertRows(TABLE_TEXTB4, rows);
	}

	public void insertTextC(ArrayList<NetTextC> texts) {
		// Stores three timings and a Qwords count per sentence, the columns that getTextCsByYear
		// reads back.
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		for (NetTextC text : texts) {
			ContentValues values = new ContentValues();
			values.put("TestTime", text.TestTime);
			values.put("Number", text.Number);
			values.put("NumberIndex", text.NumberIndex);
			values.put("Timing1", text.Timing1);
			values.put("Timing2", text.Timing2);
			values.put("Timing3", text.Timing3);
			values.put("Sentence", text.Sentence);
			values.put("Qwords", text.Qwords);
			rows.add(values);
		}
		insertRows(TABLE_TEXTC4, rows);
	}

	public void insertExplain(ArrayList<Explain> explains) {
		// Writes the old-type explain table only; getExplains later filters these rows by
		// TestType.
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		for (Explain explain : explains) {
			ContentValues values = new ContentValues();
			values.put("TestTime", explain.TestTime);
			values.put("Number", explain.Number);
			values.put("TestType", explain.TestType);
			values.put("Keys", explain.Keys);
			values.put("Explain", explain.Explain);
			values.put("Knowledge", explain.Knowledge);
			rows.add(values);
		}
		insertRows(TABLE_EXPLAIN4, rows);
	}

	/** Inserts the rows into the table in one transaction. */
	private void insertRows(String table, ArrayList<ContentValues> rows) {
		// SQLiteDatabase.insert returns -1 for a failed row instead of throwing, so that row is
		// skipped and the rest still commit; only an exception ends the transaction without
		// setTransactionSuccessful, which rolls every row back. An empty list commits nothing.
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			for (ContentValues values : rows) {
				db.insert(table, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void saveStudyRecord(StudyRecordInfo record) {
		ContentValues values = new ContentValues();
		values.put("uid", record.uid);
		values.put("BeginTime", record.BeginTime);
		values.put("EndTime", record.EndTime);
		values.put("Lesson", record.Lesson);
		values.put("LessonId", record.LessonId);
		values.put("TestNumber", record.TestNumber);
		values.put("EndFlg", record.EndFlg);
		values.put("IP", record.IP);
		values.put("appId", record.appId);
		// IsUpload is stored as 1 or 0, the value the IsUpload = 0 filter below tests.
		values.put("IsUpload", record.IsUpload ? 1 : 0);
		values.put("appName", record.appName);
		values.put("Device", record.Device);
		values.put("DeviceId", record.DeviceId);
		values.put("updateTime", record.updateTime);
		// The row id that insert returns is ignored here, unlike in saveTestRecord.
		getDatabase().insert(TABLE_STUDYRECORD, null, values);
	}

	/**
	 * Study records not uploaded yet, oldest first.
	 */
	public ArrayList<StudyRecordInfo> getWillUploadStudyRecord() {
		ArrayList<StudyRecordInfo> records = new ArrayList<StudyRecordInfo>();
		// IsUpload is not selected, since the where clause fixes it at 0.
		Cursor cursor = getDatabase().rawQuery(
				"select uid, BeginTime, EndTime, Lesson, LessonId, TestNumber,"
						+ " EndFlg, IP, appId, appName, Device, DeviceId,"
						+ " updateTime from " + TABLE_STUDYRECORD
						+ " where IsUpload = 0", null);
		while (cursor.moveToNext()) {
			StudyRecordInfo record = new StudyRecordInfo();
			record.uid = cursor.getString(0);
			record.BeginTime = cursor.getString(1);
			record.EndTime = cursor.getString(2);
			record.Lesson = cursor.getString(3);
			record.LessonId = cursor.getString(4);
			record.TestNumber = cursor.getString(5);
			record.EndFlg = cursor.getString(6);
			record.IP = cursor.getString(7);
			record.appId = cursor.getString(8);
			record.appName = cursor.getString(9);
			record.Device = cursor.getString(10);
			record.DeviceId = cursor.getString(11);
			record.updateTime = cursor.getString(12);
			records.add(record);
		}
		cursor.close();
		return records;
	}

	/**
	 * Marks the study records of this app that began at beginTime as uploaded.
	 */
	public void setIsUpload(String appId, String beginTime) {
		// IS matches like = but also pairs NULL with NULL, so a null beginTime marks the records
		// stored without one. There is no uid filter, so matching records of every user are
		// marked.
		getDatabase().execSQL(
				"update " + TABLE_STUDYRECORD
						+ " set IsUpload = 1 where appId = ? and BeginTime is ?",
				new Object[] { appId, beginTime });
	}

	/**
	 * Returns false when the row could not be inserted.
	 */
	public boolean saveTestRecord(TestRecord record) {
		ContentValues values = new ContentValues();
		values.put("uid", record.uid);
		values.put("LessonId", record.LessonId);
		values.put("BeginTime", record.BeginTime);
		values.put("TestTime", record.TestTime);
		values.put("TestNumber", record.TestNumber);
		values.put("UserAnswer", record.UserAnswer);
		values.put("RightAnswer", record.RightAnswer);
		values.put("AnswerResult", record.AnswerResult);
		values.put("IsUpload", record.IsUpload ? 1 : 0);
		// insert returns -1 on failure instead of throwing.
		return getDatabase().insert(TABLE_TESTRECORD, null, values) != -1;
	}

	public ArrayList<TestRecord> getWillUploadTestRecord() {
		ArrayList<TestRecord> records = new ArrayList<TestRecord>();
		// Selects the columns saveTestRecord writes, except IsUpload.
		Cursor cursor = getDatabase().rawQuery(
				"select uid, LessonId, BeginTime, TestTime, TestNumber,"
						+ " UserAnswer, RightAnswer, AnswerResult from "
						+ TABLE_TESTRECORD + " where IsUpload = 0", null);
		while (cursor.moveToNext()) {
			TestRecord record = new TestRecord();
			record.uid = cursor.getString(0);
			record.LessonId = cursor.getString(1);
			record.BeginTime = cursor.getString(2);
			record.TestTime = cursor.getString(3);
			record.TestNumber = cursor.getInt(4);
			record.UserAnswer = cursor.getString(5);
			record.RightAnswer = cursor.getString(6);
			record.AnswerResult = cursor.getInt(7);
			records.add(record);
		}
		cursor.close();
		return records;
	}

	/**
	 * Marks the test record of question num answered at time as uploaded.
	 */
	public void setTestRecordIsUpload(String num, String time) {
		// num arrives as a string, and numeric affinity on the integer TestNumber column lets "5"
		// match 5. The match ignores uid and LessonId, so every record with that question and time
		// is marked.
		getDatabase().execSQL(
				"update " + TABLE_TESTRECORD
						+ " set IsUpload = 1 where TestNumber = ? and TestTime = ?",
				new Object[] { num, time });
	}

	/**
	 * Stores the packs, replacing a stored pack with the same id.
	 */
	public void insertCoursePacks(ArrayList<CoursePack> coursePacks) {
		SQLiteDatabase db = getDatabase();
		// The whole batch runs in one transaction; replace deletes any row with the same id
		// primary key before inserting, so repeated refreshes do not duplicate packs.
		db.beginTransaction();
		try {
			for (CoursePack pack : coursePacks) {
				ContentValues values = new ContentValues();
				values.put("id", pack.id);
				values.put("name", pack.name);
				values.put("price", pack.price);
				values.put("ownerid", pack.ownerid);
				// pack.desc is stored in the description column, which findCoursePacks reads back
				// at index 4.
				values.put("description", pack.desc);
				values.put("picUrl", pack.picUrl);
				values.put("classNum", pack.classNum);
				db.replace(TABLE_COURSEPACK, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public ArrayList<CoursePack> findDataByAll() {
		// There is no order by clause, so packs come back in whatever order SQLite returns them.
		return findCoursePacks("select id, name, price, ownerid, description,"
				+ " picUrl, classNum from " + TABLE_COURSEPACK, null);
	}

	public ArrayList<CoursePack> findDataByOwnerId(String ownerId) {
		// ownerId is a string, compared with the integer ownerid column under numeric affinity.
		return findCoursePacks("select id, name, price, ownerid, description,"
				+ " picUrl, classNum from " + TABLE_COURSEPACK
				+ " where ownerid = ?", new String[] { ownerId });
	}

	/**
	 * Both callers select the same seven columns in the same order, which the indices below
	 * assume.
	 */
	private ArrayList<CoursePack> findCoursePacks(String sql, String[] args) {
		ArrayList<CoursePack> packs = new ArrayList<CoursePack>();
		Cursor cursor = getDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			CoursePack pack = new CoursePack();
			pack.id = cursor.getInt(0);
			pack.name = cursor.getString(1);
			pack.price = cursor.getDouble(2);
			pack.ownerid = cursor.getInt(3);
			pack.desc = cursor.getString(4);
			pack.picUrl = cursor.getString(5);
			pack.classNum = cursor.getInt(6);
			packs.add(pack);
		}
		cursor.close();
		return packs;
	}

	/**
	 * Removes every row but keeps the table, so later inserts need no re-creation.
	 */
	public void deleteCourseContentData() {
		getDatabase().execSQL("delete from " + TABLE_COURSECONTENT);
	}

	public void deleteCoursePackDescInfoData() {
		getDatabase().execSQL("delete from " + TABLE_COURSEPACKDESCINFO);
	}

	public void deleteTeachersData() {
		getDatabase().execSQL("delete from " + TABLE_TEACHERS);
	}
}
