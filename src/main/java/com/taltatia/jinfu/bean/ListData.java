/*
 * Pairs a level string with a cost description string, both null until set.
 */
package com.taltatia.jinfu.bean;

public class ListData {
    public String level;
    public String castDes;
}
