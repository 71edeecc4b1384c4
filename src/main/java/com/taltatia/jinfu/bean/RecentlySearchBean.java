/*
 * Recent searches as a list of SearchBean entries. SearchBean is a non-static inner class, so each
 * entry needs an outer RecentlySearchBean instance to be created.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * Recent product searches of all types, newest first, kept as JSON in preferences.
 */
public class RecentlySearchBean {

    /**
     * Null until assigned; index 0 is the newest search.
     */
    public ArrayList<SearchBean> data;

    /**
     * One search. An inner class: callers create it as {@code new RecentlySearchBean().new SearchBean()}.
     */
    public class SearchBean {
        public String searchStr;
        /** Product type searched: "1", "3", "4", "5" or "8". */
        public String searchType;
    }
}
