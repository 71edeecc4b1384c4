/*
 * Holds chart data for a car purchase plan: per-year lists of years, loan payments and reserved
 * funds, along with axis bounds and a conclusion.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * 由于购车规划的数据比较多，独立提出几个共有的数据
 * 
 */
public class BuyCarPlanningUpdateData {

		public ArrayList<String> yearList;// 以及每一年
		public ArrayList<String> yearLoanPayList;// 贷款金额
		public ArrayList<String> readyDepositList;// 可靠资金
		public String lineCount;// 线条个数
		public String maxY;
		public String minY;// y坐标最小值
		public String conclusion;// 结论
	
}
