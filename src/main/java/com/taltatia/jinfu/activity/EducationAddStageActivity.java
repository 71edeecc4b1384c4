/*
 * Collects one new school stage (name, start year, years of schooling, yearly cost) for an
 * existing plan and saves it together with the plan's other stages. onCreate reads the plan id,
 * the current stage list and the student age from the intent, then initViews wires the title bar,
 * the row clicks and the input watchers. Pressing save runs validateInput, which first calls
 * isFormEmpty and then range-checks the numbers, leaving the reason for any failure in
 * errorMessage. On success saveStage appends the stage to the list and posts the whole list to the
 * quick-plan service, and onSucceed hands the new stage back to the caller and closes.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.EducationStage;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.mbean.BeanEducationAddStageLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.widget.JinFuTextWatcher;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * /   作用：   新增教育阶段
 * / 功能：   用户可以在页面输入要新增的教育阶段的基本信息
 */
public class EducationAddStageActivity extends BaseActivity implements View.OnClickListener, NetResultListener {

    private BeanEducationAddStageLayout layout;
    private String planId;
    /**
     * Stages passed in by the caller. The new stage is appended here and the whole list is sent in
     * one request.
     */
    private ArrayList<EducationStage> stageList;
    private EducationStage currentStage;
    /**
     * Student age as text, used by validateInput to cap the start year.
     */
    private String studentAge;

    /**
     * 获取当前年份
     */
    private int currentYear;
    /**
     * 错误消息
     */
    private String errorMessage;

