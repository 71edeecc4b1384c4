package com.taltatia.jinfu.bean;

/**
 * 赡养计划
 */
public class SupportPlansItem {

    /**
     * 赡养规划Id
     */
    public String planId;
    /**
     * 目标规划年龄
     */
    public String age;
    /**
     * 施行年龄
     */
    public String startAge;
    /**
     * 赡养目标性别
     */
    public String sex;
    /**
     * 赡养目标名称
     */
    public String supportName;
    /**
     * 赡养人数
     */
    public String supportNums;
    /**
     * 年赡养费上期望值
     */
    public String yearPay;
    /**
     * 年赡养费下期望值
     */
    public String yearLowPay;
}
