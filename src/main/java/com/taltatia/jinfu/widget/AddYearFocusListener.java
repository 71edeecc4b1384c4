/*
 * Passes the edited length in years of a row attached by addStage to the layout. When the input
 * loses focus with changed text, the trimmed value is stored on the stage and posted as code 103.
 * When it gains focus, its whole text is selected.
 */
package com.taltatia.jinfu.widget;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.taltatia.jinfu.bean.EducationStage;

class AddYearFocusListener implements View.OnFocusChangeListener {
    final JinFuSchoolStageLayout layout;
    final EducationStage stage;
    final EditText editText;
    final int index;

    AddYearFocusListener(JinFuSchoolStageLayout layout, EducationStage educationStage, EditText yearEdit, int index) {
        this.layout = layout;
        this.stage = educationStage;
        this.editText = yearEdit;
        this.index = index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (stage.learmYear.equals(editText.getText().toString().trim())) {
                return;
            }
            // The handler copies this length into the list entry and, for fixed stages, recomputes
            // the start years that follow.
            stage.learmYear = editText.getText().toString().trim();
            Message msg = Message.obtain();
            msg.obj = stage;
            msg.what = index;
            msg.arg1 = 103;
            layout.handler.sendMessage(msg);
        } else {
            editText.selectAll();
        }
    }
}
