/*
 * Pairs a string result code with one VisitDiaryItem as its data.
 */
package com.taltatia.jinfu.bean;

/** 回访日志出参
 */
public class VisitDiaryDetailOutData {

	public String result;

	public VisitDiaryItem data;
}
