/*
 * Plain holder pairing an id with an integer score.
 */
package com.zaldenix.abilitytest.entity;

public class ExamData {
	public int id;
	public int score;
	
	public ExamData () {
		
	}
}
