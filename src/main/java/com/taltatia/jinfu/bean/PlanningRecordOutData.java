/*
 * Holds one page of saved plans in data, plus an overall count that callers must parse from its
 * string form.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * One page of a client's saved plans.
 */
public class PlanningRecordOutData {

    /** Number of plans on all pages, as a string. */
    public String totalCount;

    public ArrayList<PlanningRecordItem> data;
}
