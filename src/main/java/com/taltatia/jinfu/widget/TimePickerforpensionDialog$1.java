package com.taltatia.jinfu.widget;

import com.taltatia.jinfu.view.PickerView;

class TimePickerforpensionDialog$1 implements
		PickerView.onSelectListener {

	final TimePickerforpensionDialog dialog;

	TimePickerforpensionDialog$1(TimePickerforpensionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSelect(String text) {
		// Updates the level reported on confirm with the picker's text, such as "LV3".
		dialog.selectedLevel = text;
	}
}
