package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * Pairs a year string with a paid string, both starting null.
 */
public class YearPaid {
	public String year;
	public String paid;
}
