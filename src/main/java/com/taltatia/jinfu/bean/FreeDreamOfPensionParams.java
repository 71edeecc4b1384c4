package com.taltatia.jinfu.bean;

/**
 * Dream plan inputs held as strings. rateOfInvest is a percentage, so "5" means 5%.
 */
public class FreeDreamOfPensionParams {
	public String dreamMoneyNowHave;// : (number, optional): 现有存款 ,
	public String dreamName;// : (string, optional): 梦想名称 ,
	public String expendDream;// : (number, optional): 梦想当前金额 ,
	public String rateOfInvest;// : (number, optional): 投资回报率% ,
	public String yearDream;// : (string, optional): 梦想实现年份 ,
	public String yearStoreMoney;// : (string, optional): 每月可存款

}
