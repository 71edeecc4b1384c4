/*
 * The response is reached as data.dataArr for banners and data.dataArticle for articles. Only the
 * banner type is Serializable, so an article entry cannot go into an Intent or Bundle as a
 * Serializable.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Home page content: the banner pictures and the article list.
 */
public class HomeBean {

    public DataEntity data;

    public static class DataEntity {

        /** Banner pictures, in display order. */
        public ArrayList<DataArrEntity> dataArr;

        /**
         * Article rows. isTop and isRecommend are ints checked against 1, not booleans.
         */
        public ArrayList<DataArticleEntity> dataArticle;

        /**
         * One banner. Serializable, since it is passed to the banner detail screen.
         */
        public static class DataArrEntity implements Serializable {
            public String title;
            public String displayImage;
            /** Page opened on a tap; a "#opened" suffix means an outside browser. */
            public String targetUrl;
        }

        public static class DataArticleEntity {
            public String articleTitle;
            public String articleSource;
            public String articleImage;
            public String articleDetailUrl;
            public String releaseDateStr;
            /** 1 for a pinned article. */
            public int isTop;
            /** 1 for a recommended article. */
            public int isRecommend;
        }
    }
}
