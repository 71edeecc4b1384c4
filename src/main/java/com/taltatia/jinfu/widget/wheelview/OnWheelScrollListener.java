package com.taltatia.jinfu.widget.wheelview;

/**
 * 滚轮滑动监听器
 */
public abstract interface OnWheelScrollListener {
    /**
     * 滚轮开始滑动时调用
     */
    public abstract void onScrollingStarted(WheelView wheel);

    /**
     * 滚轮结束滑动时调用
     */
    public abstract void onScrollingFinished(WheelView wheel);
}
