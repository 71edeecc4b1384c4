/*
 * Holds a page of saved plan records: an int result, an untyped errorMsg and a DataEntity with
 * page and total counts and a list of RecordListEntity rows. Only RecordListEntity implements
 * Serializable; the outer class and DataEntity do not.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanRecordBean {

    /**
     * result : 0
     * errorMsg : null
     * data : {"pageCount":1,"totalCount":7,"recordList":[...]}
     */

    public int result;
    public Object errorMsg;
    /**
     * pageCount : 1
     * totalCount : 7
     * recordList : [{"planId":88,"createTime":"2016-03-31T10:00:37+08:00",
     * "planType":"2","planTypeName":"养老规划","planIcon":"",
     * "planUrl":"/gen/plan/basicplan2.html?settings=0&planID=20",
     * "reportUrl":"/gen/report/basicplan1.html?planId=20",
     * "quickPlanStatus":false,"clientName":"","investhobby":0,
     * "investhobbyStr":"稳健"}, ...]
     */

    public DataEntity data;

    public static class DataEntity {
        /**
         * Stored as given and never checked against the size of recordList.
         */
        public int pageCount;
        public int totalCount;
        /**
         * planId : 88
         * createTime : 2016-03-31T10:00:37+08:00
         * planType : 2
         * planTypeName : 养老规划
         * planIcon :
         * planUrl :
         * /gen/plan/basicplan2.html?settings=0&planID=20
         * reportUrl :
         * /gen/report/basicplan1.html?planId=20
         * quickPlanStatus : false
         * clientName :
         * investhobby : 0
         * investhobbyStr : 稳健
         */

        public ArrayList<RecordListEntity> recordList;

        public static class RecordListEntity implements Serializable {
            public int planId;
            /**
             * Kept as raw text in the sample's format and not parsed; convert it before sorting or
             * comparing by time.
             */
            public String createTime;
            public String planType;
            public String planTypeName;
            public String planIcon;
            public String planUrl;
            public String reportUrl;
            public boolean quickPlanStatus;
            public String clientName;
            /**
             * An int code paired with its label in investhobbyStr; the class does not keep the two
             * in step.
             */
            public int investhobby;
            public String investhobbyStr;

        }
    }
}
