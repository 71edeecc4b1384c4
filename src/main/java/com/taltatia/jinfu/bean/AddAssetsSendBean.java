package com.taltatia.jinfu.bean;

import java.io.Serializable;

/**
 * 录入家庭支出收入情况界面必须的数据
 * 
 */
public class AddAssetsSendBean implements Serializable {
//            annualIncomeOnJob	本人年收入
//            annualExpendOnJob	本人年支出
//            annualOtherIncomeOnJob	其他年收入
//            annualOtherExpendOnJob	其他年支出
//            spouseAnnualIncomeOnJob	配偶年收入
//            spouseAnnualOtherIncomeOnJob	配偶年其他收入
//            annualhouseIncome	房产租赁收入
//            cash	现金
//            upInvestment	股票
//            guardInvestment	债券
//            balanceInvestment	基金
//            sellHouseValue	待售房产总市值
//            notSellHouseValue	投资及自住房屋总市值
//            oneselfCarValue	自用车总市值
//            collectionValue	收藏品市值(艺术品、收藏、黄金投资等(非货币))
//            totalAmount	家庭总支出

	public String annualIncomeOnJob;
	public String annualExpendOnJob;
	public String annualOtherIncomeOnJob;
	public String annualOtherExpendOnJob;
	public String spouseAnnualIncomeOnJob;
	public String spouseAnnualOtherIncomeOnJob;
	public String annualhouseIncome;
	public String cash;
	public String upInvestment;
	public String guardInvestment;
	public String balanceInvestment;
	public String sellHouseValue;
	public String notSellHouseValue;
	public String oneselfCarValue;
	/**
	 * isHaveLoan and annualMaxAddSurplus are not in the key list above. Every amount here is a
	 * String, so it must be parsed before any arithmetic.
	 */
	public String isHaveLoan;
	public String collectionValue;
	public String totalAmount;
	/**
	 * This bean is also reused as the detail part of AssetsChartAndDetailData, next to chart
	 * figures that repeat annualMaxAddSurplus.
	 */
	public String annualMaxAddSurplus;

}
