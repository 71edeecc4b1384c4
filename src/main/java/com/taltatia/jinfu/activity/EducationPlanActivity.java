/*
 * Hosts the education plan flow as four fragments that share one container; screens are switched
 * by hiding the visible fragment and showing the next. currentFragment names the visible fragment,
 * and updateTitle derives the title from its type. The fragments call back through the listener
 * interfaces this class implements: adding or editing an experience, choosing risk inputs and
 * saving the plan each swap fragments and pass data onward. Back, from the title bar or the key,
 * goes through handleBack. The fragment references and reportGenerated are saved in
 * onSaveInstanceState and looked up again in onCreate.
 */
package com.taltatia.jinfu.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ClientInformation;
import com.taltatia.jinfu.fragment.AddEduExperienceFragment;
import com.taltatia.jinfu.fragment.EducationPlanFragment;
import com.taltatia.jinfu.fragment.PlanResultFragment;
import com.taltatia.jinfu.fragment.PlanningInvistRiskFragment;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * /
 * 作用：教育规划
 * 功能：教育规划
 */
public class EducationPlanActivity extends BaseActivity implements View.OnClickListener, AddEduExperienceFragment.OnAddEduExperienceListener, EducationPlanFragment.OnEducationPlanFragmentListener, PlanResultFragment.OnPlanResultFragmentListener, PlanningInvistRiskFragment.TvCommitOnclickListener {

    private android.app.FragmentManager fragmentManager;
    /**
     * The fragment shown in the container; every show method updates it, and updateTitle and
     * handleBack branch on its type.
     */
    private Fragment currentFragment;
    private EducationPlanFragment planFragment;
    private AddEduExperienceFragment addExperienceFragment;
    private PlanningInvistRiskFragment riskFragment;
    private PlanResultFragment resultFragment;

    private ClientInformation clientInfo;
    /**
     * Set once a report has been generated; it changes what back does on the result page and
     * brings back the share icon after recreation.
     */
    private boolean reportGenerated;
    private String reportId;

