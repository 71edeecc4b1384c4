/*
 * Holds a paged response of bank financial products. The outer object carries the result and the
 * error message. DataBean carries the page count, the total count and the product list. Each list
 * entry describes one product, and many of its codes sit next to a matching display string.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BankConductBean {

    /**
     * errorMsg : null
     * result : 1
     */

    public Object errorMsg;
    public int result;
    public DataBean data;

    public static class DataBean {
        /**
         * pageCount : 1
         * totalCount : 61
         */

        public int pageCount;
        public int totalCount;
        /**
         * Declared as ArrayList with no initializer, so it stays null until a value is assigned.
         */
        public ArrayList<BasicinfoListBean> basicinfoList;

        /**
         * Only this nested class implements Serializable, so an entry can be serialized on its own
         * while the enclosing beans cannot. Being static, it holds no reference to a DataBean.
         */
        public static class BasicinfoListBean implements Serializable{
            /**
             * seCode : 802557903070801
             * tmstamp : 2016-01-01 02:31:59
             * status : 3
             * statusStr : 产品未注册
             * issBank : 中国银行
             * returnGetMode : 1
             * returnGetModeStr : 到期还本付息
             * yieldMemo : null
             * riskLevel : 1
             * riskLevelStr : 一级(谨慎型)
             * fpName : 如鑫149天
             * exptYield : 5%
             * investObject : 用于购买本行或其他行理财产品。
             * issBankSName : 中国银行
             * returnStartDate : 2014年10月06日
             * operateMode : 1
             * operateModeStr : 担保
             * investRange : null
             * entrustStartAmt : 1
             * entrustPeriod : 149天
             * entrustCur : 1
             * dueDate : null
             * entrustAmtAdd : null
             * saleBeginDate : 2015-01-01
             * saleEndDate : 2015-06-29
             * saleArea : 省级以上
             */

            public String seCode;
            public String tmstamp;
            /**
             * Codes such as status, returnGetMode, riskLevel and operateMode are stored as strings
             * next to their Str display text, so compare them as text, for example "1", not as
             * ints.
             */
            public String status;
            public String statusStr;
            public String bankUrl;
            public String issBank;
            public String returnGetMode;
            public String returnGetModeStr;
            public String yieldMemo;
            public String riskLevel;
            public String riskLevelStr;
            public String fpName;
            public String exptYield;
            public String investObject;
            public String issBankIco;
            public String issBankSName;
            public String returnStartDate;
            public String operateMode;
            public String operateModeStr;
            public String investRange;
            public String entrustStartAmt;
            public String entrustPeriod;
            public String entrustCur;
            public String dueDate;
            public String entrustAmtAdd;
            public String saleBeginDate;
            public String saleEndDate;
            public String saleArea;
        }
    }
}
