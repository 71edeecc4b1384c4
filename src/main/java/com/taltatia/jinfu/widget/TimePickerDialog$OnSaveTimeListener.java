package com.taltatia.jinfu.widget;

public interface TimePickerDialog$OnSaveTimeListener {
		/**
		 * Gets the selected hour and minute strings. Both are "00" if the pickers were never
		 * moved.
		 */
		public void onTimeSaved(String hour, String minute);
	}
