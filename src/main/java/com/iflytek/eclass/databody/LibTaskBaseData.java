/*
 * Holds the content, analysis, knowledge point, position and answered flag shared by question
 * subclasses; each subclass adds its own answer fields and implements getType.
 */
package com.iflytek.eclass.databody;

import java.io.Serializable;

/**
 * 库题目任务基类
 */
public abstract class LibTaskBaseData implements CardBaseQuestionData, Serializable
{	
	public String mContent; 			// 内容
	public String mTaskAnalysis;		// 题目解析
	public String mKnowledgePoint;		// 知识点
	public int mIndex; 					// 下标,用来标注是第几题
	public boolean isAnswered = false;		// 是否已经作答过了
}
