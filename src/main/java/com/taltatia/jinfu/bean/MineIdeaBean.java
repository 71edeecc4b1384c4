/*
 * Serializable post entry holding the author, title, content, a list of picture URLs, a type code
 * with its name, date and time strings, layout flags, ids, a link, a praise marker and a small
 * image.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MineIdeaBean implements Serializable {
    public String userName;
    public String title;
    public String content;
    public ArrayList<String> picData;
    public String type;//1：原创，2：转载，3：聚焦
    public String typeName;
    public String date;
    public String time;
    public boolean isSameDay;
    public boolean isNocontentPic;
    public int userId;
    public int viewId;//广告ID
    public String linkPath;
    public int isPraised;
    public String smallImage;
}
