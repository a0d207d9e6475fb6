/*
 * Holds the answer, explanation and knowledge point for one question; toString joins the three,
 * separated by blank lines.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 
 * 表Explain
 * 
 */
public class Explain {
	public String TestTime = "";
	public int TestType = 0;
	public int Number = 0;
	public String Keys = "";//答案
	public String Explain = "";// 解析
	public String Knowledge = "";// 知识点

	@Override
	public String toString() {
		return Keys + "\n\n" + Explain + "\n\n" + Knowledge;
	}
}
