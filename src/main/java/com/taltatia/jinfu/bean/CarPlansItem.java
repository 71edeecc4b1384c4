/*
 * Holds the same twelve string fields as CarPlans in a different order. The two types are
 * unrelated, so converting between them means copying field by field.
 */
package com.taltatia.jinfu.bean;

/**
 * 包装的购车规划的json字段
 * 
 */
public class CarPlansItem {

    public String	maintenancsPay;
    public String	nums;
    public String	creditRate;
    public String	carTotalPrice;
    public String	creditPay;
    public String	carLowPay;
    public String	planId;
    public String	creditYearNum;
    public String	isCreditCar;
	public String	startBuyYear;
	public String	buyType;
	public String	everyYears;
}
