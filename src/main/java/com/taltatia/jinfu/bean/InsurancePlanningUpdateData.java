/*
 * Carries one plan result: the summary text, the table rows, the life stage, and two chart data
 * sets. Every chart number, including the axis bounds, arrives as a string, so chart code must
 * parse each one and handle empty values.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * Result of an insurance plan. Numbers come as strings and are parsed for the charts.
 */
public class InsurancePlanningUpdateData {

    /** Summary text shown above the table. */
    public String flag;

    /**
     * Table rows in display order. The field stays null when nothing was assigned.
     */
    public ArrayList<InsurancePlanningTableData> tableDate;

    /** Life stage of the client, which selects the step pictures. */
    public String lifeCycle;

    /** Line chart: years on the x axis and amounts, with the y axis bounds. */
    public ArrayList<String> yearList;
    /**
     * Amounts matched by index to yearList, so the two lists should be the same length.
     */
    public ArrayList<String> rmbList;
    public String maxY;
    public String minY;

    /** Bar chart: expected and current cover per risk, with the y axis bounds. */
    public String lifeSpan;
    public String unexpected;
    public String disease;
    public String nowLifeSpan;
    public String nowUnexpected;
    public String nowDisease;
    public String postMax;
    public String postMin;
}
