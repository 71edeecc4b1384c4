package com.taltatia.jinfu.bean;

public class WealthPlans {

	/**
	 * planId : 财富梳理ID
	 * wealthName : 资产名称
	 * wealthPay : 可分配金额均值
	 * wealthLowPpay : 可分配金额下限额
	 * wealthType : 0 为不可动资产，1为可动资产
	 */
	public String planId;
	/**
	 * wealthType is "0" or "1" as a String. The field name is spelled wealthLowPpay.
	 */
	public String wealthName;
	public String wealthPay;
	public String wealthLowPpay;
	public String wealthType;
}
