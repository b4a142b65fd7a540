/*
 * Single-choice task data. The answer is held as one string, offered as a one-element list, and
 * checked by exact match against the standard answer.
 */
package com.iflytek.eclass.databody;

import java.util.ArrayList;

// 库 任务中的单选题
public class LibTaskChoiceData extends LibTaskBaseData
{
	public int mOptionCount = 4;	// 选项个数
	public String mRightAnswer;		// 标准答案
	public String mMyAnswer;		// 我回答的答案

	@Override
	public int getType() {
		return CHOICE;
	}

	public ArrayList<String> getStudentAnswerStrList() {
		ArrayList<String> list = new ArrayList<String>();
		// The list always has exactly one entry, which is null while the task is unanswered.
		list.add(mMyAnswer);
		return list;
	}

	public boolean getCheckResult() {
		// An unanswered task counts as wrong. The comparison is exact and case-sensitive.
		return mMyAnswer != null && mMyAnswer.equals(mRightAnswer);
	}
}
