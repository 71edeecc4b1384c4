package com.taltatia.jinfu.bean;

/**
 * Products a client has bought.
 */
public class ProductBuyItem {

    /**
     * One bought product; amounts are in 10,000 yuan.
     */
    public static class ProductBuyInfo {
        public String pName;
        public String productType;
        public String buyAmount;
        public String compensateAmount;
        public String firstByDate;
        public String lastUpdateDate;
    }
}
