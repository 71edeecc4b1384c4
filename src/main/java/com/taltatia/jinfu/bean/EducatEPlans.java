package com.taltatia.jinfu.bean;

/**
 * Same fields as EducatePlansItem, and a change to one is not reflected in the other.
 */
public class EducatEPlans
{
	public String planId;// (string, optional): 参数1 ,
	public String startYear;// (string, optional): 参数2 ,
	public String studentName;// (string, optional): 学生姓名 ,
	public String studyLowPay;// (string, optional): 学费额手动录入（无规划号） ,
	public String studyPay;// (string, optional): 参数4 ,
	public String years;// (string, optional): 参数5

}
