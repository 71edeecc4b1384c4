/*
 * One page of private fund search results. It has the same shape as the private fund list page,
 * except that the rows sit under productList and there is no investTypeStr. Rows are Serializable
 * so they can be passed to the detail screen. The two boolean selection flags are client-only:
 * they are not sent by the server, so they start false.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of private fund search results (GetSearchProductList, productType 5).
 */
public class PrivateSunSearchBean {

    public DataEntity data;

    public static class DataEntity {

        /**
         * Page count as an int, so it is 0 when missing.
         */
        public int pageCount;

        public ArrayList<ProductListEntity> productList;

        /**
         * One private fund. Serializable, since a row is passed to the detail screen.
         */
        public static class ProductListEntity implements Serializable {
            public String seCode;
            /**
             * tmStamp is a long. Every other server value in the row is a string, so net values
             * and rates must be parsed before use.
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
