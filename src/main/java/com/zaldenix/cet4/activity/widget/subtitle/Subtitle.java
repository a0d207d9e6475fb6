package com.zaldenix.cet4.activity.widget.subtitle;

/**
 * @desp 	一句听力的时间信息以及字幕表现
 *
 * */
public class Subtitle {
	
	//当前所处段落，称句子
	public int paragraph;

	//当前时间点
	public int pointInTime;

	//附加时间点
	public int pointInTime2;
	public int pointInTime3;
	
	public long millisecond;

	//字幕内容
	public String content;
	
	// 字幕名称
	public String articleTitle;

	//记录是否收藏
	public boolean favorites;

	public static final int LANG_EN = 0;
	public static final int LANG_CH = 1;
	public int language = LANG_EN;

	/**
	 * SubtitleSynView treats 0 as boy and any other value as girl when picking avatar, bubble and
	 * row alignment.
	 */
	public int talk_sex= 0; //0.boy ;1.girl;
	
}
