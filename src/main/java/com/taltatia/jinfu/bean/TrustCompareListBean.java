/*
 * Holds a mutable list of TrustContentBean trust entries that is created empty on construction.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * 要对比的信托集合
 */

public class TrustCompareListBean {

	public ArrayList<TrustContentBean.DataEntity.TrustListEntity> datas = new ArrayList<TrustContentBean.DataEntity.TrustListEntity>();

}
