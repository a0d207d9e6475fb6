/*
 * Holds three public int rates, one each for A, B and C.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 试题相关
 * 
 * 
 */
public class ABCRate {
	public int aRate;
	public int bRate;
	public int cRate;

}
