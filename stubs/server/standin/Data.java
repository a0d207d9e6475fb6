/*
 * The made-up data set of the stand-in back end (BackendServer): three papers with a few
 * questions of sections A, B and C each, their texts and explanations, articles, dictionary
 * words, course packs, slides and discount codes. None of it comes from a real exam.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A static initializer builds PAPERS once, when the class loads, keeping the order of the
 * QUESTIONS table; each paper is keyed by its first entry. Each row is split on "|" into ten
 * fields, its options or key words on ";" and its text on "/". For types 1 and 2, each text line
 * also loses its first two characters, and the first of these becomes that line's speaker.
 * ARTICLES is filled from a local table, and replynum is left at 0. word() looks up WORDS ignoring
 * case and gives back the split fields, or null when there is no match. codes() gives a new list
 * of the codes that follow the matching area, or an empty list.
 */
public final class Data {

	/** One question. Sections A and B (type 1, 2) have four options; section C (type 3) has key words. */
	public static final class Question {
		public String year;
		public int type, number, flg;
		public String sound, question, answer, explain, knowledge;
		public String[] options;	// A, B: four options; C: three key words
		public String[] speakers;	// A, B: "M" or "W" for each line of text; C: null
		public String[] lines;		// the text heard for this question, one sentence each
	}

	static final class Article {
		int blogid, replynum;
		String subject, message, dateline;
	}

	/** Papers by year, each in number order. */
	public static final Map<String, List<Question>> PAPERS = new LinkedHashMap<String, List<Question>>();

