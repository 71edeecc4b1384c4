/*
 * Page holder: the page count and that page's ideas as DetailIdeaBean rows.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * One page of the user's ideas (the data of GetViewList).
 */
public class IdeaBean {

    public int pageCount;

    public ArrayList<DetailIdeaBean> productList;
}
