/*
 * Numeric question-type codes shared by the question data classes, and the getType method that
 * reports one of them.
 */
package com.iflytek.eclass.databody;

public interface CardBaseQuestionData 
{	
	public int CHOICE = 1;                 // 选择题
	public int MULTICHOICE = 2;            // 多选题
	public int JUDGMENT = 3;               // 判断题
	public int SUBJECTIVE = 4;             // 主观题
	
	public int getType();
}
