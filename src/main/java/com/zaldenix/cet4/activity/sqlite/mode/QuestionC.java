package com.zaldenix.cet6.activity.sqlite.mode;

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
