/*
 * Keeps the name input of a custom row made by buildStageViews in step with its stage. When the
 * input loses focus with changed text, the trimmed name is stored, shown in the row's title view
 * and posted as code 101 to the layout's handler. When it gains focus, its whole text is selected.
 */
package com.taltatia.jinfu.widget;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltatia.jinfu.bean.EducationStage;

class BuildPhaseFocusListener implements View.OnFocusChangeListener {
    final EditText editText;
    final TextView phaseView;
    final EducationStage stage;
    final int index;
    final JinFuSchoolStageLayout layout;

    BuildPhaseFocusListener(JinFuSchoolStageLayout layout, EducationStage educationStage, EditText phaseEdit, TextView phaseTv, int index) {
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
            // The title is updated at once, before the handler runs.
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
