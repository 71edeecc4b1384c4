package com.taltatia.jinfu.widget;

import com.taltatia.jinfu.view.PickerView;

/**
 * Copies the picker's current choice into the dialog so the confirm button can report it.
 */
class WorkYearDialog$1 implements PickerView.onSelectListener {
    final WorkYearDialog dialog;

    WorkYearDialog$1(WorkYearDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelect(String text) {
        dialog.selectedYear = text;
    }
}
