package com.taltatia.jinfu.activity;

import com.taltatia.jinfu.adapter.VisitDiaryAdapter;
import com.taltatia.jinfu.bean.VisitDiaryItem;

/**
 * Passes the row the user chose to delete to the activity; selectedItem must be set before
 * deleteVisit, because the reply handlers read it.
 */
class VisitDiaryActivity$1 implements VisitDiaryAdapter.OnOperationClickListener {
    final VisitDiaryActivity activity;

    VisitDiaryActivity$1(VisitDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOperationClick(VisitDiaryItem item) {
        this.activity.selectedItem = item;
        this.activity.deleteVisit(this.activity.selectedItem);
    }
}
