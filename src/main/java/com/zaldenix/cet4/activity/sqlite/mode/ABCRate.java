/*
 * Plain holder of three public int rates, aRate, bRate and cRate, each starting at zero.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

public class ABCRate
{
	public int aRate, bRate, cRate;
}
