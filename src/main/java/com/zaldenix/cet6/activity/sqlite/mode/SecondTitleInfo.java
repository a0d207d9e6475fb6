/*
 * Pairs a second-level title id with its title name.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 2级标题
 * 
 */
public class SecondTitleInfo {
	public int id;
	public String titleName;
}
