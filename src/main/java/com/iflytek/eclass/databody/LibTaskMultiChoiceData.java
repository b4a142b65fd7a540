/*
 * Multiple-choice question data that returns the student's answer list as stored and grades it
 * against the standard answer list without regard to order.
 */
package com.iflytek.eclass.databody;

import com.iflytek.utilities.Util;

import java.util.ArrayList;

// 多选题
public class LibTaskMultiChoiceData extends LibTaskBaseData
{
	public int mOptionCount = 4;				// 选项个数
	public ArrayList<String> mRightAnswerList;	// 标准答案
	public ArrayList<String> mMyAnswerList;   	// 我回答的答案
	
	
	
	@Override
	public int getType() {
		return MULTICHOICE;
	}
	
	public ArrayList<String> getStudentAnswerStrList()
	{
		return mMyAnswerList;
		
	}
	
	public boolean getCheckResult(){
		boolean res = false;
		// Grading requires both lists to pass the Util.isEmptyList check and to have the same
		// size, and then every given answer must appear in the standard list; for example [A,C]
		// against [C,A] passes, while [A] against [A,C] fails on size.
		if (!Util.isEmptyList(mMyAnswerList) && !Util.isEmptyList(mRightAnswerList)
			&& mMyAnswerList.size() == mRightAnswerList.size()) {
			res = true;
			for(int i = 0; i < mMyAnswerList.size(); i++) {
				if(!mRightAnswerList.contains(mMyAnswerList.get(i))) {
					res = false;
					break;
				}
			}
			
		}		
		
		return res;
	}
	
	
	
}
