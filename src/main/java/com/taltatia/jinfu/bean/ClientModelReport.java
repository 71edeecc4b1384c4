package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Client analysis report. Every value, rates and percentages included, is a string and must be
 * parsed before any arithmetic.
 */
public class ClientModelReport implements Serializable
{
	public String customerId;// 客户id
	/**
	 * Signed percentage held without a percent sign, for example "40" or "-40".
	 */
	public String cashFlowPercent;// 现金流的值,正负百分比(40)
	public String cashFlowType;// 收支状况,默认空
	public List<InsuranceImportance> insureList;// 保险类型,[{'insureName','investImportant'}]
	public String insureDes;// 保险属性描述
	public String investRisk;
	public String investRiskDes;// 投资风险描述
	public String investRiskValue;// 投资金额描述
	public String investProperty;// 投资属性:([积极,高,较高,中,稳健,保守])
	public String investAsset;// 资产状况:([≤50万 ,50<资产≤200, 200<资产≤1000, 资产>1000])
	public String investAssetDes;// 现有资产描述
	public String investRateDes;// 投资回报率描述
	public String familyStructures;// 家庭结构:([单身贵族,二人世界,标准家庭A型,标准家庭B型,三代同堂A型,三代同堂B型,单亲家庭])
	public String familyDes;// 家庭描述
	public String familyPeriod;// 家庭生命周期:([巢居期,家庭形成期,家庭成长期,家庭成熟期,家庭衰老期,抚养期,空巢期])
	public String planDes;// 规划目标描述
	public String firstPlan;// 最近的一项规划
	public String lastPlan;// 最远的一项规划
	public String professionType;// 职业类型
	public String propertyDes;// 资产属性描述
	public String exfectDownRate;// 期望收益率下限
	public String exfectMiddleRate;// 期望收益率上限
	public String exfectUpRate;// 期望收益率
	public String exfectStdev;// 期望风险
	public String exfectInvestRate;// 期望收益率,区间


}
