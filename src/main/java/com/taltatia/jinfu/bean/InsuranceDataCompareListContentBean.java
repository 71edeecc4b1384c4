/*
 * Maps only the code, product name and company name of each compared product; other keys in a row
 * are not mapped.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * Product compare details (GetProductDetailsApp) read with the insurance field names; the list
 * size is the number of compared products for every product type.
 */
public class InsuranceDataCompareListContentBean {

    public ArrayList<InsBasicinfoListEntity> data;

    public static class InsBasicinfoListEntity {
        public String seCode;
        public String fpName;
        public String issCompName;
    }
}
