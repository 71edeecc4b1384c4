/*
 * Builds a single-choice dialog when it is constructed: a header text sits over a vertical list,
 * and each option in the list is preceded by a one-pixel divider. Every option view carries its
 * position as a tag, so one shared click handler can close the dialog and pass the subclass the
 * index, text and view of the tapped option. Calling showOptions later rebuilds the list with the
 * same layout the constructor used.
 */
package com.taltatia.jinfu.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.view.BaseDialog;

/**
 * Base of the single-choice dialogs: a title over a list of options. Tapping an option closes
 * the dialog and reports the option's index and view to the subclass.
 */
abstract class SelectorDialogBuilder extends BaseDialog implements View.OnClickListener {

    private final TextView titleView;
    private final LinearLayout optionList;

    SelectorDialogBuilder(Context context, String title, String... options) {
        super(context);
        LinearLayout panel = createPanel();
        titleView = addText(panel, 17, 0xFFFFA943);
        titleView.setPadding(dp(20), dp(16), dp(20), dp(12));
        titleView.setText(title);
        optionList = new LinearLayout(context);
        optionList.setOrientation(LinearLayout.VERTICAL);
        panel.addView(optionList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showOptions(options);
    }

    /** The title is drawn in the dialog's own header. */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    void showOptions(String... options) {
        // Clearing the list first makes each call a full replacement, so repeated calls never
        // stack old rows or dividers.
        optionList.removeAllViews();
        for (int i = 0; i < options.length; i++) {
            View divider = new View(getContext());
            divider.setBackgroundColor(0xFFE0E0E0);
            optionList.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            TextView option = addText(optionList, 16, 0xFF333333);
            option.setPadding(dp(20), dp(14), dp(20), dp(14));
            option.setText(options[i]);
            // The tag holds the position in the options array, not among the list's children,
            // which also contain the dividers; onClick reads it back as an Integer.
            option.setTag(i);
            option.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        onOptionSelected((Integer) v.getTag(), ((TextView) v).getText().toString(), v);
    }

    abstract void onOptionSelected(int index, String text, View option);
}
