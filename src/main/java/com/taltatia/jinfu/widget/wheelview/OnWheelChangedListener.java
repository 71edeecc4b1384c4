package com.taltatia.jinfu.widget.wheelview;

/**
 * 滚轮变化监听器
 */
public abstract interface OnWheelChangedListener {
    /**
     * 当当前值改变时调用
     *
     * @param wheel   当前wheel
     * @param oldValue 原来的值
     * @param newValue 新值
     */
    public abstract void onChanged(WheelView wheel, int oldValue, int newValue);
}
