/*
 * Wraps a list of InsuranceItem entries with result and totalCount kept as strings, so compare
 * them with equals and parse totalCount before counting.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class InsuranceStatusData {

    /**
     * result : 0
     * totalCount : 2
     * data : [{"insuranceId":"2","insuranceType":"insurance","icon":"","fundCode":"","fundName":"个设帐户养老险","companyId":"2","companyName":""},{"insuranceId":"1","insuranceType":"insurance","icon":"","fundCode":"","fundName":"个设帐户养老险","companyId":"1","companyName":""}]
     */

    public String result;
    public String totalCount;
    public ArrayList<InsuranceItem> data;

}
