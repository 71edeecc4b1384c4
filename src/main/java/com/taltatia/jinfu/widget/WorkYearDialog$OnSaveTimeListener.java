package com.taltatia.jinfu.widget;

/**
 * 对外公布保存时间的监听器
 */
public abstract interface WorkYearDialog$OnSaveTimeListener {
    /**
     * WorkYearDialog passes the selected year first and always an empty string second.
     */
    public abstract void onSaveTime(String forYears, String workYears);
}