	/*
	 * type|number|flg|sound|question|options (A, B) or key words (C), split on ;|answer|
	 * text lines split on / ("M:" or "W:" first in A, B)|explanation|knowledge.
	 * A "a-b.mp3" sound with flg 1 starts a group of questions a..b.
	 */
	private static final String[][] QUESTIONS = {
		{"201606182",
			"1|1|1|1-2.mp3|What did the city library open last week?|A film club;A reading room for students;A coffee bar;A book shop|B|M:The city library opened a new reading room for students last week./W:It has two hundred seats and free internet.|The news says a reading room for students was opened.|open sth to sb: let a group of people use a place.",
			"1|2|0|1-2.mp3|How late is the room open in the exam season?|Until eight;Until ten;Until midnight;All night|C|W:During the exam season the room stays open until midnight./M:At other times it closes at ten.|Midnight is the time given for the exam season.|stay open until: be open up to a time.",
			"1|3|1|3-3.mp3|Why was the bridge closed on Monday?|Heavy rain;A car accident;Repair work;A parade|A|M:The river bridge was closed on Monday after heavy rain./W:It will open again when the water goes down.|Heavy rain closed the bridge.|after: gives the cause of an event here.",
			"2|4|1|4-5.mp3|What is the woman looking for?|A part-time job;A new flat;Her lost bag;A study partner|A|W:I am looking for a part-time job near the campus./M:The cafe on Green Street needs a waiter.|She says she wants a part-time job.|part-time: working only some hours of the week.",
			"2|5|0|4-5.mp3|Where does the man suggest she go?|To the bank;To the cafe on Green Street;To the library;To the sports hall|B|M:You could ask at the cafe on Green Street./W:Thanks. I will go there after class.|He names the cafe on Green Street.|suggest: put forward an idea.",
			"3|6|0|Q6.mp3|Students are asked to hand in their reports by ____.|report;Friday;office|Friday|Students are asked to hand in their reports by Friday./Late reports will not be accepted.|The deadline given is Friday.|hand in: give work to a teacher.",
			"3|7|0|Q7.mp3|The lecture will be held in the ____ hall.|lecture;main;hall|main|The lecture will be held in the main hall./Please arrive ten minutes early.|The speaker says the main hall.|be held: take place.",
		},
		{"201512191",
			"1|1|1|1-2.mp3|What new service does the airport offer?|Free parking;Free bicycles;A night bus to the city;Cheaper tickets|C|W:The airport now runs a night bus to the city centre./M:Buses leave every thirty minutes.|The news says a night bus was added.|run: operate a service.",
			"1|2|0|1-2.mp3|How often does the bus leave?|Every ten minutes;Every twenty minutes;Every thirty minutes;Every hour|C|M:The bus leaves every thirty minutes./W:A ticket costs five dollars.|Thirty minutes is stated.|every: at regular times.",
			"1|3|1|3-3.mp3|What did the museum receive?|Old maps;A famous painting;Money from the city;Ancient coins|A|W:The city museum received a gift of old maps./M:They will be shown from next month.|The gift was old maps.|receive: get something given.",
			"2|4|1|4-5.mp3|Where are the speakers going on holiday?|To the beach;To the mountains;To a big city;To an island|B|M:Shall we go to the mountains this summer?/W:Yes. I would like to walk and camp.|They agree on the mountains.|shall we: a way to suggest a plan.",
			"2|5|0|4-5.mp3|How will they travel?|By plane;By car;By train;By coach|C|W:Let us take the train. It is cheaper./M:Fine. I will book the tickets tonight.|They choose the train.|book: order in advance.",
			"3|6|0|Q6.mp3|Travellers should keep their ____ with them at all times.|travellers;passports;times|passports|Travellers should keep their passports with them at all times./Copies can be left at the hotel.|The word needed is passports.|at all times: always.",
			"3|7|0|Q7.mp3|The tour starts at the ____ gate.|tour;north;gate|north|The tour starts at the north gate./Guides wear green jackets.|The north gate is named.|start at: begin from a place.",
		},
		{"2015122",
			"1|1|0|1.mp3|What does the woman suggest?|Taking a bus.;Walking to the park.;Calling a taxi.;Staying at home.|B|M:It is such a lovely day. Shall we take the bus into town?/W:Why not walk to the park instead? It is only ten minutes away.|The woman answers the bus plan with a walk to the park.|Suggestions are often made with \"Why not ...?\".",
			"1|2|0|2.mp3|Where does the conversation probably take place?|In a library.;In a bank.;In a restaurant.;In a shop.|A|W:I would like to borrow these two books, please./M:Certainly. Please show me your card. They are due back in three weeks.|Borrowing books, showing a card and a due date point to a library.|Places are told by the words that belong to them.",
			"1|3|1|3-4.mp3|Why is the man late for work?|His car broke down.;He missed the train.;He overslept.;He was ill.|B|W:You are late again, Tom. What happened this time?/M:Sorry. I missed the eight o'clock train and had to wait for the next one.|The man says he missed the eight o'clock train.|Listen for the reason after \"Sorry\".",
			"1|4|1|3-4.mp3|What will the man do next week?|Buy a new car.;Move house.;Take the early train.;Work from home.|C|W:Maybe you should leave home a little earlier./M:You are right. From next week I will take the seven thirty train.|From next week he will take the seven thirty train.|Plans are told with \"will\".",
			"2|5|1|5-6.mp3|What is the passage mainly about?|A new city park.;A school garden.;A river clean-up.;A bicycle race.|C|M:Last spring the people of a small town decided to clean up their river./M:For years it had been full of plastic bottles and old tyres.|The whole passage tells how a town cleaned up its river.|The first sentence often gives the topic.",
			"2|6|1|5-6.mp3|Who took part in the work?|Only teachers.;Students and their parents.;Local volunteers.;Workers from a factory.|C|M:Every Saturday, volunteers from the town met on the bank with gloves and bags./M:By autumn, fish had come back to the water for the first time in years.|Volunteers from the town did the work every Saturday.|Listen for who does the action.",
			"3|7|0|Q7.mp3|Many people now work from (7)________.|null;null;null|home|Many people now work from home.|\"Work from home\" is a fixed phrase.|Spell the word exactly as heard.",
			"3|8|0|Q8.mp3|They save the time they used to spend (8)________.|null;null;null|travelling|They save the time they used to spend travelling.|\"Spend time doing something.\"|The -ing form follows \"spend\".",
			"3|9|0|Q9.mp3|But (9)________.|miss;talking;colleagues|some of them miss talking to their colleagues|But some of them miss talking to their colleagues/at lunch and after work.|The key words must appear in this order.|Write down the main words of a long blank first.",
		},
		{"2015062",
			"1|1|1|1-1.mp3|Why is the man late?|He missed the bus;He got up late;His car broke down;He lost his way|A|M:Sorry I am late. I missed the bus./W:Never mind. The meeting has not started.|He says he missed the bus.|miss: fail to catch.",
			"2|2|1|2-2.mp3|What will the woman do this weekend?|Visit her parents;Go camping;Study for a test;Paint her room|D|W:This weekend I will paint my room blue./M:Do you need any help?|She plans to paint her room.|paint: cover with colour.",
			"3|3|0|Q3.mp3|The new sports centre will open in ____.|sports;September;centre|September|The new sports centre will open in September./Members can swim for free.|September is the month given.|open: start to serve the public.",
		},
	};

