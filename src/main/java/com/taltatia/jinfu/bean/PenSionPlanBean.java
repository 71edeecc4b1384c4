/*
 * Holds an int result, an untyped errorMsg and a DataEntity with a plan id and two page paths.
 * Every accessor only reads or writes a public field, so fields and accessors see the same values.
 */
package com.taltatia.jinfu.bean;

public class PenSionPlanBean {

    /**
     * result : 0
     * errorMsg : null
     * data : {"planId":1,"url":"/gen/plan/plan_insurance1.html?planID=1","repUrl":"/gen/report/plan_insurance1.html?planId=1"}
     */

    public int result;
    public Object errorMsg;
    /**
     * planId : 1
     * url : /gen/plan/plan_insurance1.html?planID=1
     * repUrl : /gen/report/plan_insurance1.html?planId=1
     */

    public DataEntity data;

    public void setResult(int result) {
        this.result = result;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    /**
     * Null until setData runs or data is assigned.
     */
    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        public int planId;
        /**
         * A relative path, as in the sample, so join it with a base address before loading it; the
         * same holds for repUrl.
         */
        public String url;
        public String repUrl;

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setRepUrl(String repUrl) {
            this.repUrl = repUrl;
        }

        public int getPlanId() {
            return planId;
        }

        public String getUrl() {
            return url;
        }

        public String getRepUrl() {
            return repUrl;
        }
    }
}
