package com.taltatia.jinfu.bean;

/**
 * Same fields as FreePlansItem. Each pay field holds either a one-off amount or a repayment, so
 * read it together with the plan it belongs to.
 */
public class FreePlans {
	public String freeName;// (string, optional): 免费试算的名称 ,
	public String freeRate;// (string, optional): 投资回报年化利率 ,
	public String latestYear;// (string, optional): 实现年份 ,
	public String payLowOfTimes;// (string, optional): 金额（一次性）或最低还款 ,
	public String payOfTimes;// (string, optional): 金额（一次性）或还款 ,
	public String planId;// (string, optional): 规划Id ,
	public String startYear;// (string, optional): 起始年份,出生年份 ,
	public String totalNums;// (string, optional): 资金总额
}
