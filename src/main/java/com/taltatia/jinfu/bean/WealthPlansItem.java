/*
 * Wealth plan record of five string fields; wealthType is also stored as text rather than as a
 * number.
 */
package com.taltatia.jinfu.bean;

public class WealthPlansItem {

    public String planId;		//	财富梳理id
    public String wealthName;	//	财富梳理名称
    public String wealthPay;	//	可分配金额上限额
    public String wealthLowPpay;	//	可分配金额下限额
    public String wealthType;	//	1代表可动资产，0代表不可动资产

    /**
     * Builds a debug string that lists all five fields by name; a field that is null prints as the
     * word null.
     */
    @Override
    public String toString() {
        return "WealthPlansItem [planId=" + planId + ", wealthName="
                + wealthName + ", wealthPay=" + wealthPay + ", wealthLowPpay="
                + wealthLowPpay + ", wealthType=" + wealthType + "]";
    }

}
