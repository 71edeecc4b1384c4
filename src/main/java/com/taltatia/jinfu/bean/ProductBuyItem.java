/*
 * Holds the products a client has bought: one page of rows in data, plus the overall count as a
 * numeric string. The amounts in each row are strings in units of 10,000 yuan; for example, "5"
 * means 50,000 yuan.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * Products a client has bought.
 */
public class ProductBuyItem {

    /**
     * result is a string here, unlike the int result of ProductDataBean.
     */
    public String result;
    /** All the client's bought products (numeric string). */
    public String totalCount;
    /** This page of them (ProductBuyListActivity). */
    public ArrayList<ProductBuyInfo> data;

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
