/*
 * One invited user row: id, name, phone and date strings, invite count and level, and a recommend
 * code.
 */
package com.taltatia.jinfu.bean;

public class MyInvitedContentBean {
    public int userId;
    public String userName;
    public String mobile;
    public String recommended;
    public String createDate;
    public String createDateStr;
    public String userNameStr;
    public int inviteCount;
    public int inviteLevel;
    public String recommendCode;
}
