/*
 * Adds a list of TerritoryItem entries, data, to BaseJavaBean.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class ListTerritoryItem extends BaseJavaBean {
    public ArrayList<TerritoryItem> data;
}
