/*
 * Shows one editable row per education stage and keeps the shared list educationStages in step
 * with those rows. setEducationStageList builds the rows keyed by list position, and addStage
 * appends a row under a key that no row or phaseId uses yet. Each row's inputs get focus listeners
 * that write to the stage and post to handler, and StageHandler applies those edits and chains the
 * start years. A delete snapshots the list into stagesBeforeDelete, removes the stage and sends
 * the whole list through saveStages. onSucceed then removes the row named by deletePosition, and
 * onFailed restores the snapshot. phaseViews and startYearInputs share the row keys that
 * deletePosition refers to.
 */
package com.taltatia.jinfu.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.EducationStage;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.JinFuLog;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 教育规划表情界面自定义控件
 */
public class JinFuSchoolStageLayout extends LinearLayout implements NetResultListener {
    /**
     * This is the caller's own list, not a copy; rows, delete listeners and StageHandler all read
     * and change it.
     */
    ArrayList<EducationStage> educationStages;
    //缓存的每一项
    private Map<Integer, View> phaseViews = new HashMap<Integer, View>();
    //缓存开始上学年份EditText
    Map<Integer, EditText> startYearInputs = new HashMap<Integer, EditText>();
    private ArrayList<EditText> editTexts = new ArrayList<EditText>();
    private LayoutInflater inflater;
    Context context;
    /**
     * Set by StageHandler after each fixed-stage start-year edit: true when that edit was refused.
     */
    boolean hasError = false;
    /**
     * Set by StageHandler when a start year is refused and cleared as soon as it is shown, so it
     * is null between messages.
     */
    String errorMessage;
    /**
     * Sent as educationId with every save; set it through setPlanId before any delete.
     */
    private String planId;
    /**
     * It holds a row key, either a position from buildStageViews or a key from nextStageKey, not a
     * list index.
     */
    int deletePosition;//删除的条目的索引
    /**
     * The stages as they were before a delete, put back if its save request fails, so the list
     * still matches the rows shown.
     */
    ArrayList<EducationStage> stagesBeforeDelete;

    /**
     * Created with the layout, so it runs messages on the looper of the thread that built the
     * layout; all row focus listeners post to it.
     */
    Handler handler = new StageHandler(this);

    public JinFuSchoolStageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JinFuSchoolStageLayout(Context context) {
        super(context);
        init(context);

    }

