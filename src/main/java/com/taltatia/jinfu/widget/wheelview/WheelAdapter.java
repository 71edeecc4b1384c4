package com.taltatia.jinfu.widget.wheelview;

/**
 * WheelAfdapter的接口
 */
public abstract interface WheelAdapter {
    /**
     * 获取条目数
     */
    public abstract int getItemsCount();
    
    /**
     * 获取一项
     * @param index 条目的索引
     */
    public abstract String getItem(int index);
    
    /**
     * 获取中更长的项目的长度
     * 轮。长度包括的文本
     * @return 最大数量
     */
    public abstract int getMaximumLength();
    
    /**
     * 获取空的条目
     * @param index 空条目索引
     */
    public abstract String getEmptyItem(int index);
}
