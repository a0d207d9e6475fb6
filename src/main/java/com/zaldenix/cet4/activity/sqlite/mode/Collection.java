/*
 * Saved entry keyed by test time, type and number, with an add time and a delete flag that starts
 * false.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

public class Collection
{
	public String TestTime;
	public int TestType;
	public int Number;
	public String AddTime;
	public boolean isDelete;
	
	public Collection()
	{
		TestTime = "";
		TestType = 0;
		Number = 0;
		AddTime = "";
		isDelete = false;
	}
}
