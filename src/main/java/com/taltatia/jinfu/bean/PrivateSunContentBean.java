/*
 * One page of the private fund list: data holds pageCount and the fund rows. Each row in the JSON
 * also has one value per title column, which this class does not map, so screens that show those
 * columns read the raw JSON instead. The row type is Serializable so it can be passed to the
 * detail and compare screens. Its two boolean flags are client state: the server never sends them,
 * so they start false after parsing.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the private fund list (GetProuctList, bigType 5). Each row also carries one key per
 * title column, which callers read from the raw JSON.
 */
public class PrivateSunContentBean {

    public DataEntity data;

    public static class DataEntity {

        /**
         * Page count as an int, so it is 0 when missing.
         */
        public int pageCount;

        /**
         * Rows of this page. The field is null when the list was never set, so callers check it
         * before iterating.
         */
        public ArrayList<privateFoundBasicinfoListEntity> privateFoundBasicinfoList;

        /**
         * One private fund. Serializable, since a row is passed to the detail and compare
         * screens.
         */
        public static class privateFoundBasicinfoListEntity implements Serializable {
            public String seCode;
            /**
             * tmStamp is the only numeric server field of a row. All the others are strings, so
             * values such as unitNav or the navGRL figures must be parsed before any arithmetic.
             */
            public long tmStamp;
            public String psName;
            public String trustCode;
            public String trustName;
            public String trustSName;
            public String trustType;
            public String trustCompName;
            public String partyName;
            public String issuePlatform;
            public String investType;
            public String investTypeStr;
            public String investSubType;
            public String riskLevel;
            public String status;
            public String statusStr;
            public String detailedUrl;
            public String foundDate;
            public String entryDate;
            public String biginDate;
            public String duration;
            public String closePeriod;
            public String bendmark;
            public String unitNav;
            public String navGrid;
            public String navGRL1M;
            public String navGRL3M;
            public String navGRL6M;
            public String navGRL1Y;
            public String navGRList;
            public String stageIncome;
            public String yieldFound;
            public String rateManagement;
            public String rateMaxCost;
            public String ratePurchase;
            public String rateRedemption;
            /** Selection state on the client; not sent by the server. */
            public boolean isChoosed;
            /** Selection state on the compare screen; not sent by the server. */
            public boolean isChoosedCompare;
        }
    }
}
