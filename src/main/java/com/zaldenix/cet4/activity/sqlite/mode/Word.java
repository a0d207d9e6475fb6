/*
 * One word entry in which every string except userid starts empty.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

public class Word {
	public int _id;
	public String key = "";
	public String lang = "";
	public String audioUrl = "";
	public String pron = "";
	public String def = "";
	public String examples = "";
	public String createDate = "";
	public boolean isDelete = false;
	public String userid;
	@Override
	public String toString() {
		// Joins eight fields with commas plus a trailing comma, leaving out isDelete and userid. A
		// comma inside def or examples is not escaped.
		return _id + ","
				+ key + ","
				+ lang + ","
				+ audioUrl + ","
				+ pron + ","
				+ def + ","
				+ examples + ","
				+ createDate + ",";
	}

}
