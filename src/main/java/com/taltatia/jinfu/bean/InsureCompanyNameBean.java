/*
 * Holds an int result, an untyped errorMsg and DataEntity rows that carry only a companyName, with
 * no id field.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class InsureCompanyNameBean {

    /**
     * result : 0
     * errorMsg : null
     * data : [{"companyId":1,"companyName":"某某公司1"}]
     */

    public int result;
    public Object errorMsg;
    /**
     * companyId : 1
     * companyName : 某某公司1
     */

    public ArrayList<DataEntity> data;

    public static class DataEntity {
        public String companyName;
    }
}
