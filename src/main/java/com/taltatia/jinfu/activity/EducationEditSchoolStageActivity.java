/*
 * Lists a plan's school stages for viewing and editing, and saves the edited list. onCreate reads
 * the stage list, plan id and student age from the intent and hands the list and plan id to the
 * JinFuSchoolStageLayout in initViews. New stages come from starting EducationAddStageActivity and
 * appending whatever stage it returns in onActivityResult. Saving reads the list back from the
 * layout and posts it to the quick-plan service. On success it sends a SAVE_EDUCATION_STAGES
 * broadcast and closes.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.EducationStage;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.widget.JinFuSchoolStageLayout;

import java.util.ArrayList;

/**
 * /   作用：   教育规划中的上学阶段的编辑列表
 * / 功能：   查看用户之前保存的上学阶段信息或让用户编辑信息
 */
public class EducationEditSchoolStageActivity extends BaseActivity implements View.OnClickListener, NetResultListener {

    private JinFuSchoolStageLayout stageLayout;
    /**
     * Stays null when the intent carries no list. After a save it is replaced by the layout's
     * current list.
     */
    private ArrayList<EducationStage> stageList;
    private TextView addStageButton;
    private EditText inputView;
    private String planId;
    private String studentAge;


    public void initViews() {
        initTitleBar();
        titleBar.setMiddleText("上学阶段列表").setLeftIcon(R.mipmap.close).setRightText("保存");

        addStageButton = (TextView) findViewById(R.id.add_new_stage);
        addStageButton.setOnClickListener(this);

        stageLayout = (JinFuSchoolStageLayout) findViewById(R.id.stages_layout);
        stageLayout.setEducationStageList(stageList);
        // The plan id is passed to the layout only when the intent supplied one.
        if (planId != null) {
            stageLayout.setPlanId(planId);
        }

        // Focus target that the title bar buttons move focus to before the keyboard is hidden.
        inputView = (EditText) findViewById(R.id.input);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_education_school_stage);
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<EducationStage> list = intent.getParcelableArrayListExtra("SCHOOL_STAGE_LIST");
            planId = intent.getStringExtra("EDUCATION_STAGE_PLANID");
            studentAge = intent.getStringExtra("student_age");
            if (list != null) {
                stageList = list;
            }

        }
        initViews();

    }

    @Override
    public void onSucceed(String respCode, String respMessage) {
        ToastManager.showToastSafely("保存成功");
        Intent intent = new Intent();
        intent.setAction("SAVE_EDUCATION_STAGES");
        // Other screens can register for this action to learn that the stages were saved.
        sendBroadcast(intent);
        this.finish();
    }

    /**
     * 保存用户编辑后的阶段
     */
    public void saveStages() {

        // Edits live in the layout, so its list is read back before sending.
        stageList = stageLayout.getEducationStageList();
        RequestParams params = new RequestParams("jsonStr");
        params.put("data", stageList);
        params.put("educationId", planId);
        NetRequest.request("SaveALLPFPS_Quick_Phase", params, this, BaseContents.quickPlanServiceUrl);

    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        SnackBarManager.showShort(this, errorMessage);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent is treated as a new stage, whatever the result code;
        // EducationAddStageActivity returns RESULT_CANCELED with the stage attached.
        if(data != null){
            EducationStage educationStage = data.getParcelableExtra("EDUCATION_STAGE_BEAN");

            stageLayout.addStage(educationStage);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_bar_left_img:
            case R.id.title_bar_left_layout:
                //先将焦点丢失
                inputView.requestFocus();

                // 关闭软键盘
                hideSoftInput(EducationEditSchoolStageActivity.this, inputView);
                this.finish();
                break;

            case R.id.add_new_stage:
                Intent intent = new Intent(this, EducationAddStageActivity.class);
                // These extra keys must match what EducationAddStageActivity reads in onCreate;
                // the request code 0 is not checked in onActivityResult.
                intent.putExtra("EDUCATION_STAGE_PLANID", planId);
                intent.putExtra("EDUCATION_STAGE_LIST", stageList);
                intent.putExtra("student_age", studentAge);
                startActivityForResult(intent,0);
                break;

            case R.id.title_bar_right_tv:
            case R.id.title_bar_right_layout:
                //先将焦点丢失
                inputView.requestFocus();

                // 关闭软键盘
                hideSoftInput(EducationEditSchoolStageActivity.this, inputView);
                saveStages();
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