    /**
     * Removes a fragment in its own committed transaction; used to drop an old result page before
     * a new one is created.
     */
    private void removeFragment(Fragment fragment) {
        android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    /**
     * Hides each fragment that exists in one transaction; used after restoring state so that only
     * currentFragment ends up visible.
     */
    private void hideFragments() {
        android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (planFragment != null) {
            transaction.hide(planFragment);
        }
        if (addExperienceFragment != null) {
            transaction.hide(addExperienceFragment);
        }
        if (riskFragment != null) {
            transaction.hide(riskFragment);
        }
        if (resultFragment != null) {
            transaction.hide(resultFragment);
        }
        transaction.commit();
    }

    TwoButtonDialog exitDialog;

    /**
     * 初始化导航头，改变页面标题和图标
     */
    private void setupTitleBar() {
        initTitleBar();
        titleBar.setLeftIcon(R.mipmap.close).setMiddleText("教育规划");
    }

    /**
     * 显示添加教育经历的界面
     */
    private void showAddExperience() {
        // The add fragment is created once and reused; on reuse initViews is called to reset it
        // for a new entry.
        if (addExperienceFragment == null) {
            addExperienceFragment = AddEduExperienceFragment.newAddInstance();
        } else {
            addExperienceFragment.initViews();
        }
        showFragmentWithAnim(addExperienceFragment, true);
    }

    /**
     * 设置返回键的行为
     */
    public void handleBack() {
        // Each fragment type maps to one back action. The plan page asks before leaving, and the
        // experience and risk pages slide back to the plan page. The result page asks before
        // leaving only once a report exists; otherwise it returns to the plan page without
        // animation.
        if (currentFragment instanceof EducationPlanFragment) {
            showExitDialog();
        } else if (currentFragment instanceof AddEduExperienceFragment) {
            showFragmentWithAnim(planFragment, true);
            updateTitle();
        } else if (currentFragment instanceof PlanResultFragment) {
            if (reportGenerated) {
                showExitDialog();
            } else {
                showFragment(planFragment);
            }
        } else if (currentFragment instanceof PlanningInvistRiskFragment) {
            showFragmentWithAnim(planFragment, true);
        }
    }


    /**
     * 编辑教育经历的回调函数
     */
    @Override
    public void updateExperience(int eduLevel, String schoolName, String eduMajor, String graduationYear, String eduDegree) {
        //直接跳转到编辑教育经历界面
        if (addExperienceFragment == null) {
            // The first edit creates the fragment in edit mode; later edits rebind the existing
            // one with the level and fields passed in.
            addExperienceFragment = AddEduExperienceFragment.newEditInstance(eduLevel, schoolName, eduMajor, graduationYear, eduDegree);
        } else {
            addExperienceFragment.setEduLevel(eduLevel);
            addExperienceFragment.bindEduExperience(eduLevel, schoolName, eduMajor, graduationYear, eduDegree);
        }
        showFragmentWithAnim(addExperienceFragment, true);
    }

    /**
     * 显示fragment
     *
     * @param fragment
     */
    public void showFragment(Fragment fragment) {
        android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // A fragment is added to the container only the first time; after that it is only shown or
        // hidden, so its views stay in place between visits.
        if (!fragment.isAdded()) {
            transaction.add(R.id.content_container, fragment);
        }
        transaction.show(fragment);
        transaction.commit();
        currentFragment = fragment;
        updateTitle();//更新导航头的标题栏
    }


    /**
     * 显示fragment,并设置动画效果
     *
     * @param fragment
     */
    public void showFragmentWithAnim(Fragment fragment, boolean hasAnim) {
        android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (hasAnim) {
            // Animations are set first so that they apply to the hide, add and show operations
            // that follow in this transaction.
            transaction.setCustomAnimations(R.anim.side_in_right, R.anim.side_out_right);
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(R.id.content_container, fragment);
        }
        transaction.show(fragment);
        transaction.commit();

        currentFragment = fragment;
        //更新导航头的标题栏
        updateTitle();
    }

    /**
     * 生成报告回调
     * 保存报告ID，并在导航头显示分享按钮
     */
    @Override
    public void onReportReady(String reportId) {
        // reportId is kept in memory only, while reportGenerated is also written to the saved
        // state.
        this.reportId = reportId;
        reportGenerated = true;
        titleBar.setRightIcon(R.mipmap.share);
        MobclickAgent.onEvent(this, "click_new_education_plan_get_report");
    }

    /**
     * "设定参数"-->选择风险偏好和收益率
     * 回调函数
     */
    @Override
    public void setPlanInputs(String rate, String risk) {
        planFragment.setRiskPreference(rate);
        planFragment.setReturnRate(risk);
        showFragmentWithAnim(planFragment, true);

    }

    /**
     * 把计算报告所需要的相关参数传递给结果页面的Fragment
     * 完成相关相关Fragment的切换
     */
    @Override
    public void onPlanSaved(String jsonData, String userId, boolean regenerate) {
        // With regenerate, the old result page is removed and replaced by one built from the new
        // data. Otherwise an existing result page is shown as it is and the new jsonData is not
        // used.
        if (regenerate) {
            if (resultFragment != null) {
                removeFragment(resultFragment);
            }
            resultFragment = PlanResultFragment.newInstance(jsonData, userId);
        } else {
            if (resultFragment == null) {
                resultFragment = PlanResultFragment.newInstance(jsonData, userId);
            }
        }
        showFragment(resultFragment);
        MobclickAgent.onEvent(this, "click_new_education_plan_view_resultse");

    }


    /**
     * 增加新的教育经历
     * 点击教育规划---->教育规划Fragment点击新增教育经历，进入这个方法
     * 显示添加新的教育经历的Fragment
     */
    @Override
    public void requestPeriodByAge() {
        showAddExperience();

    }

    /**
     * 编辑教育经历完成的回调函数
     * 返回教育规划，并把修改后的经历交给教育规划的fragment
     */
    @Override
    public void onEduExperienceUpdated(int eduLevel, String schoolName, String eduMajor, String graduationYear, String eduDegree) {
        showFragmentWithAnim(planFragment, true);
        planFragment.updateExperience(eduLevel, schoolName, eduMajor, graduationYear, eduDegree);
    }

    /**
     * 新增教育经历的回调函数
     * 主要与教育规划的fragment相结合，把新的经历保存成功的信息返回给教育规划
     *
     * @param schoolLevel
     * @param schoolName
     * @param graduationYear
     * @param schoolMajor
     */
    @Override
    public void onEduExperienceAdded(String schoolLevel, String schoolName, String graduationYear, String schoolMajor) {
        showFragmentWithAnim(planFragment, true);
        planFragment.addExperience(schoolLevel, schoolName, graduationYear, schoolMajor);

    }

    /**
     * 点击教育规划的"风险偏好测评"的回调方法
     *
     * @param url 暂时没有用到
     */
    @Override
    public void setRiskPreference(String url) {
        // The risk fragment is created once with fixed arguments and reused afterwards; the url
        // parameter is not read.
        if (riskFragment == null) {
            riskFragment = PlanningInvistRiskFragment.newInstance("教育", "40", "6");
        }
        showFragmentWithAnim(riskFragment, true);

    }

    public void showExitDialog() {
        try {
            // The dialog and its two listeners are built once and reused on later back presses.
            if (exitDialog == null) {
                exitDialog = TwoButtonDialog.getInstance(EducationPlanActivity.this).setMessage("您确定要放弃当前的规划，返回上一页吗？");
                exitDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancel() {
                        exitDialog.dismiss();

                    }
                });
                exitDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                    @Override
                    public void onSave() {
                        EducationPlanActivity.this.finish();
                        exitDialog.dismiss();
                    }
                });
            }
            exitDialog.show();
        } catch (Exception e) {
            // If building or showing the dialog throws, the activity closes instead of leaving the
            // user with no prompt.
            EducationPlanActivity.this.finish();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_img:
            case R.id.title_bar_left_layout:
                handleBack();
                break;

            case R.id.title_bar_right_tv:
            case R.id.title_bar_right_layout:
                // Sharing is delegated to the result fragment; the share icon is put on the title
                // bar in onReportReady and when a saved reportGenerated is restored.
                resultFragment.shareReport();
                MobclickAgent.onEvent(this, "click_new_education_plan_share_report");
                break;

            default:
                break;
        }
    }

    /**
     * 更新导航头的标题栏
     */
    public void updateTitle() {
        // The plan and result pages both fall through to the default title.
        if (currentFragment instanceof PlanningInvistRiskFragment) {
            titleBar.setMiddleText("家庭风险投资偏好");
        } else if (currentFragment instanceof AddEduExperienceFragment) {
            titleBar.setMiddleText("教育经历添加");
        } else {
            titleBar.setMiddleText("教育规划");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_plan);
        // Client data from the caller is used only on a fresh start, to build the plan fragment.
        clientInfo = (ClientInformation) getIntent().getSerializableExtra("clientData");
        setupTitleBar();
        fragmentManager = getFragmentManager();
        // A fresh start shows the plan page. On recreation the fragments stored in
        // onSaveInstanceState are looked up again, all are hidden, and the previously current one
        // is shown.
        if (savedInstanceState == null) {
            planFragment = EducationPlanFragment.newInstance(clientInfo);
            showFragment(planFragment);
        } else {
            currentFragment = fragmentManager.getFragment(savedInstanceState, "currentFragment");
            planFragment = (EducationPlanFragment) fragmentManager.getFragment(savedInstanceState, "eduPlanFragment");
            addExperienceFragment = (AddEduExperienceFragment) fragmentManager.getFragment(savedInstanceState, "addEduExperienceFragment");
            riskFragment = (PlanningInvistRiskFragment) fragmentManager.getFragment(savedInstanceState, "planningInvistRiskFragment");
            resultFragment = (PlanResultFragment) fragmentManager.getFragment(savedInstanceState, "planResultFragment");
            hideFragments();
            showFragment(currentFragment);
            reportGenerated = savedInstanceState.getBoolean("reportGenerated");
            if (reportGenerated) {
                // The share icon is set again because the title bar is rebuilt with the recreated
                // activity.
                titleBar.setRightIcon(R.mipmap.share);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to handleBack; every key event returns false here and the superclass handler
        // is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current and plan fragments are always stored, the others only if they were created,
        // so the matching lookups in onCreate return null for fragments never built.
        fragmentManager.putFragment(outState, "currentFragment", currentFragment);
        fragmentManager.putFragment(outState, "eduPlanFragment", planFragment);
        outState.putBoolean("reportGenerated", reportGenerated);
        if (addExperienceFragment != null) {
            fragmentManager.putFragment(outState, "addEduExperienceFragment", addExperienceFragment);
        }
        if (riskFragment != null) {
            fragmentManager.putFragment(outState, "planningInvistRiskFragment", riskFragment);
        }
        if (resultFragment != null) {
            fragmentManager.putFragment(outState, "planResultFragment", resultFragment);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


}
