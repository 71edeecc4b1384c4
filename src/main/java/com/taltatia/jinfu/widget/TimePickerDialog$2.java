package com.taltatia.jinfu.widget;

import com.taltatia.jinfu.view.PickerView;

class TimePickerDialog$2 implements
		PickerView.onSelectListener {

	final TimePickerDialog dialog;

	TimePickerDialog$2(TimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSelect(String text) {
		// Keeps the minute reported on confirm in step with the picker's text, such as "45".
		dialog.selectedMinute = text;
	}
}
