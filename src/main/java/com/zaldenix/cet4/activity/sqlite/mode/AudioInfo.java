package com.zaldenix.cet6.activity.sqlite.mode;

public class AudioInfo {
	/**
	 * Holds only an id, which is null until assigned.
	 */
	public String id;
}
