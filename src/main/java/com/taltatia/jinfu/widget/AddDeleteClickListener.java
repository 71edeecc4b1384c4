package com.taltatia.jinfu.widget;

import android.view.View;

import com.taltatia.jinfu.bean.EducationStage;

import java.util.ArrayList;

class AddDeleteClickListener implements View.OnClickListener {
    final JinFuSchoolStageLayout layout;
    final EducationStage stage;
    final int index;

    AddDeleteClickListener(JinFuSchoolStageLayout layout, EducationStage educationStage, int index) {
        this.layout = layout;
        this.stage = educationStage;
        this.index = index;
    }

    @Override
    public void onClick(View v) {//删除学业阶段
        // Removes the first stage whose phaseId matches this one. Breaking right after the removal
        // is what keeps the for-each loop from throwing ConcurrentModificationException. The
        // list is kept as it was until the save answers, in case the save fails.
        layout.stagesBeforeDelete = new ArrayList<>(layout.educationStages);
        for (EducationStage educationStage : layout.educationStages) {
            if (stage.phaseId.equals(educationStage.phaseId)) {
                layout.educationStages.remove(educationStage);
                break;
            }
        }
        layout.saveStages(stage.phaseId);
        // Records the row's key that onSucceed will remove once the save request succeeds.
        layout.deletePosition = index;
    }
}
