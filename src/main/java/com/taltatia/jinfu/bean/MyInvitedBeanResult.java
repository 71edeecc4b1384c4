/*
 * Wraps an int result with one MyInviteBean that holds the invite counts and the invited user
 * list.
 */
package com.taltatia.jinfu.bean;

public class MyInvitedBeanResult {


    /**
     * result : 0
     * data : {"invitedDirect":0,"invitedIndirect":0,"dataArr":[{"userId":1234,"userName":"","mobile":"","recommended":"","createDate":"","createDateStr":"","userNameStr":"","inviteCount":0,"inviteLevel":0,"recommendCode":""}]}
     */

    public int result;
    public MyInviteBean data;

}
