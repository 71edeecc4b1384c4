package com.taltatia.jinfu.activity;

import com.taltatia.jinfu.view.TwoButtonDialog$OnCancelClickListener;

class SettingActivity$1 implements TwoButtonDialog$OnCancelClickListener {

	final SettingActivity activity;

	SettingActivity$1(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		// Declining flips the switch back on, which re-enters onCheckedChanged and stores true.
		activity.confirmDialog.dismiss();
		activity.confirmDialog = null;
		activity.notificationSwitch.setChecked(true);
	}
}
