package com.taltatia.jinfu.bean;

/**
 * Same inputs as PensionPlans plus detail and parent plan ids; spouse fields are optional.
 */
public class PensionPlansItem {
    public String detailId;//方案详细ID
    public String planId;// 上级方案ID
    public String customerName;//客户姓名
    public String yearPay;//年缴费(P1)
    public String yearLowPay;//首期缴费(P2)
    public String startYear;//领取年限(P3)
    public String personFund;//个人公积金(P4)
    public String otherIncome;//	本人其他收入(P5)
    public String spouseName;//配偶姓名(可选)
    public String spouseStartYear;//配偶领取年限(P6)(可选)
    public String spousePersonFund;//配偶个人公积金(P7)(可选)
    public String spouseOtherIncome;//配偶其他收入(P8)(可选)
}
