/*
 * Serves a fixed string array to a wheel. Out-of-range indices give null, every empty item is
 * null, and the maximum length is always the constant 7, whatever the items are.
 */
package com.taltatia.jinfu.widget.wheelview;

/**
 * WheelView适配器的简单实现。数字长度为“最大长度”
 */
public class StrericWheelAdapter implements WheelAdapter {
    /** 默认的Wheel文字列数量 */
    public static final int DEFAULT_MAX_LENGTH = 7;
    
    // items
    private String items[];
    
    /**
     * 构造函数
     */
    public StrericWheelAdapter(String items[]) {
        // The array is stored as given, not copied, so later changes to it show in the wheel.
        this.items = items;
    }
    
    @Override
    public int getItemsCount() {
        return items.length;
    }
    
    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return items[index];
        }
        return null;
    }
    
    @Override
    public int getMaximumLength() {
        return DEFAULT_MAX_LENGTH;
    }
    @Override
    public String getEmptyItem(int index) {
        return null;
    }
}
