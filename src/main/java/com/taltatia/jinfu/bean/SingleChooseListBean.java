/*
 * All saved filter choices in one list, which is null until assigned.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * The saved choices of the bank product filter, kept as JSON in preferences.
 */
public class SingleChooseListBean {

    public ArrayList<SingleChooseOkBean> datas;
}
