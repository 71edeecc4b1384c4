/*
 * A message entry with int ids and types, text fields, a date string, an int read marker and a
 * message count.
 */
package com.taltatia.jinfu.bean;

public class NewsBean {
    public int msgId;
    public int userId;
    public int msgType;
    public String title;
    public String description;
    public String contents;
    public int pushType;
    public String date;
    public String messageType;
    public int isRead;
    public int msgCount;
}
