/*
 * Parsed as a two-level tree: each group has kindText, kindValue and its sub-types, and each
 * sub-type has itemText and itemValue. The boolean flags are client state. They start false,
 * Java's default for a field, until the type screen sets them.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * Insurance type dictionary (GetSysDictionaryAllByKindType, "ProductInsureType"): groups, each
 * with its sub-types.
 */
public class InsuraceCompanyTypeBean {

    public ArrayList<DataEntity> data;

    public static class DataEntity {

        public String kindText;

        public String kindValue;

        public ArrayList<SubDictionaryListEntity> subDictionaryList;

        /** Whole group chosen, on the type screen; not sent by the server. */
        public boolean isGroupChoose;

        /**
         * Set when a whole-group choice was undone; a later child tap then treats the tapped
         * child as unchosen. Not sent by the server.
         */
        public boolean isGroupChildChoose;

        public static class SubDictionaryListEntity {
            public String itemText;
            public String itemValue;
            /** Selection state on the type screen; not sent by the server. */
            public boolean isChoose;
        }
    }
}
