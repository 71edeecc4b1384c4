/*
 * Wraps the list in one Serializable holder, so a single Bundle entry carries all the chosen
 * types.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The chosen insurance types, passed between the filter screens in a Bundle.
 */
public class InsFilterBeanList implements Serializable {

    public ArrayList<InsFilterBean> datas;
}
