/*
 * Holds one support plan as plain public string fields, such as age, start age, sex and yearly
 * payment figures, with no checks or computation.
 */
package com.taltatia.jinfu.bean;

public class SupportPlanS {
    public String age;
    public String planId;
    public String sex;
    public String startAge;
    /**
     * 赡养目标名称
     */
    public String supportName;
    /**
     * 赡养人数
     */
    public String supportNums;
    /**
     * 年赡养费期望
     */
    public String yearLowPay;
    /**
     * 年赡养费预估值
     */
    public String yearPay;
}