	/** Dictionary: word|definition|pronunciation. */
	static final String[] WORDS = {
		"campus|n. the grounds and buildings of a college|ˈkæmpəs",
		"deadline|n. the latest time by which something must be done|ˈdedlaɪn",
		"journey|n. an act of travelling from one place to another|ˈdʒɜːni",
		"schedule|n. a plan of times for events|ˈʃedjuːl",
		"season|n. a part of the year marked by its weather or by an activity|ˈsiːzn",
		"volunteer|n. a person who does work without pay|ˌvɒlənˈtɪə",
	};

	/** Course packs: id|name|price|ownerid|desc|picUrl|classNum. */
	static final String[] PACKS = {
		"11|Listening Basics|0|4|Short daily lessons on sounds and words.|http://static.example/class/pack11.png|6",
		"12|Exam Listening Skills|9.9|4|Question types of sections A to C with worked examples.|http://static.example/class/pack12.png|8",
	};

	/** Slides: id|name|pic|ownerid|price|desc1. */
	static final String[] SLIDES = {
		"1|New micro class|http://static.example/class/slide1.png|4|0|Free first lesson",
		"2|Exam week plan|http://static.example/class/slide2.png|4|9.9|Seven days of practice",
	};

	/** Discount codes by area. */
	static final String[][] CODES = {
		{"10", "CET10-3F7K", "CET10-8Q2M", "CET10-5T9D"},
		{"30", "CET30-4H6P", "CET30-7W1X"},
	};

	static final List<Article> ARTICLES = new ArrayList<Article>();

	static {
		for (String[] paper : QUESTIONS) {
			List<Question> list = new ArrayList<Question>();
			for (int i = 1; i < paper.length; i++) {
				String[] f = paper[i].split("\\|");
				Question q = new Question();
				q.year = paper[0];
				q.type = Integer.parseInt(f[0]);
				q.number = Integer.parseInt(f[1]);
				q.flg = Integer.parseInt(f[2]);
				q.sound = f[3];
				q.question = f[4];
				q.options = f[5].split(";");
				q.answer = f[6];
				q.lines = f[7].split("/");
				q.explain = f[8];
				q.knowledge = f[9];
				if (q.type < 3) {
					q.speakers = new String[q.lines.length];
					for (int k = 0; k < q.lines.length; k++) {
						q.speakers[k] = q.lines[k].substring(0, 1);
						q.lines[k] = q.lines[k].substring(2);
					}
				}
				list.add(q);
			}
			PAPERS.put(paper[0], list);
		}
		String[][] articles = {
			{"101", "Five habits of good listeners", "Listen to a short passage every day and write down the key words.", "2016-05-20 09:30:00"},
			{"102", "How section B is built", "Long conversations come with two to four questions each; read the options first.", "2016-05-27 10:00:00"},
			{"103", "A week before the exam", "Do one full paper a day at exam speed and check every wrong answer.", "2016-06-03 08:15:00"},
		};
		for (String[] a : articles) {
			Article art = new Article();
			art.blogid = Integer.parseInt(a[0]);
			art.subject = a[1];
			art.message = a[2];
			art.dateline = a[3];
			ARTICLES.add(art);
		}
	}

	static String[] word(String key) {
		for (String w : WORDS) {
			String[] f = w.split("\\|");
			if (f[0].equalsIgnoreCase(key)) {
				return f;
			}
		}
		return null;
	}

	static List<String> codes(String area) {
		for (String[] c : CODES) {
			if (c[0].equals(area)) {
				return new ArrayList<String>(Arrays.asList(c).subList(1, c.length));
			}
		}
		return new ArrayList<String>();
	}

	private Data() {
	}
}
