/*
 * One table row as three plain strings: key, value and applicable.
 */
package com.taltatia.jinfu.bean;

/**
 * One row of the insurance plan's cover table.
 */
public class InsurancePlanningTableData {

    public String key;

    public String value;

    public String applicable;
}
