package com.taltatia.jinfu.activity;

import com.taltatia.jinfu.bean.PlanRecordBean;
import com.taltatia.jinfu.view.TwoButtonDialog;

class PlanRecordSearchActivity$2 implements TwoButtonDialog.OnSaveClickListener {
    final PlanRecordSearchActivity activity;
    final PlanRecordBean.DataEntity.RecordListEntity entry;

    PlanRecordSearchActivity$2(PlanRecordSearchActivity activity, PlanRecordBean.DataEntity.RecordListEntity entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onSave() {
        activity.deleteRecord(entry);
        activity.recordList.remove(entry);
        activity.adapter.setData(activity.recordList);
        activity.adapter.notifyDataSetChanged();
        activity.confirmDialog.dismiss();
    }
}
