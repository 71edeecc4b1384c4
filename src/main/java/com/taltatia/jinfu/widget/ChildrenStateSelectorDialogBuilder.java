package com.taltatia.jinfu.widget;

import android.content.Context;
import android.view.View;

/**
 * Children state dialog: reports the label and its code, 无 "0", 子女<18岁 "1", 子女>=18岁 "2".
 */
public class ChildrenStateSelectorDialogBuilder extends SelectorDialogBuilder {

    public interface OnSaveSelectChildrenState {
        void onChildrenStateSelected(String label, String value);
    }

    private OnSaveSelectChildrenState listener;

    public ChildrenStateSelectorDialogBuilder(Context context) {
        super(context, "子女状况", "无", "子女<18岁", "子女>=18岁");
    }

    public static ChildrenStateSelectorDialogBuilder getInstance(Context context) {
        return new ChildrenStateSelectorDialogBuilder(context);
    }

    public void setOnSaveSelectChildrenStateListener(OnSaveSelectChildrenState listener) {
        this.listener = listener;
    }

    @Override
    void onOptionSelected(int index, String text, View option) {
        if (listener != null) {
            listener.onChildrenStateSelected(text, String.valueOf(index));
        }
    }
}
