/*
 * Two parts of the saved type choice. The first is an insertion-ordered set of type names, in
 * which a name chosen twice is stored once. The second is a list of the extra sub-types.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The insurance filter's type choice, kept as JSON in preferences: the chosen type names and the
 * extra sub-types chosen on the type screen.
 */
public class SaveChooseInsTypechildBean {

    public LinkedHashSet<String> isChooseSetType;

    public ArrayList<InsFilterBean> chooseBeanList;
}
