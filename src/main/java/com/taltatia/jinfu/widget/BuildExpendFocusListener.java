/*
 * Keeps the yearly-cost input of a row made by buildStageViews in step with its stage. When the
 * input loses focus with changed text, the stage takes the trimmed text and the layout's handler
 * is asked to apply it. When the input gains focus, its whole text is selected.
 */
package com.taltatia.jinfu.widget;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.taltatia.jinfu.bean.EducationStage;

class BuildExpendFocusListener implements View.OnFocusChangeListener {
    final EditText editText;
    final EducationStage stage;
    final int index;
    final JinFuSchoolStageLayout layout;

    BuildExpendFocusListener(JinFuSchoolStageLayout layout, EducationStage educationStage, EditText annualCostEdit, int index) {
        this.layout = layout;
        this.stage = educationStage;
        this.editText = annualCostEdit;
        this.index = index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A changed yearly cost is stored on the stage and posted as code 104. The handler copies
        // it into the stage's own list entry.
        if (!hasFocus) {
            // Comparing the trimmed text with the stored value means that leaving the field
            // untouched posts nothing.
            if (stage.learmYearExpend.equals(editText.getText().toString().trim())) {
                return;
            }
            stage.learmYearExpend = editText.getText().toString().trim();
            Message msg = Message.obtain();
            msg.obj = stage;
            msg.what = index;
            msg.arg1 = 104;
            layout.handler.sendMessage(msg);
        } else {
            editText.selectAll();
        }
    }
}
