package com.taltatia.jinfu.widget;

import android.content.Context;
import android.view.View;

/**
 * Single-choice dialog over the caller's list (careers, family structures, ...). A tap reports
 * the option's text and view.
 */
public class CareerTypeBuilder extends SelectorDialogBuilder {

    public interface OnSaveSelectedCareerListener {
        void onCareerSelected(String career, View view);
    }

    private OnSaveSelectedCareerListener listener;

    public CareerTypeBuilder(Context context) {
        super(context, "请选择");
    }

    public static CareerTypeBuilder getInstance(Context context) {
        return new CareerTypeBuilder(context);
    }

    public void setCareerTypes(String[] careerTypes) {
        showOptions(careerTypes);
    }

    public void setCareerListener(OnSaveSelectedCareerListener listener) {
        this.listener = listener;
    }

    @Override
    void onOptionSelected(int index, String text, View option) {
        if (listener != null) {
            listener.onCareerSelected(text, option);
        }
    }
}
