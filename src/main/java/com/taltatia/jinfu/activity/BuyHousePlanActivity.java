/*
 * Runs a three-step house-purchase planning flow inside one container: an input form fragment, a
 * risk-preference fragment and a result fragment, swapped by hide/show transactions rather than
 * replaced. currentFragment records the visible step. The back key and the title bar's left button
 * use it to step back, finish the activity or ask for confirmation through a lazily built exit
 * dialog. Fragment callbacks (onSelect, setPlanInputs, openPlanPage, onReportReady) move the flow
 * forward and retitle the bar. The fragment references, the visible fragment and reportReady are
 * written to the saved-state bundle and read back in onCreate, so a recreated activity resumes at
 * the same step.
 */
package com.taltatia.jinfu.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.fragment.BuyHousePlanFragment;
import com.taltatia.jinfu.fragment.BuyHousePlanFragment.OnBuyHouseFragmentListener;
import com.taltatia.jinfu.fragment.BuyHousePlanFragment.SelectOnclickListener;
import com.taltatia.jinfu.fragment.PlanResultFragment;
import com.taltatia.jinfu.fragment.PlanResultFragment.OnPlanResultFragmentListener;
import com.taltatia.jinfu.fragment.PlanningInvistRiskFragment;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

public class BuyHousePlanActivity extends BaseActivity implements OnClickListener, OnBuyHouseFragmentListener, SelectOnclickListener, OnPlanResultFragmentListener, PlanningInvistRiskFragment.TvCommitOnclickListener {
    @Bind(R.id.titlebar)
    TitleBar titleBar;
    /**
     * Assigned in onCreate before any transaction helper runs; every show, hide and remove helper
     * depends on it.
     */
    private FragmentManager fragmentManager;
    @Bind(R.id.fl_fragment_content)
    FrameLayout flFragmentContent;

    /**
     * Becomes true once the result fragment reports a finished report. From then on, backing out
     * of the result page finishes the activity instead of returning to the form. It survives
     * recreation through the saved bundle.
     */
    private boolean reportReady;

    private BuyHousePlanFragment buyHousePlanFragment;
    private PlanningInvistRiskFragment invistRiskFragment;
    private PlanResultFragment planResultFragment;

    /**
     * The fragment shown last. The show helpers hide it before showing the next one, and back
     * navigation compares it to the three fields by identity.
     */
    private Fragment currentFragment;

    /**
     * Built on first use in showExitDialog and reused afterwards.
     */
    TwoButtonDialog exitDialog;


