package com.zaldenix.abilitytest.entity;

import java.io.Serializable;

/**
 * One finished ability test. Each ScoreN is "shown++right++category" for one score slot, or "-1"
 * for a slot the test does not use. TypeId: 0 write, 1 word, 2 grammar, 3 listen, 5 read.
 */
public class AbilityResult implements Serializable {
	public int TypeId;
	public int DoRight;
	public int Total;
	public int UndoNum;
	public String Score1;
	public String Score2;
	public String Score3;
	public String Score4;
	public String Score5;
	public String Score6;
	public String Score7;
	public String beginTime;
	public String endTime;
	public String uid;
}
