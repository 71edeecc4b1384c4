/*
 * Response for a paged trust product list. A result code and error message wrap a data block with
 * page and total counts and the list of trust entries. Each entry mixes server fields, often a
 * code beside its Str text, with two boolean selection flags that default to false.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 信托内容bean
 */

public class TrustContentBean {

    public int result;

    public DataEntity data;

    public Object errorMsg;

    public static class DataEntity {

        /**
         * The page and total counts are stored as received and are not checked against the size of
         * trustList.
         */
        public int pageCount;

        public int totalCount;

        public ArrayList<TrustListEntity> trustList;

        /**
         * Only this nested class is Serializable, so a single entry can be serialized on its own;
         * its field types are long, String and boolean, all of which serialize.
         */
        public static class TrustListEntity implements Serializable{

            public long tmStamp;

            public String investCycle;

            public String detailedUrl;

            public String mortRate;

            public String payInTWay;

            public String introBeginDate;

            public String introEndDate;

            /**
             * 信托计划名称
             */

            public String trustName;

            /**
             * 投资范围
             */

            public String investRange;

            /**
             * 投资行业	B001  //字典项
             */

            public String appField;

            /**
             * Text counterpart of appField, in the same code-and-Str pairing as incomeType,
             * isMort, status and trustType.
             */
            public String appFieldStr;

            /**
             * 预期年化收益率
             */

            public String exptYield;

            public String trustCode;

            /**
             * 信托公司名称
             */
            public String trustCompName;

            public String seCode;

            public String incomeTypeStr;

            public String trustType;

            public String duration;

            /**
             * Both flags default to false and are not tied to any other field here; isChoosed and
             * isChoosedCompare are set separately, so the two selections can differ.
             */
            public boolean isChoosed;

            public boolean isChoosedCompare;

            public String partyName;

            public String isMortStr;

            public String isMort;

            public String minSubamt;

            public String exptIssSize;

            public String exptYieldMemo;

            public String incomeType;

            public String status;

            public String trustTypeStr;

            public String statusStr;

            /**
             * trustUrl sits beside detailedUrl, and nothing in this class links the two or prefers
             * one over the other.
             */
            public String trustUrl;
            public String trustSName;

        }
    }
}
