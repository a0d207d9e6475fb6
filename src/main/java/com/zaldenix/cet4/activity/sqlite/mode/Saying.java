package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * One English sentence with its Chinese text and row id, filled by SayingDBHelper from the sayings
 * table.
 */
public class Saying {
	public int id;
	public String English;
	public String Chinese;
	
	public Saying(){
		id = 0;
		English = "";
		Chinese = "";
	}
}
