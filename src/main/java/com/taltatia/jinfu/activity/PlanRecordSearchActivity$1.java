package com.taltatia.jinfu.activity;

import com.taltatia.jinfu.view.TwoButtonDialog;

class PlanRecordSearchActivity$1 implements TwoButtonDialog.OnCancelClickListener {
    final PlanRecordSearchActivity activity;

    PlanRecordSearchActivity$1(PlanRecordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.confirmDialog.dismiss();
    }
}
