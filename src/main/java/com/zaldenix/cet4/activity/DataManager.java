package com.zaldenix.cet4.activity;

import com.zaldenix.cet4.activity.protocol.blog.BlogContent;
import com.zaldenix.cet4.activity.sqlite.mode.AnswerAB;
import com.zaldenix.cet4.activity.sqlite.mode.AnswerC;
import com.zaldenix.cet4.activity.sqlite.mode.Collection;
import com.zaldenix.cet4.activity.sqlite.mode.CoursePack;
import com.zaldenix.cet4.activity.sqlite.mode.Explain;
import com.zaldenix.cet4.activity.sqlite.mode.TextAB;
import com.zaldenix.cet4.activity.sqlite.mode.TextC;

import java.util.ArrayList;

/**
 * Hands data from the screen that loads it to the screen that shows it: the paper section being
 * practised, the chosen collections, articles and course packs.
 */
public class DataManager {
	private static DataManager instance;

	public ArrayList<AnswerAB> sectionAnswerA = new ArrayList<AnswerAB>();
	public ArrayList<AnswerC> sectionAnswerC = new ArrayList<AnswerC>();
	public ArrayList<TextAB> sectionAtext = new ArrayList<TextAB>();
	public ArrayList<TextC> sectionCtext = new ArrayList<TextC>();
	public ArrayList<String> sectionCQuestion = new ArrayList<String>();
	public ArrayList<Explain> explains = new ArrayList<Explain>();
	public ArrayList<Collection> collections = new ArrayList<Collection>();
	/**
	 * Starts as an empty article, since the notice service fills in its fields.
	 */
	public BlogContent blogContent = new BlogContent();
	public ArrayList<BlogContent> blogList = new ArrayList<BlogContent>();
	public ArrayList<CoursePack> courseList = new ArrayList<CoursePack>();

	public static synchronized DataManager Instance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}
}
