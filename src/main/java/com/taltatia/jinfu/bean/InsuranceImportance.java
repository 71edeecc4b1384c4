/*
 * Serializable pair of strings, the insurance type and its importance, for one report line; it has
 * no logic.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

/**
 * One insurance line of the client report: the insurance type and how important it is.
 */
public class InsuranceImportance implements Serializable {

    public String insure;

    public String importance;
}
