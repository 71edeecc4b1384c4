/*
 * Serializable so it can travel inside InsFilterBeanList through a Bundle.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

/**
 * One chosen insurance type: its text and its dictionary value.
 */
public class InsFilterBean implements Serializable {

    public String itemText;

    public String itemValue;
}
