package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * Private funds chosen for comparison, kept as JSON in BaseContents between screens.
 */
public class PrivateSunCompareListBean {

    /**
     * Starts as an empty list, never null, so callers can add items at once.
     */
    public ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> datas = new ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity>();
}
