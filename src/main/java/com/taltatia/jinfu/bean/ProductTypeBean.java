/*
 * Only the category entry is defined here, with itemValue as its one mapped field. The entry is
 * Serializable so the chosen category can be returned in an Intent.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

/**
 * Product categories a financer can publish under.
 */
public class ProductTypeBean {

    /**
     * One category. Serializable, since the chosen one is returned in an Intent.
     */
    public static class DataEntity implements Serializable {
        public String itemValue;
    }
}
