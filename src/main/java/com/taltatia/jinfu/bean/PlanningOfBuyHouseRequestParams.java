/*
 * House purchase plan request parameters, all strings; nothing here checks which fields fit the
 * chosen loanTypeCode.
 */
package com.taltatia.jinfu.bean;

public class PlanningOfBuyHouseRequestParams {
    public String loanTypeCode;//贷款方式编码（商业贷款:a；公积金贷款:b；组合贷款:c；全款:d；）
    public String moneyNeed;//资金需求（当类型选择为全款时）
    public String moneyNowHave;//现有资金（当类型选择为全款时）
    public String yearBuyHouse;//	购房年限（当类型选择为全款时）
    public String downPayMoney;//首付款（周期才有首付款）
    public String payBackYear;//回款年限
    public String storeEveryYear;//每年积累金额
    public String rateOfInvest;//投资回报率（投资建议）
}
