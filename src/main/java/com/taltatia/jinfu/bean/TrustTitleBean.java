package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * 信托title列表
 */

public class TrustTitleBean {

	/**
	 * result : 0
	 * data : [{"dicId":0,"parentId":0,"itemValue":"string","itemText":"string","isSystem":0,"isSort":0,"floatType":0,"kindValue":"string"}]
	 * errorMsg : null
	 */

    public int result;

    /**
     * Declared as Object because the sample response above shows null.
     */
    public Object errorMsg;

	/**
	 * dicId : 0
	 * parentId : 0
	 * itemValue : string
	 * itemText : string
	 * isSystem : 0
	 * isSort : 0
	 * floatType : 0
	 * kindValue : string
	 */

	public ArrayList<DataEntity> data;

	/**
	 * One dictionary item; itemValue is the code and itemText its display text, as in the appField
	 * and trustType lookups.
	 */
	public static class DataEntity {
		public int dicId;
		public int parentId;
		public String itemValue;
		public String itemText;
		public int isSystem;
		public int isSort;
		public int floatType;
		public String kindValue;
	}
}
