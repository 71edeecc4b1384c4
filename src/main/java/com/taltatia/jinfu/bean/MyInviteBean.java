package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * Counts of direct and indirect invitees, plus the list of invited users.
 */
public class MyInviteBean {

    /**
     * invitedDirect : 0
     * invitedIndirect : 0
     * dataArr : [{"userId":1234,"userName":"","mobile":"","recommended":"","createDate":"","createDateStr":"","userNameStr":"","inviteCount":0,"inviteLevel":0,"recommendCode":""}]
     */

    public int invitedDirect;
    public int invitedIndirect;

    /**
     * userId : 1234
     * userName :
     * mobile :
     * recommended :
     * createDate :
     * createDateStr :
     * userNameStr :
     * inviteCount : 0
     * inviteLevel : 0
     * recommendCode :
     */

    public ArrayList<MyInvitedContentBean> dataArr;

}
