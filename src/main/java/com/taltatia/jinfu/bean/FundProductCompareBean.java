/*
 * Maps only each fund's seCode, the same key FundProductListBean rows carry; other keys in a row
 * are left unmapped.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * Fund rows of the product compare details (GetProductDetailsApp, bigType 1). The other column
 * values are read from the raw JSON by the title keys.
 */
public class FundProductCompareBean {

    public ArrayList<DataEntity> data;

    public static class DataEntity {
        public String seCode;
    }
}
