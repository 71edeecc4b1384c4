/*
 * Builds its panel through BaseDialog helpers: a message text, then a button row with 否 followed
 * by 是. Both buttons send their clicks to onClick, which tells them apart by comparing the view
 * with the stored 否 button, so only that button needs a field.
 */
package com.taltatia.jinfu.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.view.BaseDialog;

/**
 * Yes/no question dialog. A button press closes the dialog, then reports 0 for 否 and 1 for 是.
 */
public class NotifyMessageDialogBuilder extends BaseDialog implements View.OnClickListener {

    public interface OnButtonClickListener {
        void onButtonClick(int which);
    }

    private final TextView messageView;
    private final TextView noButton;
    private OnButtonClickListener listener;

    public NotifyMessageDialogBuilder(Context context) {
        super(context);
        LinearLayout panel = createPanel();
        messageView = addText(panel, 16, Color.DKGRAY);
        messageView.setPadding(dp(20), dp(24), dp(20), dp(8));
        LinearLayout row = addButtonRow(panel);
        noButton = addButton(row, "否", Color.GRAY);
        // 是 is added after 否, which puts it second in the row; its view is not kept.
        addButton(row, "是", 0xFF2F80ED).setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    public static NotifyMessageDialogBuilder getInstance(Context context) {
        return new NotifyMessageDialogBuilder(context);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs, and it closes even when no listener is set.
        dismiss();
        if (listener != null) {
            // Any view other than 否 counts as 1.
            listener.onButtonClick(v == noButton ? 0 : 1);
        }
    }
}
