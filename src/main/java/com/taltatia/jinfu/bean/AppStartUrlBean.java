/*
 * Holds a response with an error message, a status code, a result and one startup record that
 * describes an image, its stored path, its effective period, a remark and audit fields.
 */
package com.taltatia.jinfu.bean;

public class AppStartUrlBean {

    /**
     * errorMsg : null
     * statusCode : 0
     * result : 1
     */

    public Object errorMsg;
    /**
     * These are primitive ints, so a missing status or result reads as 0 and cannot be told apart
     * from a real 0.
     */
    public int statusCode;
    public int result;
    public DataEntity data;

    public static class DataEntity {
        /**
         * startupId : 10
         * imageName : 启动页第一张.jpg
         * effectiveTime : 2016.07-2016.07
         * remark : 再来一次吧
         * isDeleted : false
         * createTime : 2015-10-14 13:08:35
         * modifyTime : 2016-04-07 20:28:01
         */

        public int startupId;
        public String imageName;
        public String storedPath;
        public String effectiveTime;
        public String remark;
        public boolean isDeleted;
        public String createTime;
        public String createName;
        public String modifyTime;
        public String modifyName;
    }
}
