/*
 * A selectable option with a display name and an isChoose flag that starts false.
 */
package com.taltatia.jinfu.bean;

/**
 * 策划案 年限选择界面bean
 */
public class InsuranceYearBean {
    public String timeName;
    public boolean isChoose;
}
