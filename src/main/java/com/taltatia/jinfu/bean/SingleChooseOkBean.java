/*
 * The saved form of a choice: its text, its filter row number and whether it is selected, without
 * any view.
 */
package com.taltatia.jinfu.bean;

/**
 * One saved choice of the bank product filter.
 */
public class SingleChooseOkBean {

    public String name;

    /** Filter row: 0 bank, 1 profit type, 2 period, 3 start amount. */
    public int type;

    public boolean isSingleChoose;
}
