/*
 * One flat record serves every plan type. tType says which group of fields below applies, while
 * the summary, client and family fields are shared by all types. Every value is a string, so
 * years, prices, rates and counts must be parsed by the screens, and fields of another type's
 * group are not meant to be read. Being Serializable lets the item travel to the target's edit
 * screen in an Intent.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

/**
 * One financial target of a client, of any plan type. All values are strings. Serializable, since
 * an item is passed to the target's edit screen.
 */
public class PlansItem implements Serializable {

    /**
     * Plan type, set on the client from the summary list: "1" pension, "2" house, "3" car,
     * "4" education, "5" support, "7" wealth, "8" free dream.
     */
    public String tType;
    public String detailId;
    public String latestDate;

    // Summary fields copied from the matching listData entry.
    public String targetType;
    public String targetDes;
    public String castDes;
    public String level;
    public String planPuy;
    /**
     * Plan amounts as strings. Like every field here, they can be null or empty, so parsing code
     * must check first.
     */
    public String planLowPuy;

    // Client and family.
    public String customerName;
    public String spouseName;
    public String sex;
    public String birthdayYear;

    // Pension.
    public String startYear;
    public String pStartYear;
    public String personFund;
    public String otherIncome;
    public String spousePersonFund;
    public String spouseOtherIncome;

    // House.
    public String buyYear;
    public String totalPrice;
    public String acceptTotalPrice;
    public String isCredit;
    public String creditScale;
    public String creditYearNum;
    public String creditRate;
    public String creditType;

    // Car.
    public String startBuyYear;
    public String buyType;
    public String isCreditCar;
    public String creditPay;
    public String maintenancsPay;
    public String nums;
    public String everyYears;

    // Education.
    public String studentName;
    public String studyPay;
    public String studyLowPay;

    // Free dream.
    public String freeName;
    public String freeRate;
    public String years;
    public String yearPay;
    public String yearLowPay;
    public String payOfTimes;
    public String payLowOfTimes;
    public String totalNums;

    // Support.
    public String supportName;
    public String supportNums;

    // Wealth inheritance.
    public String inheritName;
    public String wealthType;
    public String wealthPay;
    public String wealthLowPay;
}
