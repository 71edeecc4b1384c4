/*
 * Holds one car purchase plan's inputs, such as loan details, prices, start year and buy type,
 * with every value stored as a string.
 */
package com.taltatia.jinfu.bean;

/**
 * 包装的购车规划的主json字段
 * 
 */
public class CarPlans {
	public String isCreditCar;
	public String maintenancsPay;
	public String	nums;
	public String		creditRate;
	public String	carTotalPrice;
	public String	creditPay;
	public String	carLowPay;
	public String	planId;
	public String	creditYearNum;
	public String	startBuyYear;
	public String	buyType;
	public String	everyYears;
}
