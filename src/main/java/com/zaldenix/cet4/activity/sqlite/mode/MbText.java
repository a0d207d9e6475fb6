package com.zaldenix.cet4.activity.sqlite.mode;

import java.io.Serializable;

/**
 * Being Serializable, every field must stay serializable. All of them are currently ints or
 * String.
 */
public class MbText implements Serializable{
	public int id; // 在服务器上的id
	public int PackId; // 目录下第一个课程id
	public int TitleId; // 课程id
	public int seconds; // 持续时长，以秒为单位
	public int type; // 类型
	public int number; // 第几篇
	public String imageName; // 封面图片
	public int answer; // 答案
}