    public JinFuSchoolStageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // 开始年份加学制；无法解析时返回原开始年份
    String computeEndYear(int prePosition) {
        // Example: start "2015" and length "3" give "2018". A length of "3.5" fails to parse, so
        // "2015" comes back unchanged.
        String year = educationStages.get(prePosition).learmStartYear;
        try {
            int startYear = Integer.parseInt(educationStages.get(prePosition).learmStartYear);
            int yearLonger = Integer.parseInt(educationStages.get(prePosition).learmYear);
            year = (startYear + yearLonger) + "";
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return year;
    }

    /**
     * Writes the first five stages' start years into the inputs stored under keys 0 to 4, so it
     * needs those keys and at least five stages. setText fires each input's TextWatcher but not
     * its focus listener, so nothing is posted back.
     */
    final void updateStartYearViews() {
        if (educationStages == null || startYearInputs == null) return;
        for (int i = 0; i < 5; i++) {
            startYearInputs.get(i).setText(educationStages.get(i).learmStartYear);
        }
    }

    private void init(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 删除学业阶段的回调方法
     */
    @Override
    public void onSucceed(String requestType, String msg) {
        // Removes the row stored under deletePosition and its start-year input. The phaseViews
        // entry is kept, so nextStageKey never hands that key out again.
        removeView(phaseViews.get(deletePosition));
        startYearInputs.remove(deletePosition);
        ToastManager.showToastSafely("删除成功");
    }

    /**
     * 接口请求失败回调方法
     */
    @Override
    public void onFailed(String requestType, String msg) {
        // Restores in place rather than swapping the list, so references taken from
        // getEducationStageList see the restored stages. The row was never removed, so the list
        // and the rows agree again.
        educationStages.clear();
        educationStages.addAll(stagesBeforeDelete);
        SnackBarManager.showShort(context, msg);
    }

    public ArrayList<EducationStage> getEducationStageList() {
        // Returns the live list, so edits made in the rows show up in it.
        return educationStages;
    }

    /**
     * 设置每一学业阶段的参数
     *
     * @param educationStages
     */
    public void setEducationStageList(ArrayList<EducationStage> educationStages) {
        // Keeps a reference to the caller's list and adds one row per stage, keyed by position.
        this.educationStages = educationStages;
        buildStageViews();
    }

    void saveStages(String phaseId) {
        // Sends the whole remaining list along with planId; the answer comes back to this layout's
        // onSucceed or onFailed.
        RequestParams params = new RequestParams("jsonStr");
        params.put("data", educationStages);
        params.put("educationId", planId);
        NetRequest.request("SaveALLPFPS_Quick_Phase", params, this, BaseContents.quickPlanServiceUrl);
    }

    final boolean isYearAfter(String nowYear, String preYearStart, String preYearLonger) {
        // True when nowYear is at or after the previous stage's end: with a previous start of 2015
        // and a length of 3, 2018 passes and 2017 does not. Parse errors are not caught here.
        int now = Integer.parseInt(nowYear);
        int compare = Integer.parseInt(preYearStart) + Integer.parseInt(preYearLonger);
        return now >= compare;
    }

    private void buildStageViews() {
        // The loop position doubles as the row key in phaseViews and startYearInputs, and every
        // listener receives it.
        int index = 0;
        for (EducationStage stage : educationStages) {
            View phaseView = inflate(this.context, R.layout.layout_school_stage_item, null);
            phaseViews.put(index, phaseView);    //存放每一条目
            EditText phaseEdit = (EditText) phaseView.findViewById(R.id.et_school_phase);
            editTexts.add(phaseEdit);
            EditText startYearEdit = (EditText) phaseView.findViewById(R.id.et_phase_school_start_year);
            TextView startYearNumber = (TextView) phaseView.findViewById(R.id.et_phase_school_start_year_number);
            // The watchers are added before the setText calls below, so they also see the initial
            // values.
            startYearEdit.addTextChangedListener(new EducationStageTextWatcher(this.context, startYearEdit, startYearNumber, "年"));
            startYearInputs.put(index, startYearEdit);
            editTexts.add(startYearEdit);

            EditText yearLongEdit = (EditText) phaseView.findViewById(R.id.et_school_phase_year_longs);
            TextView yearLongNumber = (TextView) phaseView.findViewById(R.id.et_school_phase_year_longs_number);
            yearLongEdit.addTextChangedListener(new EducationStageTextWatcher(this.context, yearLongEdit, yearLongNumber, "年"));
            editTexts.add(yearLongEdit);

            EditText annualCostEdit = (EditText) phaseView.findViewById(R.id.et_school_phase_annual_cost);
            TextView annualCostNumber = (TextView) phaseView.findViewById(R.id.et_school_phase_annual_cost_number);
            annualCostEdit.addTextChangedListener(new EducationStageTextWatcher(this.context, annualCostEdit, annualCostNumber, "万元"));

            editTexts.add(annualCostEdit);
            final TextView phaseTv = (TextView) phaseView.findViewById(R.id.tv_school_phase);
            final TextView deleteBtn = (TextView) phaseView.findViewById(R.id.btn_school_delete);
            phaseTv.setText(stage.learmPhase);
            phaseEdit.setText(stage.learmPhase);
            // Stages flagged "0" are the fixed ones: their name can't be edited and they have no
            // delete button. Other stages get a name listener and a delete button.
            if ("0".equals(stage.learmFlag)) {
                phaseEdit.setFocusable(false);
                deleteBtn.setVisibility(View.GONE);
            } else {
                phaseEdit.setFocusable(true);
                phaseEdit.setOnFocusChangeListener(new BuildPhaseFocusListener(this, stage, phaseEdit, phaseTv, index));
                deleteBtn.setVisibility(View.VISIBLE);
                deleteBtn.setOnClickListener(new BuildDeleteClickListener(this, stage, index));
            }
            startYearEdit.setText(stage.learmStartYear);
            startYearEdit.setOnFocusChangeListener(new BuildStartYearFocusListener(this, stage, startYearEdit, index));
            yearLongEdit.setText(stage.learmYear);
            yearLongEdit.setOnFocusChangeListener(new BuildYearFocusListener(this, stage, yearLongEdit, index));
            annualCostEdit.setText(stage.learmYearExpend);
            annualCostEdit.setOnFocusChangeListener(new BuildExpendFocusListener(this, stage, annualCostEdit, index));

            // Inserting at index keeps the child order the same as the list order.
            addView(phaseView, index);
            index++;
            JinFuLog.logInfo("JinFuSchoolStage", stage.learmPhase);
        }
    }

    /**
     * 添加学业阶段
     */
    public void addStage(EducationStage educationStage) {
        // The new stage goes last, so index is its list position; key is a row key not yet used by
        // any row or phaseId.
        educationStages.add(educationStage);
        int index = educationStages.size() - 1;
        int key = nextStageKey(index);
        // The stage's phaseId becomes its key, so the delete listener can find it in the list by
        // that id.
        educationStage.phaseId = key + "";
        educationStages.get(educationStages.size() - 1).phaseId = key + "";
        View phaseView = inflate(this.context, R.layout.layout_school_stage_item, null);
        phaseViews.put(key, phaseView);
        EditText phaseEdit = (EditText) phaseView.findViewById(R.id.et_school_phase);
        editTexts.add(phaseEdit);
        EditText startYearEdit = (EditText) phaseView.findViewById(R.id.et_phase_school_start_year);
        TextView startYearNumber = (TextView) phaseView.findViewById(R.id.et_phase_school_start_year_number);
        startYearEdit.addTextChangedListener(new EducationStageTextWatcher(this.context, startYearEdit, startYearNumber, "年"));
        startYearInputs.put(key, startYearEdit);
        editTexts.add(startYearEdit);
        EditText yearLongEdit = (EditText) phaseView.findViewById(R.id.et_school_phase_year_longs);
        TextView yearLongNumber = (TextView) phaseView.findViewById(R.id.et_school_phase_year_longs_number);
        yearLongEdit.addTextChangedListener(new EducationStageTextWatcher(this.context, yearLongEdit, yearLongNumber, "年"));
        editTexts.add(yearLongEdit);
        EditText annualCostEdit = (EditText) phaseView.findViewById(R.id.et_school_phase_annual_cost);
        TextView annualCostNumber = (TextView) phaseView.findViewById(R.id.et_school_phase_annual_cost_number);
        annualCostEdit.addTextChangedListener(new EducationStageTextWatcher(this.context, annualCostEdit, annualCostNumber, "万元"));

        editTexts.add(annualCostEdit);
        final TextView phaseTv = (TextView) phaseView.findViewById(R.id.tv_school_phase);
        final TextView deleteBtn = (TextView) phaseView.findViewById(R.id.btn_school_delete);
        phaseTv.setText(educationStage.learmPhase);
        phaseEdit.setText(educationStage.learmPhase);
        if ("0".equals(educationStage.learmFlag)) {
            phaseEdit.setFocusable(false);
            deleteBtn.setVisibility(View.GONE);
        } else {
            phaseEdit.setFocusable(true);
            // The field listeners get the list position, but the delete listener gets the key,
            // since deletePosition must name the row's map entries.
            phaseEdit.setOnFocusChangeListener(new AddPhaseFocusListener(this, educationStage, phaseEdit, phaseTv, index));
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(new AddDeleteClickListener(this, educationStage, key));
        }
        startYearEdit.setText(educationStage.learmStartYear);
        startYearEdit.setOnFocusChangeListener(new AddStartYearFocusListener(this, educationStage, startYearEdit, index));
        yearLongEdit.setText(educationStage.learmYear);
        yearLongEdit.setOnFocusChangeListener(new AddYearFocusListener(this, educationStage, yearLongEdit, index));
        annualCostEdit.setText(educationStage.learmYearExpend);
        annualCostEdit.setOnFocusChangeListener(new AddExpendFocusListener(this, educationStage, annualCostEdit, index));

        // Placed at the list position, after the rows still present.
        addView(phaseView, index);
    }


    private int nextStageKey(int start) {
        // Counts up from start until a number is neither a row key nor any stage's phaseId.
        // Example: six rows keyed 0 to 5, the row keyed 5 deleted, five stages left. Adding starts
        // at 5, finds 5 still in phaseViews and returns 6.
        int key = start;
        boolean used;
        do {
            used = phaseViews.containsKey(key);
            for (EducationStage stage : educationStages) {
                if ((key + "").equals(stage.phaseId)) used = true;
            }
            if (used) key++;
        } while (used);
        return key;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }
}
