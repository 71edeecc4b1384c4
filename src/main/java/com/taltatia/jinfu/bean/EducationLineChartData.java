package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * Education plan chart. rmbList holds one fee per year and pairs with yearList by index, while
 * minY and maxY bound the axis.
 */
public class EducationLineChartData
{
	
	    public String conclusion;// (string, optional): 规划结论 ,
	    public String lineCount;// (string, optional): 线条数 ,
	    public String maxY;// (string, optional): 坐标最大值 ,
	    public String minY;// (string, optional): 坐标最小值 ,
	    public ArrayList<String> rmbList;// (Array[string], optional): 每年学费额 ,
	    public ArrayList<String> yearList;// (Array[string], optional): 年份 ,
	    public ArrayList<String> loanPay;// (Array[string], optional): 贷款还款 
	}
