package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * Funds chosen for comparison, kept as JSON in BaseContents between screens.
 */
public class FundCompareListBean {

    /**
     * Starts as an empty list, never null, so callers can add items at once.
     */
    public ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> datas = new ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity>();
}
