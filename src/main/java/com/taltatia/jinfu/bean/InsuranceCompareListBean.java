package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * Insurance products chosen for comparison, kept as JSON in BaseContents between screens.
 */
public class InsuranceCompareListBean {

    /**
     * Starts as an empty list, never null, so callers can add items at once.
     */
    public ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> datas = new ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity>();
}
