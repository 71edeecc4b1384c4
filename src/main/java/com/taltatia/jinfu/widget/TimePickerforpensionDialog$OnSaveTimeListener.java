package com.taltatia.jinfu.widget;

public interface TimePickerforpensionDialog$OnSaveTimeListener {
		/**
		 * level is the picker's text and defaults to "LV1". value is "00" from the dialog.
		 */
		public void onTimeSaved(String level, String value);
	}
