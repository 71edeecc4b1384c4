package com.taltatia.jinfu.bean;

/**
 * House plan entry of OutBean.housePlans. No field of it is read; the house plans shown in the
 * target list are parsed as PlansItem (FinancialTargetData).
 */
public class HousePlans {
}
