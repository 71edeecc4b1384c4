package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class BrokerageDetailCompareListBean {

    /**
     * errorMsg : null
     * result : 1
     */

    public Object errorMsg;
    public int result;
    /**
     * data is a flat list of products with no pageCount or totalCount, unlike the paged wrapper in
     * BrokerageBean.
     */
    public ArrayList<DataEntity> data;

    /**
     * Unlike FinanceListEntity, which carries similar fields, this class is not Serializable.
     */
    public static class DataEntity {
        /**
         * tzje : null
         * seCode : EBD004
         * psName : 放心增值V1号资产管理计划-现金B期
         * styleStr : 货币型
         * style : 1
         * cfTypeStr : 定向
         * riskLevelStr : 低风险
         * riskLevelMemo : 本集合计划投资于具有良好流动性的金融工具，包括银行存款、国债等量化投资策略：结合流动性管理的需要，本计划投资于银行存款、国债、现金等属于高流动性投资渠道的各类金融工具，有效控制投资风险。
         * cfType : 2
         * shyfp : 1
         * sevenDayYield : 6.0957%
         * exptannualYield : 5.2456%
         * milliongain : 160.3798
         * fpsName : 放心增值V1号资产管理计划-现金B期
         * psName : 放心增值V1号资产管理计划
         * manacompName : 大当家理财商城有限公司
         * foundDate : 2016-01-19
         * endDate : 2016-05-19
         * styleStr : 货币型
         * navgrtd : 5.25
         * zht : 1
         * detailedUrl : null
         * tunitnav : 1.0616
         * investRange : 本集合计划投资于具有良好流动性的金融工具，包括投资于二级市场中依法公开发行交易的股票等权益类资产、银行存款、债券回购以及监管机构允许投资的金融工具等。
         * navgrl3m : 4.4285
         * navgrl6m : 3.0293
         * navgrl1y : 5.0167
         * navgrlm : 4.6351
         * partamtMin : 10000.0000
         * targetSizeMin : 700.00
         * openperiod : 120
         * navgrlist : 0.01602,0.01581,0.01584,0.01577,0.01604
         * riskLevelStr : 低风险
         * riskLevel : 1
         * duration : 120天
         */

        public String tzje;
        public String seCode;
        public String psName;
        public String styleStr;
        public String style;
        public String cfTypeStr;
        public String riskLevelStr;
        public String riskLevelMemo;
        public String cfType;
        public String shyfp;
        public String sevenDayYield;
        public String exptannualYield;
        public String milliongain;
        public String fpsName;
        public String manacompName;
        public String foundDate;
        public String endDate;
        public String navgrtd;
        public String zht;
        /**
         * detailedUrl is typed Object rather than String, matching the null in the sample, so
         * check its type before using it as text.
         */
        public Object detailedUrl;
        public String tunitnav;
        /**
         * tunitaccnav does not appear in the sample, so it stays null when the response omits it.
         */
        public String tunitaccnav;
        public String investRange;
        public String navgrl3m;
        public String navgrl6m;
        public String navgrl1y;
        public String navgrlm;
        /**
         * partamtMin arrives as decimal text such as "10000.0000". openperiod "120" has no unit
         * while duration "120天" has one.
         */
        public String partamtMin;
        public String targetSizeMin;
        public String openperiod;
        /**
         * navgrlist holds several values in one comma-separated String, five in the sample.
         */
        public String navgrlist;
        public String riskLevel;
        public String duration;
    }
}
