/*
 * A page is reached as data.insBasicinfoList beside pageCount. Server values are mapped as
 * Strings, except tmStamp, which is a long. The two client booleans keep Java's default false
 * until set. Many fields come paired with a Str-suffixed twin, such as fType and fTypeStr, and
 * both are mapped as sent.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the insurance product list (GetProuctList, bigType 8). Each row also carries one
 * key per title column, which callers read from the raw JSON.
 */
public class InsuranceDefaultList {

    public DataEntity data;

    public static class DataEntity {

        public int pageCount;

        /**
         * This nested row type is the one InsuranceCompareListBean stores.
         */
        public ArrayList<InsBasicinfoListEntity> insBasicinfoList;

        /**
         * One insurance product. Serializable, since a row is passed to the detail and compare
         * screens.
         */
        public static class InsBasicinfoListEntity implements Serializable {
            /**
             * Also carried by the compare detail rows of InsuranceDataCompareListContentBean.
             */
            public String seCode;
            /**
             * The only numeric server field of a row; a long also holds values beyond int range.
             */
            public long tmStamp;
            public String fpName;
            public String issCompName;
            public String detailedUrl;
            public String fpStatus;
            public String fpStatusStr;
            public String fType;
            public String fTypeStr;
            public String typeCode;
            public String typeCodeStr;
            public String subTypeCode;
            public String subTypeCodeStr;
            public String paymentType;
            public String paymentTypeStr;
            public String paymentMemo;
            public String insureAge;
            public String insuranceAmount;
            public String insuranceDuration;
            public String insuranceProfit;
            public String insuredLiability;
            public String liabilityExemption;
            public String guaranteeIry;
            public String observePeriod;
            public String gracePeriod;
            public String receiveType;
            public String investPRange;
            public String caseDesign;
            public String fee;
            /** Selection state on the client; not sent by the server. */
            public boolean isChoosed;
            /** Selection state on the compare screen; not sent by the server. */
            public boolean isChoosedCompare;
        }
    }
}
