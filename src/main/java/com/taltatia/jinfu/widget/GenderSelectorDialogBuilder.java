/*
 * Two-option selector whose title and option texts start as 性别, 男 and 女. The base class calls
 * onOptionSelected for a tap, and the one registered listener gets the tapped option's text and
 * view. setOptions can replace both texts after construction.
 */
package com.taltatia.jinfu.widget;

import android.content.Context;
import android.view.View;

/**
 * Two-option dialog, 男/女 by default; setOptions and setTitle reuse it for other yes/no
 * choices. A tap reports the option's text and view.
 */
public class GenderSelectorDialogBuilder extends SelectorDialogBuilder {

    public interface OnSaveSelectedGenderListener {
        void onGenderSelected(String gender, View view);
    }

    private OnSaveSelectedGenderListener listener;

    public GenderSelectorDialogBuilder(Context context) {
        super(context, "性别", "男", "女");
    }

    public static GenderSelectorDialogBuilder getInstance(Context context) {
        return new GenderSelectorDialogBuilder(context);
    }

    public void setOptions(String first, String second) {
        showOptions(first, second);
    }

    public void setOnSaveSelectedGenderListener(OnSaveSelectedGenderListener listener) {
        this.listener = listener;
    }

    @Override
    void onOptionSelected(int index, String text, View option) {
        // With no listener set, the tap is dropped. Only the text is passed on, not the index, so
        // callers tell the options apart by their text.
        if (listener != null) {
            listener.onGenderSelected(text, option);
        }
    }
}
