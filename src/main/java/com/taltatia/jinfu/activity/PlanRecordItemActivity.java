/*
 * Shows one saved plan record inside a PlanResultFragment. The record comes from the intent extra
 * "PlanRecordItem" and supplies the title. The fragment gets the record's plan and report URLs,
 * and through onReportReady it has the activity switch the title to the report and show a share
 * icon, which the title bar's right side then triggers.
 */
package com.taltatia.jinfu.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.PlanRecordBean;
import com.taltatia.jinfu.fragment.PlanResultFragment;
import com.taltatia.jinfu.widget.TitleBar;

public class PlanRecordItemActivity extends BaseActivity implements View.OnClickListener,PlanResultFragment.OnPlanResultFragmentListener{

    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.fl_fragment_content)
    FrameLayout flFragmentContent;
    private PlanResultFragment planResultFragment;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private PlanRecordBean.DataEntity.RecordListEntity record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_record_item);
        ButterKnife.bind(this);
        // The fragment is added only on a fresh start. After recreation the system restores the
        // fragment itself, so only the fields and the title are set up again.
        fragmentManager = getFragmentManager();
        if (savedInstanceState == null) {
            initPlanResult();
        } else {
            // Fields do not survive recreation, so the record is read from the intent again.
            record = (PlanRecordBean.DataEntity.RecordListEntity) getIntent().getSerializableExtra("PlanRecordItem");
            titleBar.setOnClickListener(this);
            titleBar.setMiddleText(record.planTypeName).setLeftIcon(R.drawable.ic_back);
            planResultFragment = (PlanResultFragment) fragmentManager.findFragmentById(R.id.fl_fragment_content);
            currentFragment = planResultFragment;
        }
    }

    private void initPlanResult() {
        Intent intent=getIntent();
        record= (PlanRecordBean.DataEntity.RecordListEntity) intent.getSerializableExtra("PlanRecordItem");
        titleBar= (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnClickListener(this);
        titleBar.setMiddleText(record.planTypeName).setLeftIcon(R.drawable.ic_back);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On this path planResultFragment is always null, since initPlanResult runs only on a
        // fresh start, so a new fragment is built from the record's plan and report URLs.
        if (planResultFragment == null) {
            planResultFragment = PlanResultFragment.newInstance(record.planUrl,record.reportUrl);
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(R.id.fl_fragment_content, planResultFragment);
        currentFragment = planResultFragment;
        transaction.commit();

    }

    @Override
    public void onReportReady(String reportUrl) {
        // Appends "报告" to the plan type name and adds the share icon that the right-side click
        // uses.
        titleBar.setMiddleText(record.planTypeName+"报告").setRightIcon(R.drawable.ic_report_share);
    }

    @Override
    public void onClick(View v) {
        int viewId=v.getId();
        switch (viewId){
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.title_bar_right_layout:
                // Sharing is delegated to the fragment that shows the report.
                planResultFragment.shareReport();
                break;

        }
    }
}
