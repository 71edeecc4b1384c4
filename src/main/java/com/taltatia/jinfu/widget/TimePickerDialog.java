/*
 * Shows a dialog with hour and minute picker wheels. Tapping the right-hand confirm text hands the
 * chosen time to a listener as two-digit strings; the left-hand text only closes the dialog.
 * Picker callbacks write into selectedHour and selectedMinute as the wheels move, and onClick
 * reads those fields, so the listener gets the last selection. Instances come from getInstance,
 * which shares one dialog through a static field that dismiss and orientation changes reset.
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

public class TimePickerDialog extends NiftyDialogBuilder implements
		View.OnClickListener {

	private RelativeLayout contentView;
	private PickerView hourPicker;
	private PickerView minutePicker;
	private static TimePickerDialog instance;
	private Context context;
	private static int lastOrientation = Configuration.ORIENTATION_PORTRAIT;
	private OnSaveTimeListener saveListener;
	/**
	 * Starts at "00" to match index 0 chosen by setSelected in initViews, so confirming without
	 * scrolling reports 00:00.
	 */
	String selectedHour = "00";
	String selectedMinute = "00";

	public TimePickerDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initViews();
	}

	// The shared instance is dropped when the screen orientation changes.
	public static TimePickerDialog getInstance(Context context) {
		int orientation = context.getResources().getConfiguration().orientation;
		if (lastOrientation != orientation) {
			lastOrientation = orientation;
			instance = null;
		}
		// Also rebuilt when the shared dialog belongs to another context. The context must be an
		// Activity because of the cast. The inner test leaves out isFinishing, so a finishing
		// activity with the same context keeps its current dialog.
		if (instance == null || instance.context != context
				|| ((Activity) context).isFinishing()) {
			synchronized (TimePickerDialog.class) {
				if (instance == null || instance.context != context) {
					instance = new TimePickerDialog(context,
							R.style.TimePickerDialogStyle);
				}
			}
		}
		return instance;
	}

	private void initViews() {
		contentView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.widget_time_picker, null);
		hourPicker = (PickerView) contentView.findViewById(R.id.hour_picker);
		minutePicker = (PickerView) contentView
				.findViewById(R.id.minute_picker);
		List<String> hourList = new ArrayList<String>();
		List<String> minuteList = new ArrayList<String>();
		// Zero-pads single digits so every entry has two characters, e.g. 7 becomes "07" while 15
		// stays "15"; the 24 entries run "00" to "23".
		for (int i = 0; i < 24; i++) {
			if(i<10){
				hourList.add("0" + i);
			}else {
				hourList.add("" + i);
			}
		}
		
		// Same padding for 60 minute entries, "00" to "59".
		for (int i = 0; i < 60; i++) {
			if(i<10){
				minuteList.add("0" + i);
			}else {
				minuteList.add("" + i);
			}
		}
		hourPicker.setData(hourList);
		hourPicker.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				selectedHour = text;
			}
		});
		minutePicker.setData(minuteList);
		minutePicker.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				selectedMinute = text;
			}
		});
		// Index 0 is "00" in both lists, matching the field defaults.
		hourPicker.setSelected(0);
		minutePicker.setSelected(0);
		configure();
	}

	private void configure() {
		// Width is three quarters of the screen, e.g. 1080 px gives 810. The built-in buttons are
		// hidden; the left and right texts, routed to onClick below, act as cancel and confirm.
		setSize(JinFuUtils.getScreenWidth(context) * 3 / 4,
				ViewGroup.LayoutParams.WRAP_CONTENT).setButtonsVisibility(
				View.GONE).setMessage("时间").setMessageColor("#ffa943")
				.setDuration(200).setTitleText("取消").setTitleColor("#141414")
				.setRightText("确定").setRightTextColor("#141414")
				.setCustomView(contentView, context);
		setLeftClickListener(this);
		setRightClickListener(this);
	}

	public TimePickerDialog setOnSaveTimeListener(OnSaveTimeListener listener) {
		this.saveListener = listener;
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
			// saveListener is used without a null check, so setOnSaveTimeListener must be called
			// before confirm can be tapped.
			saveListener.onTimeSaved(selectedHour, selectedMinute);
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
		public void onTimeSaved(String hour, String minute);
	}

}
