package com.taltatia.jinfu.bean;

/**
 * Money and year inputs are strings labelled P1 to P8; the spouse fields go with the spouse name.
 */
public class PensionPlans {
    public String customerName;//客户姓名
    public String yearPay;//年缴费(P1)
    public String yearLowPay;//首期缴费(P2)
    public String startYear;//领取年限(P3)
    public String personFund;//个人公积金(P4)
    public String otherIncome;// 本人其他收入(P5)
    public String spouseName;//配偶姓名
    public String spouseStartYear;//配偶领取年限(P6)
    public String spousePersonFund;//配偶个人公积金(P7)
    public String spouseOtherIncome;//配偶其他收入(P8)
    public String planId;
}
