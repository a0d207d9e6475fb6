/*
 * Holds one test question as a Serializable bean with public fields: question text, tags, sound
 * and image references, five answer options, the right answer and integer mode codes.
 */
package com.zaldenix.abilitytest.entity;

import java.io.Serializable;

public class AbilityQues implements Serializable{
	//Id,TestId,Question,Tags,Sounds,Category,AnswerA,AnswerB,AnswerC,AnswerD,
	//AnswerE,RightAnswer,AnsMode,TestType,image,attach
	public int id;
	public int TestId;
	public String Question;
	public String Tags;
	public String Sounds;
	public String Category;
	public String AnswerA;
	public String AnswerB;
	public String AnswerC;
	public String AnswerD;
	public String AnswerE;
	public String RightAnswer;
	public int AnsMode;
	public int TestType;
	public String image;
	public String attach;
}
