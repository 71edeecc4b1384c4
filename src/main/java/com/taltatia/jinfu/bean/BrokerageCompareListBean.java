/*
 * Holds the products chosen for comparison in a list that starts empty, not null, until it is
 * reassigned.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class BrokerageCompareListBean {
public ArrayList<BrokerageBean.DataEntity.FinanceListEntity> datas = new ArrayList<>();

}
