/*
 * Keeps the name input of a custom row attached by addStage in step with its stage. When the input
 * loses focus with changed text, the trimmed name is stored on the stage, shown in the row's title
 * view and posted as code 101 to the layout's handler. When it gains focus, its whole text is
 * selected.
 */
package com.taltatia.jinfu.widget;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltatia.jinfu.bean.EducationStage;

class AddPhaseFocusListener implements View.OnFocusChangeListener {
    final JinFuSchoolStageLayout layout;
    final EducationStage stage;
    final EditText editText;
    final TextView phaseView;
    final int index;

    AddPhaseFocusListener(JinFuSchoolStageLayout layout, EducationStage educationStage, EditText phaseEdit, TextView phaseTv, int index) {
        this.layout = layout;
        this.stage = educationStage;
        this.editText = phaseEdit;
        this.phaseView = phaseTv;
        this.index = index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (stage.learmPhase.equals(editText.getText().toString().trim())) {
                return;
            }
            stage.learmPhase = editText.getText().toString().trim();
            // The title view is set here at once; the handler only copies the name into the list
            // entry.
            phaseView.setText(stage.learmPhase);
            Message msg = Message.obtain();
            msg.obj = stage;
            msg.what = index;
            msg.arg1 = 101;
            layout.handler.sendMessage(msg);
        } else {
            editText.selectAll();
        }
    }
}
