/*
 * A response is reached as data.basicinfoList, with pageCount beside it in the same DataEntity.
 * Every fund value is mapped as a String, numeric ones included, so callers parse or show them as
 * text. Only the client flag isAdd is a boolean.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the fund list (GetProuctList, bigType 1). Besides the fixed fields below, each row
 * also carries one key per title column, which callers read from the raw JSON.
 */
public class FundProductListBean {

    public DataEntity data;

    /**
     * Its nested row type, FundProductListBean.DataEntity.BasicinfoListEntity, is also what
     * FundCompareListBean stores.
     */
    public static class DataEntity {

        public int pageCount;

        public ArrayList<BasicinfoListEntity> basicinfoList;

        /**
         * One fund. Serializable, since a row is passed to the detail and compare screens.
         */
        public static class BasicinfoListEntity implements Serializable {
            /**
             * Same key as in FundProductCompareBean rows.
             */
            public String seCode;
            public String fdsName;
            public String fSymbol;
            public String bigClassId;
            /** "理财型" and "货币型" mark money funds. */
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
