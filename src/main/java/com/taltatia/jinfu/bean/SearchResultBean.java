/*
 * One page of fund search results: pageCount and productList under data. Rows are Serializable so
 * they can be passed to the detail screen. Every server value in a row is a string. isAdd is a
 * client flag that starts false and is set while the fund is in the compare list.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of fund search results (GetSearchProductList, productType 1).
 */
public class SearchResultBean {

    public DataEntity data;

    public static class DataEntity {

        /**
         * Page count as an int, so it is 0 when missing.
         */
        public int pageCount;

        public ArrayList<ProductListEntity> productList;

        /**
         * One fund. Serializable, since a row is passed to the detail screen.
         */
        public static class ProductListEntity implements Serializable {
            public String seCode;
            public String fdsName;
            public String fSymbol;
            public String bigClassId;
            public String bigClassName;
            public String detailedUrl;
            public String entryDate;
            public String investStyle;
            public String riskLevel;
            public String purchase;
            public String status;
            public String statusStr;
            public String nav;
            public String unitnav;
            public String unitaccnav;
            public String navgrtd;
            public String navgrl1M;
            public String navgrl3M;
            public String navgrl6M;
            public String navgrl1Y;
            public String navgrl2Y;
            public String navgrl3Y;
            public String navgrt1Y;
            public String navgrlist;
            public String navyieldl7D;
            public String annualyieldl7D;
            /** Set on the client when the fund is in the compare list; not sent by the server. */
            public boolean isAdd;
        }
    }
}
