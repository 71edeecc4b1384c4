/*
 * The constructor builds the value list, places it in a PickerView inside the header dialog, and
 * keeps the picker's latest selection in selected. Both header buttons share this class as their
 * click listener. onClick closes the dialog for either button and passes selected and the unit on
 * only for the confirm button.
 */
package com.taltatia.jinfu.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Number picker dialog over min..max, each entry shown with its unit (e.g. "2017年"). Confirm
 * reports the chosen entry, unit included, and the unit.
 */
public class NewPlanDialog extends NiftyDialogBuilder implements View.OnClickListener {

    public interface OnSaveTimeListener {
        void onSaveTime(String value, String unit);
    }

    private final String unit;
    private String selected;
    private OnSaveTimeListener listener;

    public NewPlanDialog(Context context, int min, int max, String unit, String title) {
        super(context, R.style.TimePickerDialogStyle);
        this.unit = unit;
        List<String> values = new ArrayList<String>();
        // The range is inclusive: min 2017 and max 2020 with 年 give four entries, 2017年 to 2020年;
        // a min above max gives none.
        for (int i = min; i <= max; i++) {
            values.add(i + unit);
        }
        // Defaults to the first entry, so confirming without moving the picker still reports a
        // value; an empty range reports an empty string.
        selected = values.isEmpty() ? "" : values.get(0);
        PickerView picker = new PickerView(context);
        picker.setData(values);
        picker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selected = text;
            }
        });
        // Three quarters of the screen width, with the height following the content. setMessage
        // sets the centred title and setTitleText the left cancel button.
        setSize(JinFuUtils.getScreenWidth(context) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMessage(title).setMessageColor("#ffa943").setDuration(200)
                .setTitleText("取消").setTitleColor("#141414").setRightText("确定")
                .setRightTextColor("#141414").setCustomView(picker, context);
        setLeftClickListener(this);
        setRightClickListener(this);
    }

    public static NewPlanDialog getInstance(Context context, int min, int max, String unit, String title) {
        return new NewPlanDialog(context, min, max, unit, title);
    }

    public void setOnSaveTimeListener(OnSaveTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Cancel only closes the dialog; the listener is told nothing.
        if (v.getId() == R.id.right_text_button && listener != null) {
            listener.onSaveTime(selected, unit);
        }
    }
}
