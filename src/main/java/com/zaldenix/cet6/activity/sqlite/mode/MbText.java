/*
 * A serializable record of one mock-test question: its pack, title, number, type, answer, image
 * name and time in seconds.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

import java.io.Serializable;

/**
 * 模拟测试
 *
 */
public class MbText implements Serializable {
	public int id;
	public int seconds;//模拟测试选择题时间
	public String imageName;//模拟测试图片名字
	public int PackId;
	public int TitleId;
	public int number;// 题号
	public int type;// 题型
	public int answer;// 答案
}
