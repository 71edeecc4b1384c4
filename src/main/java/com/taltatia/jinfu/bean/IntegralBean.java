/*
 * Carries a points summary: an int result, an untyped errorMsg and a DataEntity with user id,
 * point totals, invite count, recommend code, registration URL and task price. The outer accessors
 * only read and write the public fields, while DataEntity has fields only.
 */
package com.taltatia.jinfu.bean;

public class IntegralBean {


    /**
     * result : 0
     * errorMsg : null
     * data : {"userId":1234,"totalIntegral":0,"inviteIntegral":0,"recommendCode":"UI4U5ENU","wapRegistUrl":null,"inviteCount":0,"taskPrice":0}
     */

    public int result;
    public Object errorMsg;
    public DataEntity data;

    public Object getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * userId : 1234
         * totalIntegral : 0
         * inviteIntegral : 0
         * recommendCode : UI4U5ENU
         * wapRegistUrl : null
         * inviteCount : 0
         * taskPrice : 0
         */

        public int userId;
        public int totalIntegral;
        public int inviteIntegral;
        public String recommendCode;
        /**
         * Can be null, as the sample shows, so check it before loading or sharing it.
         */
        public String wapRegistUrl;
        public int inviteCount;
        public int taskPrice;

    }
}
