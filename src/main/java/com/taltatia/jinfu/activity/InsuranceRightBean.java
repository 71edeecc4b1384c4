/*
 * Holds a list of child entries, each pairing a title with an integer value.
 */
package com.taltatia.jinfu.activity;

import java.util.ArrayList;

public class InsuranceRightBean {

    public ArrayList<ChildItem> children;

    public class ChildItem {
        public String title;
        public int value;
    }
}
