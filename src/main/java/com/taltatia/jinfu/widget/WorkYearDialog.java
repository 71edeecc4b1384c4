/*
 * Shows a dialog for picking a number of working years from 1 to 42 and reports the choice through
 * OnSaveTimeListener. getInstance hands out one static shared instance, which is cleared on
 * dismiss or when the orientation changes. Building a dialog fills the picker and sets up the
 * builder's texts, colors, size and custom view. The picker's select callback keeps selectedYear
 * current, and the confirm button passes it to the listener.
 */
package com.taltatia.jinfu.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作年限选择弹框
 **/
public class WorkYearDialog extends NiftyDialogBuilder implements View.OnClickListener {
    private static WorkYearDialog instance = null;//单例实例

    private PickerView picker;

    private RelativeLayout contentLayout;
    private OnSaveTimeListener saveTimeListener;
    /**
     * This matches the item that picker.setSelected(0) shows, so confirming without scrolling
     * reports "1年".
     */
    String selectedYear = "1年";
    /**
     * Starts at 1, the value of Configuration.ORIENTATION_PORTRAIT; when the current orientation
     * differs, the instance is cleared so the dialog is rebuilt for the new configuration.
     */
    private static int orientation = 1;

    private Context context;

    public WorkYearDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;
        initView();
    }

    /**
     * 单例模式，返回当前实例
     */
    public static WorkYearDialog getInstance(Context context) {
        int _orientation = context.getResources().getConfiguration().orientation;
        if (orientation != _orientation) {
            orientation = _orientation;
            instance = null;
        }

        // A finishing activity only enters the lock; the inner check still returns the
        // existing instance unless it was cleared or belongs to another context.
        if (instance == null || instance.context != context || ((Activity) context).isFinishing()) {
            synchronized (WorkYearDialog.class) {
                if (instance == null || instance.context != context) {
                    instance = new WorkYearDialog(context, R.style.WorkYearDialogStyle);
                }
            }
        }
        return instance;
    }


    private void initView() {

        contentLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_work_year, null);

        picker = (PickerView) contentLayout.findViewById(R.id.work_year_picker);
        List<String> listYears = new ArrayList<String>();
        // Items run from "1年" to "42年", so index 0 is one year.
        for (int i = 1; i <= 42; i++) {
            listYears.add(i + "年");
        }
        picker.setData(listYears);
        picker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedYear = text;
            }
        });
        picker.setSelected(0);
        setupDialog();

    }

    private void setupDialog() {
        // The width is three quarters of the screen, so 1080 px gives 810; -2 is the value of
        // LayoutParams.WRAP_CONTENT, and 8 is the value of View.GONE.
        setSize(JinFuUtils.getScreenWidth(context) * 3 / 4, -2).setButtonsVisibility(8)
                .setMessage("从业年限").setMessageColor("#FE7F65").setDuration(200).setTitleText("取消")
                .setRightText("确定").setTitleColor("#FE7F65").setRightTextColor("#FE7F65")
                .setCustomView(contentLayout, context);
        setLeftClickListener(this);
        setRightClickListener(this);
    }

    /**
     * 设置保存时间监听器
     */
    public WorkYearDialog setOnSaveTimeListener(OnSaveTimeListener saveTimeListener) {
        this.saveTimeListener = saveTimeListener;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the static instance makes the next getInstance build a fresh dialog, so the old
        // selection is not carried over.
        instance = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_text_button:
                // The left button closes without notifying; the right one reports first and then
                // closes.
                dismiss();
                break;
            case R.id.right_text_button:
                // The chosen years go in the first argument, and the second is always empty here.
                saveTimeListener.onSaveTime(selectedYear, "");
                dismiss();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(R.drawable.post_info_boder);
    }


    /**
     * 对外公布保存时间的监听器
     */
    public interface OnSaveTimeListener {
        public abstract void onSaveTime(String forYears, String workYears);
    }

}
