/*
 * Insurance plan request parameters, all held as strings; nothing checks their values or ranges.
 */
package com.taltatia.jinfu.bean;

public class PlanningOfInsuranceRequestParams {//保险规划的参数信息封装

    public String baseOutputByYear;// 被赡养人基本支出：baseOutputByYear
    /**
     * Age is kept as text, so it must be parsed before any numeric comparison.
     */
    public String clientAge;             //客户年龄：clientAge
    public String marryStatusCode;       //婚姻状况：marryStatusCode
    public String socialSecurityCode;    //社保：socialSecurityCode
    public String incomeByYear;          //年收入；incomeByYear
    public String totalLoanMoney;        //总贷款金额：totalLoanMoney
    public String ageOfEarerRetire;      //挣钱者退休年龄：ageOfEarerRetire
    public String incomeRetireByYear;    //挣钱者退休时年收入：incomeRetireByYear
    public String childrenStatusCode;    //孩子状况：childrenStatusCode
}
