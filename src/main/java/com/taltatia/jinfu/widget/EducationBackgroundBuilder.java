package com.taltatia.jinfu.widget;

import android.content.Context;
import android.view.View;

/**
 * Three-option dialog, education levels by default; setOptions and setTitle reuse it for other
 * choices. A tap reports the option's text and view.
 */
public class EducationBackgroundBuilder extends SelectorDialogBuilder {

    public interface OnSaveSelectedEducationListener {
        void onEducationSelected(String education, View view);
    }

    private OnSaveSelectedEducationListener listener;

    public EducationBackgroundBuilder(Context context) {
        super(context, "学历", "研究生及以上", "大学", "高中及以下");
    }

    public static EducationBackgroundBuilder getInstance(Context context) {
        return new EducationBackgroundBuilder(context);
    }

    public void setOptions(String first, String second, String third) {
        showOptions(first, second, third);
    }

    public void setOnSaveSelectedEducationListener(OnSaveSelectedEducationListener listener) {
        this.listener = listener;
    }

    @Override
    void onOptionSelected(int index, String text, View option) {
        if (listener != null) {
            listener.onEducationSelected(text, option);
        }
    }
}
