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
			"1|1|1|1-2.mp3|What does the man want to do?|Change his job;Join a gym;Learn to cook;Buy a car|B|M:I want to join a gym near my office./W:The one on Park Road is open early.|He wants to join a gym.|join: become a member.",
			"1|2|0|1-2.mp3|What does the woman say about the gym on Park Road?|It is cheap;It is new;It opens early;It is crowded|C|W:The gym on Park Road opens at six./M:Good. I can go before work.|She says it opens early.|before work: earlier than working hours.",
			"1|3|1|3-3.mp3|What is the woman worried about?|Her health;Her exam;Her rent;Her sister|B|W:My exam is next week and I have not started./M:Let us make a plan tonight.|Her worry is the exam.|worried about: anxious over.",
			"2|4|1|4-5.mp3|What is the talk mainly about?|Sleep and health;Food prices;City traffic;Online shopping|A|M:Today we talk about sleep and health./W:Most adults need seven to eight hours.|The speaker states the topic.|mainly about: the main topic.",
			"2|5|0|4-5.mp3|How many hours of sleep do most adults need?|Five to six;Six to seven;Seven to eight;Nine to ten|C|W:Most adults need seven to eight hours of sleep./M:Children need even more.|Seven to eight hours is given.|need: must have.",
			"3|6|0|Q6.mp3|Regular ____ helps people stay healthy.|regular;exercise;healthy|exercise|Regular exercise helps people stay healthy./Even a short walk each day helps.|The missing word is exercise.|stay healthy: keep in good health.",
			"3|7|0|Q7.mp3|Doctors advise eating more ____ and fruit.|doctors;vegetables;fruit|vegetables|Doctors advise eating more vegetables and fruit./Less sugar is also good.|Vegetables is the word heard.|advise: tell someone what they should do.",
		},
		{"2015062",
			"1|1|1|1-1.mp3|Why is the man late?|He missed the bus;He got up late;His car broke down;He lost his way|A|M:Sorry I am late. I missed the bus./W:Never mind. The meeting has not started.|He says he missed the bus.|miss: fail to catch.",
			"2|2|1|2-2.mp3|What will the woman do this weekend?|Visit her parents;Go camping;Study for a test;Paint her room|D|W:This weekend I will paint my room blue./M:Do you need any help?|She plans to paint her room.|paint: cover with colour.",
			"3|3|0|Q3.mp3|The new sports centre will open in ____.|sports;September;centre|September|The new sports centre will open in September./Members can swim for free.|September is the month given.|open: start to serve the public.",
		},
	};

	/** Dictionary: word|definition|pronunciation. */
	static final String[] WORDS = {
		"campus|n. the grounds and buildings of a college|[ˈkæmpəs]",
		"deadline|n. the latest time by which something must be done|[ˈdedlaɪn]",
		"journey|n. an act of travelling from one place to another|[ˈdʒɜːni]",
		"schedule|n. a plan of times for events|[ˈʃedjuːl]",
		"season|n. a part of the year marked by its weather or by an activity|[ˈsiːzn]",
		"volunteer|n. a person who does work without pay|[ˌvɒlənˈtɪə]",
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
