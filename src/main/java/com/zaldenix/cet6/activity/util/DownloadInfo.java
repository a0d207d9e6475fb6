/*
 * One file to fetch: remote url plus local directory and name.
 */
package com.zaldenix.cet6.activity.util;

public class DownloadInfo {
	// 声音下载地址
	public String url;
	public String localName;
	public String dir;
}
