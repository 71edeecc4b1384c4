/*
 * Shows a dialog with one picker wheel listing priority levels LV1 to LV9. Tapping the right-hand
 * confirm text passes the chosen level to a listener; the left-hand text only closes the dialog.
 * The picker callback stores each selection in selectedLevel, which onClick later reads.
 * getInstance shares one dialog through a static field that dismiss and orientation changes reset.
 */
package com.taltatia.jinfu.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.PickerView;

import java.util.ArrayList;
import java.util.List;

public class TimePickerforpensionDialog extends NiftyDialogBuilder implements
		View.OnClickListener {

	private RelativeLayout contentView;
	private PickerView levelPicker;
	private static TimePickerforpensionDialog instance;
	private Context context;
	private static int lastOrientation = Configuration.ORIENTATION_PORTRAIT;
	private OnSaveTimeListener listener;
	/**
	 * Matches entry 0, "LV1", selected in initViews, so confirming without scrolling reports LV1.
	 */
	String selectedLevel = "LV1";
	/**
	 * Nothing here reassigns this, so the listener's second argument is always "00".
	 */
	private String selectedValue = "00";

	public TimePickerforpensionDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initViews();
	}

	// The shared instance is dropped when the screen orientation changes.
	public static TimePickerforpensionDialog getInstance(Context context) {
		int orientation = context.getResources().getConfiguration().orientation;
		if (lastOrientation != orientation) {
			lastOrientation = orientation;
			instance = null;
		}
		// Reuse depends only on whether the activity that built the shared dialog is finishing,
		// not on which context asks. A call from a second activity gets the first activity's
		// dialog while that one is still alive. The stored context must be an Activity for the
		// cast.
		if (instance == null || ((Activity) instance.context).isFinishing()) {
			synchronized (TimePickerforpensionDialog.class) {
				if (instance == null || ((Activity) instance.context).isFinishing()) {
					instance = new TimePickerforpensionDialog(context,
							R.style.TimePickerDialogStyle);
				}
			}
		}
		return instance;
	}

	private void initViews() {
		contentView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.widget_time_picker_pension, null);
		// The single wheel is found under the hour_picker id of its layout.
		levelPicker = (PickerView) contentView.findViewById(R.id.hour_picker);
		List<String> levels = new ArrayList<String>();
		// Starts at 1, so the nine labels run "LV1" to "LV9" with no zero level.
		for (int i = 1; i <= 9; i++) {
			levels.add("LV" + i);
		}

		levelPicker.setData(levels);
		levelPicker.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				selectedLevel = text;
			}
		});
		levelPicker.setSelected(0);
		configure();
	}

	private void configure() {
		// Three quarters of the screen width, e.g. 1080 px gives 810. The built-in buttons are
		// hidden in favour of the left and right texts wired to onClick.
		setSize(JinFuUtils.getScreenWidth(context) * 3 / 4,
				ViewGroup.LayoutParams.WRAP_CONTENT).setButtonsVisibility(
				View.GONE).setMessage("优先等级").setMessageColor("#ffa943")
				.setDuration(200).setTitleText("取消").setRightText("确定").setTitleColor("#141414").setRightTextColor("#141414")
				.setCustomView(contentView, context);
		setLeftClickListener(this);
		setRightClickListener(this);
	}

	public TimePickerforpensionDialog setOnSaveTimeListener(
			OnSaveTimeListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the shared field makes the next getInstance call build a new dialog.
		instance = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_text_button:
			dismiss();
			break;
		case R.id.right_text_button:
			// listener is used without a null check, so setOnSaveTimeListener must come before
			// confirm is tapped.
			listener.onTimeSaved(selectedLevel, selectedValue);
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.drawable.edittext_bg);
	}

	public interface OnSaveTimeListener {
		public void onTimeSaved(String level, String value);
	}

}
