package com.taltatia.jinfu.widget;

import com.taltatia.jinfu.view.PickerView;

class TimePickerDialog$1 implements PickerView.onSelectListener {

	final TimePickerDialog dialog;

	TimePickerDialog$1(TimePickerDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onSelect(String text) {
		// Keeps the hour reported on confirm in step with the picker's text, such as "08".
		dialog.selectedHour = text;
	}
}