    /**
     * 验证输入的内容是否合理和完全
     *
     * @return 如果验证完全，则返回一个true
     */
    private boolean validateInput() {
        //如果表单没有空的地方
        if (!isFormEmpty()) {
            // Every parse below can throw, and every such failure is reported with the one generic
            // message set in the catch.
            try {
                String startYear = layout.inputTwo.getText().toString().trim();
                // Valid start years run from this year to the year the student turns 60. With
                // current year N and studentAge 10 the range is N to N+50. Start year is checked
                // before years of schooling and cost, and only the first failure is reported.
                int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                //新增上学阶段的开始年份应该大于等于当前年份
                if (Integer.parseInt(startYear) < nowYear) {
                    errorMessage = "开始上学年份：输入值必须大于等于当前年份";
                } else if (Integer.parseInt(startYear) > ((nowYear + 60) - Integer.parseInt(studentAge))) {//允许的年份区间是0-60岁
                    errorMessage = "开始上学年份：请输入" + nowYear + "~" + ((nowYear + 60) - Integer.parseInt(studentAge)) + "之间的年份";
                } else if (Integer.parseInt(layout.inputThree.getText().toString().trim()) <= 0 ||
                        Integer.parseInt(layout.inputThree.getText().toString().trim()) > 15) {
                    // Years of schooling must be an integer from 1 to 15; yearly cost only needs
                    // to be a number above 0.
                    errorMessage = "上学年限：请输入1~15之间的值";
                } else if (Float.parseFloat(layout.inputFour.getText().toString().trim()) <= 0) {
                    errorMessage = "上学年花费：请输入>0的值";
                } else {
                    return true;
                }
            } catch (NumberFormatException e) {
                errorMessage = "您输入的有非法字符，请修改！";
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 验证这个表单是否为空的
     *
     * @return 如果验证这个表单是空的，返回一个true
     */
    private boolean isFormEmpty() {
        // Fields are checked top to bottom and only the first empty one is reported; input made
        // only of spaces counts as empty.
        if (TextUtils.isEmpty(layout.inputOne.getText().toString().trim())) {
            errorMessage = "上学阶段不能为空，请填写！";
        } else if (TextUtils.isEmpty(layout.inputTwo.getText().toString().trim())) {
            errorMessage = "开始上学年份不能为空，请填写！";
        } else if (TextUtils.isEmpty(layout.inputThree.getText().toString().trim())) {
            errorMessage = "上学年限不能为空，请填写！";
        } else if (TextUtils.isEmpty(layout.inputFour.getText().toString().trim())) {
            errorMessage = "上学花费不能为空，请填写！";
        } else {
            return false;
        }
        return true;

    }

    public void initViews() {

        // The view holder is built first because the title bar setup and every listener below use
        // its fields.
        layout = new BeanEducationAddStageLayout(this);
        initTitleBar();
        layout.titleBar.setLeftIcon(R.mipmap.close).setMiddleText("新增上学阶段").setRightText("保存");
        layout.titleBar.setOnClickListener(this); // the bar shown is the mbean's title_bar; initTitleBar wired "title"
        layout.layoutOne.setOnClickListener(this);
        layout.layoutTwo.setOnClickListener(this);

        // The two year fields use watchers with formatting switched off; only the cost watcher is
        // created with its flag set to true.
        JinFuTextWatcher mTwoWatcher = new JinFuTextWatcher(this, layout.inputTwo, layout.labelThree, "年", false);
        mTwoWatcher.setFormatEnabled(false);
        layout.inputTwo.addTextChangedListener(mTwoWatcher);
        // Pre-fills the start year with currentYear, so onCreate must set currentYear before it
        // calls initViews.
        layout.inputTwo.setText("" + currentYear);

        layout.layoutThree.setOnClickListener(this);
        JinFuTextWatcher mThreeWatcher = new JinFuTextWatcher(this, layout.inputThree, layout.labelFive, "年", false);
        mThreeWatcher.setFormatEnabled(false);
        layout.inputThree.addTextChangedListener(mThreeWatcher);

        layout.layoutFour.setOnClickListener(this);
        layout.inputFour.addTextChangedListener(new JinFuTextWatcher(this, layout.inputFour, layout.labelSeven, "万元", true));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_education_stage);
        Intent intent = getIntent();
        if (intent != null) {
            planId = intent.getStringExtra("EDUCATION_STAGE_PLANID");
            // These keys must match the extras EducationEditSchoolStageActivity puts when it
            // starts this screen.
            stageList = intent.getParcelableArrayListExtra("EDUCATION_STAGE_LIST");
            studentAge = intent.getStringExtra("student_age");
        }
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        initViews();

    }


    @Override
    public void onSucceed(String respCode, String respMessage) {
        ToastManager.showToastSafely("新增成功");
        Intent intent = new Intent();
        // Returns the stage that was just saved so the list screen can add it to its display.
        intent.putExtra("EDUCATION_STAGE_BEAN", currentStage);
        // RESULT_CANCELED with the stage in the intent; the caller adds the stage when the returned
        // data is not null.
        setResult(RESULT_CANCELED, intent);
        this.finish();
    }

    /**
     * 保存用户添加的阶段
     */
    public void saveStage() {

        // If an earlier save attempt already appended a stage, that object is removed first, so a
        // retry after a failed request does not send it twice.
        if (currentStage != null && stageList != null) {
            stageList.remove(currentStage);
        }
        currentStage = new EducationStage();
        // New stages are sent with phaseId "0" and learmFlag "1"; the other fields are the trimmed
        // input text that validateInput has already checked.
        currentStage.phaseId = "0";
        currentStage.learmFlag = "1";
        currentStage.learmPhase = layout.inputOne.getText().toString().trim();
        currentStage.learmStartYear = layout.inputTwo.getText().toString().trim();
        currentStage.learmYear = layout.inputThree.getText().toString().trim();
        currentStage.learmYearExpend = layout.inputFour.getText().toString().trim();

        stageList.add(currentStage);


        // The whole list, old stages plus the new one, is sent under "data" together with the plan
        // id; the reply comes back through onSucceed or onFailed.
        RequestParams params = new RequestParams("jsonStr");
        params.put("data", stageList);
        params.put("educationId", planId);
        NetRequest.request("SaveALLPFPS_Quick_Phase", params, this, BaseContents.quickPlanServiceUrl);


    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        // On failure the screen stays open with the input kept, so the user can correct it and
        // save again.
        SnackBarManager.showShort(this, errorMessage);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_bar_left_img:
            case R.id.title_bar_left_layout:
                this.finish();
                break;

            case R.id.title_bar_right_tv:
            case R.id.title_bar_right_layout:
                if (validateInput()) {
                    layout.inputOne.requestFocus();
                    saveStage();
                } else {
                    // errorMessage holds the reason set by the first failing check in isFormEmpty
                    // or validateInput.
                    SnackBarManager.showShort(this, errorMessage);

                }
                break;

            // Tapping anywhere on a row opens the keyboard for that row's input.
            case R.id.layout_one:
                showSoftInput(this, layout.inputOne);
                break;

            case R.id.layout_two:
                showSoftInput(this, layout.inputTwo);
                break;

            case R.id.layout_three:
                showSoftInput(this, layout.inputThree);
                break;

            case R.id.layout_four:
                showSoftInput(this, layout.inputFour);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
