package com.taltatia.jinfu.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog with a message and 取消/确定 buttons. A button press closes the dialog, then
 * calls its listener.
 */
public class TwoButtonDialog extends BaseDialog implements View.OnClickListener {

    public interface OnCancelClickListener {
        void onCancel();
    }

    public interface OnSaveClickListener {
        void onSave();
    }

    private final TextView messageView;
    private final TextView cancelButton;
    private final TextView saveButton;
    private OnCancelClickListener cancelListener;
    private OnSaveClickListener saveListener;

    public TwoButtonDialog(Activity activity) {
        super(activity);
        LinearLayout panel = createPanel();
        messageView = addText(panel, 16, Color.DKGRAY);
        messageView.setPadding(dp(20), dp(24), dp(20), dp(8));
        LinearLayout row = addButtonRow(panel);
        cancelButton = addButton(row, "取消", Color.GRAY);
        saveButton = addButton(row, "确定", 0xFF2F80ED);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    public static TwoButtonDialog getInstance(Activity activity) {
        return new TwoButtonDialog(activity);
    }

    public TwoButtonDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public TwoButtonDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public TwoButtonDialog setSaveText(String text) {
        saveButton.setText(text);
        return this;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        cancelListener = listener;
    }

    public void setOnSaveClickListener(OnSaveClickListener listener) {
        saveListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == saveButton) {
            if (saveListener != null) {
                saveListener.onSave();
            }
        } else if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }
}
