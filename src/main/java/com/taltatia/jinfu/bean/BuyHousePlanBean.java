/*
 * A response carrying a result code and the created plan's id with two URLs.
 */
package com.taltatia.jinfu.bean;

public class BuyHousePlanBean {
    /**
     * result : 0
     */

    public DataEntity data;
    public int result;

    public static class DataEntity {
        /**
         * planId : 9727
         */

        public int planId;
        public String url;
        public String repUrl;
    }
}
