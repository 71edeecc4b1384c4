/*
 * Holds one filter row as two public strings; it has no behaviour of its own.
 */
package com.taltatia.jinfu.bean;

/**
 * One row of a filter screen: the filter's name and the value chosen for it (empty when none).
 */
public class InsuranceFiltrateBean {

    public String typeName;

    public String chooseName;
}
