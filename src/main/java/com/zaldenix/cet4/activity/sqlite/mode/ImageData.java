package com.zaldenix.cet4.activity.sqlite.mode;

/***
 * 存放图片ID和该图片对应路径
 */

public class ImageData {
	/**
	 * Both ID and pic are strings and stay null until assigned.
	 */
	public String ID; // 学习卡片的ID
	public String pic; // 该图片的路径
}
