/*
 * Pairs a string result code with one MicroCardItem profile in data.
 */
package com.taltatia.jinfu.bean;

public class MineIdeaSelfInfoBean {
    public String result;
    public MicroCardItem data;
}
