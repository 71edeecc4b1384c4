/*
 * Snapshot of the pension form's seven inputs as raw strings. Comparing a new snapshot field by
 * field with the old one shows whether anything changed, and no number is parsed here.
 */
package com.taltatia.jinfu.bean;

/**
 * Pension plan inputs as typed, kept as strings to tell later whether the form changed.
 */
public class PlanningOfPensionParams {
    public String clientAge;
    public String reserverFund;
    public String incomeOfRetire;
    public String ageOfRetire;
    public String outputAfterRetire;
    public String storeBeforeRetire;
    public String rateOfInvest;
}
