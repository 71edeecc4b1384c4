/*
 * Maps only each row's seCode from the compare details. Every other column stays in the raw JSON
 * and is looked up there by its title key.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * Private fund rows of the product compare details (GetProductDetailsApp, bigType 5). The other
 * column values are read from the raw JSON by the title keys.
 */
public class PrivateSunDetailCompareListBean {

    public ArrayList<DataEntity> data;

    public static class DataEntity {
        public String seCode;
    }
}
