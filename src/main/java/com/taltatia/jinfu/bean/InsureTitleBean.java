/*
 * Wraps an int result, an untyped errorMsg and a list of InsureTitleDetailBean rows.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class InsureTitleBean {


    /**
     * result : 0
     * errorMsg : null
     * data : [{"dicId":10,"kindValue":"","itemText":"全部","itemValue":"","parentId":0,"isSort":0,"isSystem":0,"floatType":0}]
     */

    public int result;
    public Object errorMsg;
    public ArrayList<InsureTitleDetailBean> data;

}
