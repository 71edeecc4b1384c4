/*
 * Holds two string lists plus axis, count and flag values for a line chart, all as text.
 */
package com.taltatia.jinfu.bean;

import java.util.List;

public class LineChartData {

    public List<String> yearList;
    public List<String> rmbList;

    public String maxX;
    public String minX;
    public String lineCount;
    public String flag;
}
