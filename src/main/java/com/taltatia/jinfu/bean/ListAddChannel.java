/*
 * Holds three ChannelItem lists, my, customer and plan, alongside BaseJavaBean's members.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class ListAddChannel extends BaseJavaBean {
    public ArrayList<ChannelItem> my;
    public ArrayList<ChannelItem> customer;
    public ArrayList<ChannelItem> plan;
}
