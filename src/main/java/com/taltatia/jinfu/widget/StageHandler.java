/*
 * Applies the edits posted by the row focus listeners to the layout's stage list, on the handler's
 * thread. The five fixed stages are addressed by positions 0 to 4, chosen by their names. A new
 * start year is checked against the previous stage's end and then chained forward, so each
 * following stage starts when the one before ends. A new length re-chains the stages after it.
 * Results reach the start-year inputs through updateStartYearViews, and a refused start year sets
 * the layout's hasError and shows its message.
 */
package com.taltatia.jinfu.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.taltatia.jinfu.bean.EducationStage;
import com.taltatia.jinfu.utils.SnackBarManager;

/**
 * Built once per layout by its field initializer and holds that layout for its whole life.
 */
class StageHandler extends Handler {
    final JinFuSchoolStageLayout layout;

    StageHandler(JinFuSchoolStageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 holds the edited field (101 name, 102 start year, 103 length, 104 yearly cost), and
        // obj holds the edited stage. Its row position is looked up in the list, since rows above
        // it may have been deleted after its listener was made; a stage no longer listed (its row
        // deleted) is not written.
        int index = layout.educationStages.indexOf(msg.obj);
        if (index < 0) return;
        int editType = msg.arg1;
        EducationStage educationStage = (EducationStage) msg.obj;
        switch (editType) {
            case 101:// 学业阶段
                layout.educationStages.get(index).learmPhase = educationStage.learmPhase;
                break;
            case 102:// 上学年份
                // Only fixed stages (flag "0") go on. For a custom stage the year stays only on
                // the stage object and hasError is left as it was, since that break leaves the
                // outer switch.
                String phase = educationStage.learmFlag;
                String nowYear = educationStage.learmStartYear;

                if (!"0".equals(phase)) {// 自定义的学业阶段不用比较，也不用更换后面的条目上学年份
                    break;
                }
                // Stays -1 for a fixed stage with some other name; then nothing changes and
                // hasError is cleared.
                int currentPosition = -1;
                switch (educationStage.learmPhase) {
                    case "幼儿园":
                        currentPosition = 0;
                        int preNumber = currentPosition;
                        // Each computeEndYear reads the start year written on the line before, so
                        // the order matters. Example: kindergarten starts 2015 for 3 years, so
                        // primary gets 2018; with 6 years there, middle school gets 2024.
                        layout.educationStages.get(preNumber++).learmStartYear = nowYear;
                        layout.educationStages.get(preNumber++).learmStartYear = layout.computeEndYear(currentPosition++);
                        layout.educationStages.get(preNumber++).learmStartYear = layout.computeEndYear(currentPosition++);
                        layout.educationStages.get(preNumber++).learmStartYear = layout.computeEndYear(currentPosition++);
                        layout.educationStages.get(preNumber++).learmStartYear = layout.computeEndYear(currentPosition++);
                        layout.updateStartYearViews();
                        break;
                    case "小学":
                        currentPosition = 1;
                        int currentPosition2 = currentPosition;
                        // A new primary start must be at or after the end of stage 0: with stage 0
                        // at 2015 for 3 years, 2017 is refused and 2018 accepted.
                        if (!layout.isYearAfter(nowYear, layout.educationStages.get(0).learmStartYear, layout.educationStages.get(0).learmYear)) {
                            // On refusal the input is reset from the list entry. The break leaves
                            // only the inner switch, so the message below is still shown.
                            layout.startYearInputs.get(currentPosition).setText(layout.educationStages.get(currentPosition).learmStartYear);
                            layout.errorMessage = "小学的开始上学年份不能低于或处于幼儿园上学阶段内";
                            break;
                        }
                        // Chains from this stage on, so positions 1 to 4 are rewritten.
                        int preNumber2 = currentPosition;
                        layout.educationStages.get(preNumber2++).learmStartYear = nowYear;
                        layout.educationStages.get(preNumber2++).learmStartYear = layout.computeEndYear(currentPosition2++);
                        layout.educationStages.get(preNumber2++).learmStartYear = layout.computeEndYear(currentPosition2++);
                        layout.educationStages.get(preNumber2++).learmStartYear = layout.computeEndYear(currentPosition2++);
                        layout.updateStartYearViews();
                        break;
                    case "初中":
                        currentPosition = 2;
                        currentPosition2 = currentPosition;
                        // Same check against stage 1, then positions 2 to 4 are chained.
                        if (!layout.isYearAfter(nowYear, layout.educationStages.get(1).learmStartYear, layout.educationStages.get(1).learmYear)) {
                            layout.startYearInputs.get(currentPosition).setText(
                                    layout.educationStages.get(currentPosition).learmStartYear);
                            layout.errorMessage = "初中的开始上学年份不能低于或处于小学上学阶段内";
                            break;
                        }
                        int preNumber3 = currentPosition;
                        layout.educationStages.get(preNumber3++).learmStartYear = nowYear;
                        layout.educationStages.get(preNumber3++).learmStartYear = layout.computeEndYear(currentPosition2++);
                        layout.educationStages.get(preNumber3++).learmStartYear = layout.computeEndYear(currentPosition2++);
                        layout.updateStartYearViews();
                        break;
                    case "高中":
                        currentPosition = 3;
                        currentPosition2 = currentPosition;
                        // Checked against stage 2; only position 4 follows.
                        if (!layout.isYearAfter(nowYear, layout.educationStages.get(2).learmStartYear, layout.educationStages.get(2).learmYear)) {
                            layout.startYearInputs.get(currentPosition).setText(layout.educationStages.get(currentPosition).learmStartYear);
                            layout.errorMessage = "高中的开始上学年份不能低于或处于初中上学阶段内";
                            break;
                        }
                        int preNumber4 = currentPosition;
                        layout.educationStages.get(preNumber4++).learmStartYear = nowYear;
                        layout.educationStages.get(preNumber4++).learmStartYear = layout.computeEndYear(currentPosition2++);
                        layout.updateStartYearViews();
                        break;
                    case "大学":
                        currentPosition = 4;
                        // The last fixed stage: after the check against stage 3, only its own
                        // start year is written.
                        if (!layout.isYearAfter(nowYear, layout.educationStages.get(3).learmStartYear, layout.educationStages.get(3).learmYear)) {
                            layout.startYearInputs.get(currentPosition).setText(layout.educationStages.get(currentPosition).learmStartYear);
                            layout.errorMessage = "大学的开始上学年份不能低于或处于高中上学阶段内";
                            break;
                        }
                        int preNumber5 = currentPosition;

                        layout.educationStages.get(preNumber5++).learmStartYear = nowYear;
                        layout.updateStartYearViews();
                        break;
                }
                // errorMessage can only be set by a refusal in this pass, since it is cleared
                // right after being shown. So hasError tells whether the latest fixed start-year
                // edit was refused.
                if (layout.errorMessage != null) {
                    SnackBarManager.showShort(layout.context, layout.errorMessage);
                    layout.hasError = true;
                    layout.errorMessage = null;
                } else {
                    layout.hasError = false;
                }

                break;
            case 103:// 学制
                // The length goes into the list entry first, so the recompute below uses it.
                layout.educationStages.get(index).learmYear = educationStage.learmYear;
                if (!"0".equals(educationStage.learmFlag)) {// 自定义的不用更新
                    break;
                }
                switch (educationStage.learmPhase) {
                    case "幼儿园":
                        int currentPosition5 = 0;
                        // Stage 0's start is kept, and positions 1 to 4 are recomputed, each from
                        // the one before. Example: stage 0 starts 2015 and its length changes from
                        // 3 to 2, so stage 1 now starts 2017.
                        int preNumber5 = currentPosition5 + 1;
                        layout.educationStages.get(preNumber5++).learmStartYear = layout.computeEndYear(currentPosition5++);
                        layout.educationStages.get(preNumber5++).learmStartYear = layout.computeEndYear(currentPosition5++);
                        layout.educationStages.get(preNumber5++).learmStartYear = layout.computeEndYear(currentPosition5++);
                        layout.educationStages.get(preNumber5++).learmStartYear = layout.computeEndYear(currentPosition5++);
                        break;
                    case "小学":
                        currentPosition5 = 1;
                        int preNumber6 = currentPosition5;

                        int preNumber7 = currentPosition5 + 1;
                        // Positions 2 to 4 are recomputed from positions 1 to 3.
                        layout.educationStages.get(preNumber7++).learmStartYear = layout.computeEndYear(preNumber6++);
                        layout.educationStages.get(preNumber7++).learmStartYear = layout.computeEndYear(preNumber6++);
                        layout.educationStages.get(preNumber7++).learmStartYear = layout.computeEndYear(preNumber6++);
                        break;
                    case "初中":
                        currentPosition5 = 2;
                        int preNumber8 = currentPosition5;

                        int preNumber9 = currentPosition5 + 1;
                        // Positions 3 and 4 are recomputed from positions 2 and 3.
                        layout.educationStages.get(preNumber9++).learmStartYear = layout.computeEndYear(preNumber8++);
                        layout.educationStages.get(preNumber9++).learmStartYear = layout.computeEndYear(preNumber8++);
                        break;
                    case "高中":
                        currentPosition5 = 3;
                        int preNumber10 = currentPosition5;
                        int preNumber11 = currentPosition5 + 1;
                        // Only position 4 follows position 3.
                        layout.educationStages.get(preNumber11++).learmStartYear = layout.computeEndYear(preNumber10++);
                        break;
                    // Nothing follows the last fixed stage.
                    case "大学":
                        break;
                }
                // Runs for every fixed stage, 大学 included, but not for custom ones, which left at
                // the break above.
                layout.updateStartYearViews();
                break;

            case 104:// 每年开支
                // Only copied; the cost does not change any year.
                layout.educationStages.get(index).learmYearExpend = educationStage.learmYearExpend;
                break;
        }
    }
}
