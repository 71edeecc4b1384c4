package com.taltatia.jinfu.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.view.BaseDialog;

/**
 * Date dialog over a JinFuBirthdayDateWheelView. 确定 closes it and hands the wheel view to the
 * save listener; 取消 only closes it.
 */
public class DateTimeBirthdaySelectorDialogBuilder extends BaseDialog implements View.OnClickListener {

    public interface OnSaveListener {
        void onSave(JinFuBirthdayDateWheelView wheelView);
    }

    private final TextView titleView;
    private final JinFuBirthdayDateWheelView wheelView;
    private final TextView saveButton;
    private OnSaveListener listener;

    public DateTimeBirthdaySelectorDialogBuilder(Context context) {
        super(context);
        LinearLayout panel = createPanel();
        titleView = addText(panel, 17, 0xFFFFA943);
        wheelView = new JinFuBirthdayDateWheelView(context);
        panel.addView(wheelView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout row = addButtonRow(panel);
        addButton(row, "取消", Color.GRAY).setOnClickListener(this);
        saveButton = addButton(row, "确定", 0xFF2F80ED);
        saveButton.setOnClickListener(this);
    }

    public static DateTimeBirthdaySelectorDialogBuilder getInstance(Context context) {
        return new DateTimeBirthdaySelectorDialogBuilder(context);
    }

    /** The title is drawn in the dialog's own header. */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == saveButton && listener != null) {
            listener.onSave(wheelView);
        }
    }
}
