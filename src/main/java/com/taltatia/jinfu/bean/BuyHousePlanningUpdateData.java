package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * 由于购房规划的数据比较多，独立提出几个共有的数据
 * 
 */
public class BuyHousePlanningUpdateData {
	public  ArrayList<String> yearList;// 以及每一年
	public  ArrayList<String> rmbList;// 金额
	/**
	 * The lists start null. The axis bounds and the line count are text and need parsing.
	 */
	public  ArrayList<String> loanPay;// 贷款金额
	public String lineCount;// 线条个数
	public String minY;// y坐标最小值
	public String maxY;// y坐标最大值
	public String conclusion;// 结论
}
