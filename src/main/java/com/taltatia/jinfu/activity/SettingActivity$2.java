package com.taltatia.jinfu.activity;

import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.view.TwoButtonDialog$OnSaveClickListener;

class SettingActivity$2 implements TwoButtonDialog$OnSaveClickListener {

	final SettingActivity activity;
	final boolean checked;

	/**
	 * checked is captured when the dialog is built. That only happens when the switch is off, so
	 * onSave stores false.
	 */
	SettingActivity$2(SettingActivity activity, boolean checked) {
		super();
		this.activity = activity;
		this.checked = checked;
	}

	@Override
	public void onSave() {
		activity.confirmDialog.dismiss();
		// Cleared so that the next switch-off creates a fresh dialog.
		activity.confirmDialog = null;
		JinFuPreference.putBoolean(BaseContents.pushMsgSwitchKey, checked);
	}
}
