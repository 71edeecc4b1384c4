/*
 * Builds its views in code, using the panel, text and button helpers from BaseDialog. It adds a
 * title preset to "请输入", a hidden text line, a single-line number input that accepts decimals, and
 * a row with 取消 and 确定. Both buttons send clicks to onClick, which tells them apart by view.
 * Closing is left to the listeners, except for 取消 when no cancel listener is set. Callers set
 * texts, the length limit and listeners before showing the dialog.
 */
package com.taltatia.jinfu.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a title, an optional text, one input and 取消/确定 buttons. It stays open until a
 * listener dismisses it. 确定 with an empty input does nothing.
 */
public class EditableDialog extends BaseDialog implements View.OnClickListener {

    public interface OnSaveClickListener {
        void onSave(String content, EditText editText);
    }

    public interface OnCancelClickListener {
        void onCancel(EditText editText);
    }

    private final TextView titleView;
    private final TextView contentView;
    private final EditText inputView;
    private final TextView cancelButton;
    private final TextView saveButton;
    /**
     * Both listeners may stay null; onClick checks for that.
     */
    private OnSaveClickListener saveListener;
    private OnCancelClickListener cancelListener;

    public EditableDialog(Activity activity) {
        super(activity);
        LinearLayout panel = createPanel();
        titleView = addText(panel, 17, Color.BLACK);
        titleView.setText("请输入");
        contentView = addText(panel, 14, Color.DKGRAY);
        // Stays hidden until setContentText gets a non-empty value.
        contentView.setVisibility(View.GONE);
        inputView = new EditText(activity);
        inputView.setSingleLine();
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The number class with the decimal flag gives a keyboard with digits and a decimal point,
        // so a value like "12.5" can be entered.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inputParams.setMargins(dp(20), dp(12), dp(20), 0);
        panel.addView(inputView, inputParams);
        LinearLayout row = addButtonRow(panel);
        cancelButton = addButton(row, "取消", Color.GRAY);
        saveButton = addButton(row, "确定", 0xFF2F80ED);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * Returns a new dialog on every call, never a shared one.
     */
    public static EditableDialog getInstance(Activity activity) {
        return new EditableDialog(activity);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContentText(String content) {
        contentView.setText(content);
        // Null or "" hides the line completely, so it takes no space in the panel.
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    public void setMaxLength(int maxLength) {
        // Replaces all input filters with a single length filter. For example, setMaxLength(6)
        // stops input at six characters.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setInputHint(String hint) {
        inputView.setHint(hint);
    }

    public EditText getInputView() {
        return inputView;
    }

    public void setOnSaveClickListener(OnSaveClickListener listener) {
        saveListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        cancelListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // Trimmed, so input that is only spaces counts as empty.
            String content = inputView.getText().toString().trim();
            // With an empty input or no save listener, the tap is ignored and the dialog stays
            // open. Otherwise the save listener has to dismiss it.
            if (saveListener != null && !TextUtils.isEmpty(content)) {
                saveListener.onSave(content, inputView);
            }
        } else if (cancelListener != null) {
            cancelListener.onCancel(inputView);
        } else {
            dismiss();
        }
    }
}
