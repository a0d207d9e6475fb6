/*
 * Holds the explanation for one numbered question of a given test time and type, all blank or zero
 * at construction.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

public class Explain
{
	public String TestTime;
	public int TestType;
	public int Number;	
	public String Keys;
	public String Explain;
	public String Knowledge;

	public Explain()
	{
		TestTime = "";
		TestType = 0;
		Number = 0;
		Keys = "";
		Explain = "";
		Knowledge = "";
	}
	
	@Override
	public String toString() {
		// Keys "A", Explain "B" and Knowledge "C" give "A\n\nB\n\nC". Blank fields still keep both
		// separators.
		return Keys+ "\n\n" + Explain + "\n\n" + Knowledge;
	}
}
