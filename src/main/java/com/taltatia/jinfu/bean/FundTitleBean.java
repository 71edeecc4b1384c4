/*
 * Each entry tells a screen both what to show, itemText, and which key to read from a product row,
 * itemValue, so tabs and columns follow the dictionary alone. result and errorMsg come with the
 * list.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A title dictionary for the fund and brokerage screens (GetProductDictionaryInfo or
 * GetPFPS_Sys_DictionaryByProductType): one entry per tab or column. Serializable, since a whole
 * bean is handed to each page fragment in its arguments.
 */
public class FundTitleBean implements Serializable {

    public int result;

    public String errorMsg;

    public ArrayList<DataEntity> data;

    public static class DataEntity implements Serializable {
        /** Text shown for the entry. */
        public String itemText;
        /** Key of the column in a product row, or the tab's type value. */
        public String itemValue;
        /** 1 when the column can be sorted. */
        public int isSort;
        /** 1 for a column that is always shown. */
        public int isSystem;
        /** How the column value is drawn (number, percent, rating ...). */
        public int floatType;

        /**
         * Returns the same value as the public itemText field.
         */
        public String getItemText() {
            return itemText;
        }
    }
}
