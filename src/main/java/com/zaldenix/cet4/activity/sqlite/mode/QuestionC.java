package com.zaldenix.cet4.activity.sqlite.mode;

// sectionC问题
public class QuestionC {

	/**
	 * 句子
	 */
	private String sentence;
	/**
	 * 问题个数
	 */
	private int QWords;

}
