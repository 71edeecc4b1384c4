package com.taltatia.jinfu.widget;

import android.view.View;

import com.taltatia.jinfu.bean.EducationStage;

import java.util.ArrayList;

class BuildDeleteClickListener implements View.OnClickListener {
    final EducationStage stage;
    final int index;
    final JinFuSchoolStageLayout layout;

    BuildDeleteClickListener(JinFuSchoolStageLayout layout, EducationStage educationStage, int i) {
        this.layout = layout;
        this.stage = educationStage;
        this.index = i;
    }

    @Override
    public void onClick(View v) {//删除学业阶段
        // Removes the first stage whose phaseId matches this one. Breaking right after the removal
        // is what keeps the for-each loop from throwing ConcurrentModificationException. The
        // list is kept as it was until the save answers, in case the save fails.
        layout.stagesBeforeDelete = new ArrayList<>(layout.educationStages);
        for (EducationStage education : layout.educationStages) {
            if (stage.phaseId.equals(education.phaseId)) {
                layout.educationStages.remove(education);
                break;
            }
        }
        layout.saveStages(stage.phaseId);
        // deletePosition is set after the request is started, and onSucceed later reads it on the
        // main thread.
        layout.deletePosition = index;
    }
}
