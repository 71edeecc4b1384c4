/*
 * Fixes the title and the two options of the base selector, and turns the tapped option's index
 * into a code string for the listener.
 */
package com.taltatia.jinfu.widget;

import android.content.Context;
import android.view.View;

/**
 * Marriage state dialog: reports the label and its code, 已婚 "1" and 未婚 "0".
 */
public class MarriageStateSelectorDialogBuilder extends SelectorDialogBuilder {

    public interface OnSavaSelectMarriageState {
        void onMarriageStateSelected(String label, String value);
    }

    /**
     * Indexed by option position, so it must stay in the same order as the options passed to
     * super.
     */
    private static final String[] VALUES = {"1", "0"};
    private OnSavaSelectMarriageState listener;

    public MarriageStateSelectorDialogBuilder(Context context) {
        super(context, "婚姻状况", "已婚", "未婚");
    }

    public static MarriageStateSelectorDialogBuilder getInstance(Context context) {
        return new MarriageStateSelectorDialogBuilder(context);
    }

    public void setOnSaveSelectMarriageStateListener(OnSavaSelectMarriageState listener) {
        this.listener = listener;
    }

    @Override
    void onOptionSelected(int index, String text, View option) {
        // With no listener set, the tap is dropped.
        if (listener != null) {
            listener.onMarriageStateSelected(text, VALUES[index]);
        }
    }
}
