package com.taltatia.jinfu.widget;

import android.view.View;

public interface RepaymentSelectorDialogBuilder$OnSaveSelectedGenderListener {
		/**
		 * Gets the tapped option's text and the anchor view passed at construction, which may be
		 * null.
		 */
		public void onSaveSelected(String gender, View anchorView);
	}
