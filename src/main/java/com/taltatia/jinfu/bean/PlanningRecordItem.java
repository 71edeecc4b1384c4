/*
 * One saved plan's name, type, date, time and page address, all as strings.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

/**
 * One saved plan of a client. Serializable, since it is passed to the plan page.
 */
public class PlanningRecordItem implements Serializable {
    public String planName;
    public String planType;
    public String planDate;
    public String planTime;
    /** Address of the plan page. */
    public String planUrl;
}
