/*
 * Judgement question data that wraps the single student answer in a one-element list and grades it
 * by exact string equality with the standard answer.
 */
package com.iflytek.eclass.databody;

import java.util.ArrayList;

// 库 任务中的判断题
public class LibTaskJudgementData extends LibTaskBaseData
{
	public String mRightAnswer;		// 标准答案
	public String mMyAnswer;	// 我回答的答案
	
	@Override
	public int getType() {
		return JUDGMENT;
	}
	
	public ArrayList<String> getStudentAnswerStrList() {
		ArrayList<String> list = new ArrayList<String>();
		list.add(mMyAnswer);
		return list;		
	}
	
	/**
	 * A null mMyAnswer throws inside the try and yields false, and a null mRightAnswer makes
	 * equals return false, so a missing answer on either side grades as wrong.
	 */
	public boolean getCheckResult() {
		boolean res = false;
		try {
			if (mMyAnswer.equals(mRightAnswer)) {
				res = true;
			}
		} catch (Exception e) {
			res = false;
		}			
		return res;
	}
}
