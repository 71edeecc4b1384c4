/*
 * Wraps one page of messages under data: pageCount supports paging and msgList holds the rows. The
 * nested message type is Serializable so that one message can go to the detail screen in an
 * Intent.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the user's messages.
 */
public class NewsListBean {

    public DataEntity data;

    public static class DataEntity {

        /**
         * Page count as an int, so it reads 0 when the value is missing.
         */
        public int pageCount;

        public ArrayList<MsgListEntity> msgList;

        /**
         * One message. Serializable, since it is passed to the detail screen.
         */
        public static class MsgListEntity implements Serializable {
            public int msgId;
            public String title;
            public String description;
            public String contents;
            public String date;
            /** 0 unread, 1 read. */
            public int isRead;
        }
    }
}