    /**
     * Commits its own transaction. openPlanPage uses it to drop a stale result fragment before
     * creating a replacement.
     */
    private void removeFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment).commit();
    }

    /**
     * 隐藏Fragment
     *
     */
    private void hideAllFragments() {
        // A single transaction hides every fragment that exists. After a restore this leaves only
        // the one passed to the following showFragment visible.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (buyHousePlanFragment != null) {
            transaction.hide(buyHousePlanFragment);
        }
        if (invistRiskFragment != null) {
            transaction.hide(invistRiskFragment);
        }
        if (planResultFragment != null) {
            transaction.hide(planResultFragment);
        }

        transaction.commit();
    }

    private void setupTitleBar() {
        titleBar = (TitleBar) this.findViewById(R.id.titlebar);
        // onClick dispatches on view id for the title bar's left and right items.
        titleBar.setOnClickListener(this);
        titleBar.setMiddleText("购房规划").setLeftIcon(R.mipmap.icon_close2);
    }

    /**
     * The risk fragment is created with fixed arguments on the first call only, so later visits
     * reuse the same instance and its state.
     */
    @Override
    public void onSelect() {
        if (invistRiskFragment == null) {
            invistRiskFragment = PlanningInvistRiskFragment.newInstance("购房", "45", "7.2");
            invistRiskFragment.setListener(BuyHousePlanActivity.this);
        }
        titleBar.setMiddleText("家庭投资风险偏好");
        showFragmentAnimated(invistRiskFragment, true);
    }

    /**
     * Sets the title by matching the fragment's identity, adds it to the container only on its
     * first appearance, hides the previous one and shows this one. Example: going from the risk
     * page back to the form, the form is already added, so the transaction only hides the risk
     * fragment and shows the form.
     */
    public void showFragment(Fragment fragment) {
        if (fragment == buyHousePlanFragment) {
            titleBar.setMiddleText("购房规划");
        } else if (fragment == invistRiskFragment) {
            titleBar.setMiddleText("家庭投资风险偏好");
        } else if (fragment == planResultFragment) {
            titleBar.setMiddleText("购房规划结果");
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if(fragment == null){
            // 根据类型重新创建Fragment实例
            try {
                fragment = (Fragment) fragment.getClass().newInstance();
                transaction.add(R.id.fl_fragment_content, fragment);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }else if (!fragment.isAdded()) { // 先判断是否被add过
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fl_fragment_content, fragment);
        }
        // currentFragment is null on the very first call from onCreate, so nothing is hidden then.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.show(fragment);
        currentFragment = fragment;
        transaction.commit();
    }

    /**
     * Works like showFragment, with optional slide animations. setCustomAnimations comes before
     * the add, hide and show operations because it only applies to operations queued after it.
     */
    public void showFragmentAnimated(Fragment fragment, boolean animation) {
        if (fragment == buyHousePlanFragment) {
            titleBar.setMiddleText("购房规划");
        } else if (fragment == invistRiskFragment) {
            titleBar.setMiddleText("家庭投资风险偏好");
        } else if (fragment == planResultFragment) {
            titleBar.setMiddleText("购房规划结果");
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animation) {
            transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
        }

        // 根据类型重新创建Fragment实例
        if(fragment == null){
            try {
                fragment = (Fragment) fragment.getClass().newInstance();
                transaction.add(R.id.fl_fragment_content, fragment);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }else if (!fragment.isAdded()) { // 先判断是否被add过
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fl_fragment_content, fragment);
        }

        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.show(fragment);
        currentFragment = fragment;
        transaction.commit();
    }

    /**
     * Switches the title to the report title and shows the share icon that the right-side cases in
     * onClick respond to.
     */
    @Override
    public void onReportReady(String planID) {
        reportReady = true;
        titleBar.setMiddleText("购房规划报告").setRightIcon(R.mipmap.share2);
        MobclickAgent.onEvent(this, "click_new_buy_house_plan_get_report");

    }

    /**
     * Returns to the form with animation, then writes the chosen preference and value straight
     * into the form fragment's fields.
     */
    @Override
    public void setPlanInputs(String riskPreference, String riskValue) {
        showFragmentAnimated(buyHousePlanFragment, true);
        buyHousePlanFragment.riskPreferenceView.setText(riskPreference);
        buyHousePlanFragment.yieldRateInput.setText(riskValue);
    }

    /**
     * When isRefresh is true, any existing result fragment is removed and a new one is built from
     * title and url. Otherwise an existing instance is reused and the new title and url are
     * ignored. Example: a second call with isRefresh false shows the first result page again.
     */
    @Override
    public void openPlanPage(String title, String url, boolean isRefresh) {

        if (isRefresh) {
            if (planResultFragment != null) removeFragment(planResultFragment);
            planResultFragment = PlanResultFragment.newInstance(title, url);
        } else {
            if (planResultFragment == null) planResultFragment = PlanResultFragment.newInstance(title, url);
        }
        showFragment(planResultFragment);
        MobclickAgent.onEvent(this, "click_new_buy_house_plan_view_resultse");
    }

    /**
     * Confirming finishes the activity and dismisses the dialog; cancelling only dismisses it. If
     * building or showing the dialog throws, the activity finishes anyway so the user still
     * leaves.
     */
    public void showExitDialog() {
        try {
            if (exitDialog == null) {

                exitDialog = TwoButtonDialog.getInstance(this)
                        .setMessage("您确定要放弃当前的规划，返回上一页吗？");
                exitDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancel() {
                        exitDialog.dismiss();
                    }
                });
                exitDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                    @Override
                    public void onSave() {
                        finish();
                        exitDialog.dismiss();
                    }
                });

            }
            exitDialog.show();
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The commit view and the left title button share the step-back logic: the risk page
        // returns to the form, the result page finishes once the report is ready and otherwise
        // returns to the form, and the form asks for exit confirmation.
        switch (v.getId()) {
            case R.id.tv_commit:
            case R.id.title_bar_left_layout:
                if (currentFragment == invistRiskFragment) {
                    titleBar.setMiddleText("购房规划");
                    showFragment(buyHousePlanFragment);
                } else if (currentFragment == planResultFragment) {
                    if (reportReady) {
                        finish();
                    } else {
                        showFragment(buyHousePlanFragment);
                    }
                } else {
                    showExitDialog();
                }
                break;
            case R.id.titlebar_right_image:
            case R.id.title_bar_right_layout:
                // Sharing is delegated to the result fragment, and an analytics event is logged.
                planResultFragment.shareReport();
                MobclickAgent.onEvent(this, "click_new_buy_house_plan_share_report");


                break;
        }
    }


    /**
     * The order matters: views are bound and fragmentManager and the title bar are set up before
     * showFragment, which uses both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_house);
        ButterKnife.bind(this);
        fragmentManager = getFragmentManager();
        setupTitleBar();
        // A fresh start creates the form and shows it. A recreation instead looks up every
        // fragment under the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            buyHousePlanFragment = new BuyHousePlanFragment();
            showFragment(buyHousePlanFragment);
        } else {
            currentFragment = fragmentManager.getFragment(savedInstanceState, "currentFragmentState");
            buyHousePlanFragment = (BuyHousePlanFragment) fragmentManager.getFragment(savedInstanceState, "buyHousePlanFragmentState");
            invistRiskFragment = (PlanningInvistRiskFragment) fragmentManager.getFragment(savedInstanceState, "invistRiskFragmentState");
            planResultFragment = (com.taltatia.jinfu.fragment.PlanResultFragment) fragmentManager.getFragment(savedInstanceState, "planResultFragmentState");

            // Restored fragments come back attached, so all are hidden first and only the saved
            // current one is shown again.
            hideAllFragments();
            showFragment(currentFragment);
            // Read after showFragment, so the report title and share icon override the plain
            // result title that showFragment sets.
            reportReady = savedInstanceState.getBoolean("reportReadyState");
            if (reportReady) {
                titleBar.setMiddleText("购房规划报告").setRightIcon(R.mipmap.share2);
            }
        }
        // Done on both paths so that a restored form instance also reports selections to this
        // activity.
        buyHousePlanFragment.setSelectListener(this);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back repeats the title-button logic. Returning true on the exit and finish paths marks
        // the key as handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragment == invistRiskFragment) {
                titleBar.setMiddleText("购房规划");
                showFragmentAnimated(buyHousePlanFragment, true);
                return false;

            } else if (currentFragment == planResultFragment) {
                if (reportReady) {
                    finish();
                    return true;
                } else {
                    titleBar.setMiddleText("购房规划结果");
                    showFragment(buyHousePlanFragment);
                    return false;
                }
            } else if (currentFragment == buyHousePlanFragment) {
                titleBar.setMiddleText("购房规划");
                showExitDialog();

                return true;
            }
        }
        // Every other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Only delegates to the superclass.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Only delegates to the superclass.
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys must match those read in onCreate. The fragments that were never created are
        // skipped, and currentFragment and reportReady are always written.
        super.onSaveInstanceState(outState);
        fragmentManager.putFragment(outState, "currentFragmentState", currentFragment);
        outState.putBoolean("reportReadyState", reportReady);
        if (buyHousePlanFragment != null) {
            fragmentManager.putFragment(outState, "buyHousePlanFragmentState", buyHousePlanFragment);
        }
        if (invistRiskFragment != null) {
            fragmentManager.putFragment(outState, "invistRiskFragmentState", invistRiskFragment);
        }
        if (planResultFragment != null) {
            fragmentManager.putFragment(outState, "planResultFragmentState", planResultFragment);
        }


    }


}
