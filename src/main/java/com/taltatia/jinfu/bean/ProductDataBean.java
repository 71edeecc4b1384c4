/*
 * Lists the product kinds with their counts. The bean and its entries are Serializable, so the
 * whole list can be handed to each product screen in an Intent.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The product kinds of the product library (GetProductType): one entry per kind with the number
 * of products. Serializable, since the whole bean is passed to each product screen.
 */
public class ProductDataBean implements Serializable {

    /**
     * Status as an int, so it is 0 when the key is missing.
     */
    public int result;

    public String errorMsg;

    /**
     * One entry per kind. An entry's itemValue is what product requests send as bigType.
     */
    public ArrayList<DataEntity> data;

    public static class DataEntity implements Serializable {
        /** Kind name, e.g. "基金". */
        public String itemText;
        /** Kind value, "1" to "8"; it is the bigType of the product requests. */
        public String itemValue;
        /** Number of products of the kind. */
        public String itemCount;
    }
}
