package com.taltatia.jinfu.bean;

/**
 * Client inputs shared by the health check and the wealth plan; all of them are strings.
 */
public class PlanningClientInfo {
    //体检需要的
    public String incomeRate;//  收入比例
    public String yearsIncome;//年收入
    public String totalLoan;//总贷款
    public String assetStatus;//资产状况
    public String childrenStatus;//是否有子女

    //创富计划需要的
    public String customerId;
    public String customerName;
    public String mobilePhone;
    public String sex;
    public String age;
    public String isMarry;
    public String yearsPay;//年交
    /**
     * isSocial is "0" for none and "1" for having social security.
     */
    public String isSocial;//     有无社保（0：无； 1：有) xstring
    public String retireYear;//    退休年龄 xstring
    public String retireIncome;//  退休收入 xstring
    public String retireOtherIncome;// 退休时其他收入 xstring
    public String retireLastYear;//退休后多少年 xstring


}
