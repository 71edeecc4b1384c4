package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * Recent search words of one search screen, oldest first, kept as JSON in preferences.
 */
public class InsSearchRecordBean {

    /**
     * Starts as an empty list, never null, so a new record can be added to at once.
     */
    public ArrayList<String> data = new ArrayList<String>();
}
