/*
 * Wraps the response to an education plan request: an int result code, an error message kept as a
 * plain Object, and a nested DataEntity with the plan's id and two URLs. All fields are private
 * and reached only through matching getters and setters, which store and return the given values
 * as they are.
 */
package com.taltatia.jinfu.bean;

public class EducationPlanResultBean {
    /**
     * data : {"eduUrl":"String","planId":"integer"}
     * errorMsg : String
     * result : integer
     */

    private DataEntity data;
    private Object errorMsg;
    private int result;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DataEntity getData() {
        return data;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    public int getResult() {
        return result;
    }

    public static class DataEntity {
        /**
         * eduUrl : String
         * planId : integer
         */

        private String eduUrl;
        /**
         * Stays 0 until set, since an unset int field defaults to zero.
         */
        private int planId;

        private String repUrl;

        public void setEduUrl(String eduUrl) {
            this.eduUrl = eduUrl;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public void setRepUrl(String repUrl) {
            this.repUrl = repUrl;
        }

        public String getEduUrl() {
            return eduUrl;
        }

        public int getPlanId() {
            return planId;
        }

        public String getRepUrl() {
            return repUrl;
        }
    }
}
