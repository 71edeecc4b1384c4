/*
 * Education plan request parameters, all held as strings.
 */
package com.taltatia.jinfu.bean;

public class PlanningOfEducationRequestParams {
    public String fundNowHave;//现有资金（当类型选择为全款时）
    public String fundStoreByYear;//每年积累金额
    public String retaOfInvest;//投资回报率（投资建议）
    public String studentAge;//孩子年龄


}
