package com.taltatia.jinfu.widget;

/**
 * One sector of a {@link PieView}: its colour, its share (a fraction; the pie draws each share
 * against the sum of all shares) and its name. Props are owned by the pie and handed out through
 * {@link PieView#createChartProps(int)}; the pie passes the selected one to its
 * {@link ChartPropChangeListener}.
 */
public class ChartProp {
    private int color;
    private float percent;
    private String name;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
