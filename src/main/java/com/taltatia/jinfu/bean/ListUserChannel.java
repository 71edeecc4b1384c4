/*
 * Holds a MainChannelItem list in data; neither constructor assigns data, so it stays null until
 * set.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class ListUserChannel extends BaseJavaBean {
    public ArrayList<MainChannelItem> data;

    public ListUserChannel(MainChannelItem mainChannelItem) {
    }

    public ListUserChannel() {
    }
}
