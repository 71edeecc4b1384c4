/*
 * Flat record of one held policy, with every value kept as a string, so the screens must parse
 * amounts and ages themselves and cope with empty or non-numeric text. Being Serializable lets the
 * whole item travel to the edit screen and back in an Intent extra. It has no logic, and nothing
 * checks that related fields agree with one another.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

/**
 * One insurance policy a client holds (GetPFPS_Plan_InsureListByApp). All values are strings;
 * amounts and ages are parsed by the screens. Serializable, since an item is passed to the edit
 * screen and back.
 */
public class InsuranceItem implements Serializable {
    public String insureId;
    public String finsuranceId;
    public String customerId;
    public String insureName;
    public String insureType;
    public String insureChildType;
    public String typeCode;
    public String payType;
    public String payDuring;
    public String paymentYear;
    public String yearPayment;
    public String insureLimit;
    public String insureDuring;
    public String isLifelong;
    public String expireDate;
    public String benefit;
    public String protect;
    public String dieInsureDuring;
    public String dieMoney;
    public String liveInsureDuring;
    public String liveMoney;
    public String startGetAge;
    public String endGetAge;
    public String yearGetMoney;
    public String renturnInsureMoney;
}
