package com.taltatia.jinfu.bean;

/**
 * One filter entry; the sample "全部" entry has an empty itemValue, and the int flags isSort and
 * isSystem are 0.
 */
public class InsureTitleDetailBean {

    /**
     * dicId : 10
     * kindValue :
     * itemText : 全部
     * itemValue :
     * parentId : 0
     * isSort : 0
     * isSystem : 0
     * floatType : 0
     */

    public int dicId;
    public String kindValue;
    public String itemText;
    public String itemValue;
    public int parentId;
    public int isSort;
    public int isSystem;
    public int floatType;

}
