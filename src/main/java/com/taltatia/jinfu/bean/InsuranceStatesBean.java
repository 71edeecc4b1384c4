/*
 * Holds a status filter list: an int result, an untyped errorMsg and DataEntity options, each with
 * an id, value, label, order number, nested list and selection flag.
 */
package com.taltatia.jinfu.bean;

import java.util.List;

public class InsuranceStatesBean {

    /**
     * result : 0
     * errorMsg : null
     * data : [{"dictId":11,"kindValue":"","kindText":"全部","orderNum":0,"subDictionaryList":null,"isChoose":false},{"dictId":14,"kindValue":"1","kindText":"在售","orderNum":0,"subDictionaryList":null,"isChoose":false},{"dictId":15,"kindValue":"2","kindText":"停售","orderNum":0,"subDictionaryList":null,"isChoose":false}]
     */

    public int result;
    /**
     * Typed Object, so it can hold null or any parsed value; convert it explicitly before using it
     * as text.
     */
    public Object errorMsg;
    /**
     * dictId : 11
     * kindValue :
     * kindText : 全部
     * orderNum : 0
     * subDictionaryList : null
     * isChoose : false
     */

    public List<DataEntity> data;

    public static class DataEntity {
        public int dictId;
        public String kindValue;
        public String kindText;
        public int orderNum;
        public List<?> subDictionaryList;
        public boolean isChoose;
    }
}
