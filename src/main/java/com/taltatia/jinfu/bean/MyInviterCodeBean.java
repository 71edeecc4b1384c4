/*
 * Carries an invite code record: an int result, an untyped errorMsg and a DataEntity with account,
 * status, point and date fields.
 */
package com.taltatia.jinfu.bean;

public class MyInviterCodeBean {


    /**
     * result : 0
     * errorMsg : null
     * data : {"clientId":"","activation":0,"totalIntegral":1030,"recommendCode":"UI4U5EN5","lastDateTime":"2014-01-08 20:08:14","orderAndCard":null,"isWrite":true,"status":4,"registerChannel":1,"mobileAttributionProvince":null,"mobileAttributionCity":null,"userId":1234,"mobile":"","createDate":"2014-01-08 20:08:14","recommended":null,"userName":"","uiId":1}
     */

    public int result;
    public Object errorMsg;
    public DataEntity data;

    /**
     * Several members are typed Object, and the sample shows them only as null; treat them as
     * untyped and convert them before use.
     */
    public static class DataEntity {
        /**
         * clientId :
         * activation : 0
         * totalIntegral : 1030
         * recommendCode : UI4U5EN5
         * lastDateTime : 2014-01-08 20:08:14
         * orderAndCard : null
         * isWrite : true
         * status : 4
         * registerChannel : 1
         * mobileAttributionProvince : null
         * mobileAttributionCity : null
         * userId : 1234
         * mobile :
         * createDate : 2014-01-08 20:08:14
         * recommended : null
         * userName :
         * uiId : 1
         */

        public String clientId;
        public int activation;
        public int totalIntegral;
        public String recommendCode;
        /**
         * Date and time kept as text, like createDate; parse it before comparing or doing date
         * arithmetic.
         */
        public String lastDateTime;
        public Object orderAndCard;
        public boolean isWrite;
        public int status;
        public int registerChannel;
        public Object mobileAttributionProvince;
        public Object mobileAttributionCity;
        /**
         * The int ids and counts read 0 when never assigned, so a stored 0 cannot be told apart
         * from an unset value.
         */
        public int userId;
        public String mobile;
        public String createDate;
        public Object recommended;
        public String userName;
        public int uiId;

    }
}
