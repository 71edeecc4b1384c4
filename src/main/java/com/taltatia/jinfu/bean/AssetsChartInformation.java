/*
 * Carries asset chart figures as strings: property totals, several ratios that each pair with a
 * Des text field, income and outcome breakdowns, and debt totals.
 */
package com.taltatia.jinfu.bean;

/**
 * 资产图表信息
 * 
 */
public class AssetsChartInformation {

	/**
	 * Every value is a String, so callers must parse numbers before computing with them.
	 */
	public String annualMaxAddSurplus;

	public String totalProperty;
	public String unEasyProperty;
	public String easyProperty;
	public String netProperty;
	public String assetStructRate;
	public String assetStructRateDes;
	public String flowRate;
	public String flowRateDes;
	public String savingRate;
	public String savingRateDes;
	public String bearRate;
	public String bearRateDes;
	public String financeFree;
	public String financeFreeDes;
	public String incomeTotal;
	public String incomeSalary;
	public String incomeOther;
	public String outcomeLiving;
	public String outcomeLoan;
	public String outcomeInsure;
	public String debtRate;
	public String debtRateDes;
	public String totalAmount;
	public String totalDebt;
	public String outcomeTotal;

}
