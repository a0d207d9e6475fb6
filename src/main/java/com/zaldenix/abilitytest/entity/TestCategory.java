/*
 * Per-category tally of answers: right, wrong, undone and total counts.
 */
package com.zaldenix.abilitytest.entity;

public class TestCategory {
	public String type;
	public int right;
	public int count;
	public int wrong;
	public int undo;
}
