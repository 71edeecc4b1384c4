/*
 * Passes the edited start year of a row attached by addStage to the layout. When the input loses
 * focus with changed text, the trimmed year is stored on the stage and posted as code 102. When it
 * gains focus, its whole text is selected.
 */
package com.taltatia.jinfu.widget;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.taltatia.jinfu.bean.EducationStage;

class AddStartYearFocusListener implements View.OnFocusChangeListener {
    final JinFuSchoolStageLayout layout;
    final EducationStage stage;
    final EditText editText;
    final int index;

    AddStartYearFocusListener(JinFuSchoolStageLayout layout, EducationStage educationStage, EditText startYearEdit, int index) {
        this.layout = layout;
        this.stage = educationStage;
        this.editText = startYearEdit;
        this.index = index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (stage.learmStartYear.equals(editText.getText().toString().trim())) {
                return;
            }
            stage.learmStartYear = editText.getText().toString().trim();
            // For fixed stages the handler checks this year against the previous stage and shifts
            // the later start years.
            Message msg = Message.obtain();
            msg.obj = stage;
            msg.what = index;
            msg.arg1 = 102;
            layout.handler.sendMessage(msg);
        } else {
            editText.selectAll();
        }
    }
}
