/*
 * Builds a notice dialog inside the panel that BaseDialog provides. It holds a title that stays
 * hidden until a non-empty one is set, a message line and a row with one button. The setters
 * return this for chaining, and the button is wired to this dialog's onClick, which dismisses and
 * then notifies the listener.
 */
package com.taltatia.jinfu.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Notice dialog with an optional title, a message and one 确定 button. The button closes the
 * dialog, then calls its listener.
 */
public class SingleButtonDialog extends BaseDialog implements View.OnClickListener {

    public interface OnOkClickListener {
        void onOkClick();
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView okButton;
    private OnOkClickListener okListener;

    public SingleButtonDialog(Activity activity) {
        super(activity);
        LinearLayout panel = createPanel();
        titleView = addText(panel, 18, Color.BLACK);
        // Hidden by default, so a dialog with no title shows only the message and the button.
        titleView.setVisibility(View.GONE);
        messageView = addText(panel, 15, Color.DKGRAY);
        LinearLayout row = addButtonRow(panel);
        okButton = addButton(row, "确定", 0xFF2F80ED);
        okButton.setOnClickListener(this);
    }

    public static SingleButtonDialog create(Activity activity) {
        return new SingleButtonDialog(activity);
    }

    /** The theme argument is not used; 0 is what the caller passes. */
    public static SingleButtonDialog newInstance(Activity activity, int theme) {
        return new SingleButtonDialog(activity);
    }

    public SingleButtonDialog setTitle(String title) {
        titleView.setText(title);
        // TextUtils.isEmpty covers both null and the empty string, hiding the title in either
        // case.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SingleButtonDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public SingleButtonDialog setButtonText(String text) {
        okButton.setText(text);
        return this;
    }

    /**
     * Applies one flag to both back-key cancelling and touch-outside cancelling.
     */
    public void setCanCancel(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void setOnOkClickListener(OnOkClickListener listener) {
        okListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the dialog is already told to close when the listener runs, and it
        // closes even with no listener set.
        dismiss();
        if (okListener != null) {
            okListener.onOkClick();
        }
    }
}
