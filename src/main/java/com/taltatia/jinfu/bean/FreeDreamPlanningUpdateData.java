package com.taltatia.jinfu.bean;

import java.util.List;

/**
 * Dream plan chart. readyDepositList and yearLoanPayList line up with yearList by index, and minY
 * and maxY bound the axis.
 */
public class FreeDreamPlanningUpdateData {
	public String conclusion;// : (string, optional): 规划结论 ,
	public String lineCount;// : (string, optional): 线条数 ,
	public String maxY;// : (string, optional): 坐标最大值 ,
	public String minY;// : (string, optional): 坐标最小值 ,
	public List<String> readyDepositList;// : (Array[string], optional): 提前储蓄 ,
	public List<String> yearList;// : (Array[string], optional): 年份 ,
	public List<String> yearLoanPayList;// : (Array[string], optional): 梦想理财额
}
