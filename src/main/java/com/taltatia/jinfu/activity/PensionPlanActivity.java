/*
 * Runs a pension-planning flow inside one container by swapping fragments: choosing retirement
 * status opens the plan form, the form can open a risk-preference picker whose values flow back
 * into it, and the form opens a result page. Each fragment reports back through the listener
 * interfaces this activity implements, and the activity decides which fragment to show next. State
 * shared across steps is the current fragment and the reportReady flag, which together drive the
 * title text, the right-hand export icon and back navigation. Both are saved in
 * onSaveInstanceState and restored in onCreate so the flow survives recreation.
 */
package com.taltatia.jinfu.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ClientInformation;
import com.taltatia.jinfu.fragment.PensionPlanFragment;
import com.taltatia.jinfu.fragment.PensionPlanFragment.OnPensionFragmentListener;
import com.taltatia.jinfu.fragment.PlanResultFragment;
import com.taltatia.jinfu.fragment.PlanResultFragment.OnPlanResultFragmentListener;
import com.taltatia.jinfu.fragment.PlanningInvistRiskFragment;
import com.taltatia.jinfu.fragment.PlanningInvistRiskFragment.TvCommitOnclickListener;
import com.taltatia.jinfu.fragment.SelectRetireFragment;
import com.taltatia.jinfu.fragment.SelectRetireFragment.OnSelectRetireFragmentListener;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.view.TwoButtonDialog.OnCancelClickListener;
import com.taltatia.jinfu.view.TwoButtonDialog.OnSaveClickListener;
import com.umeng.analytics.MobclickAgent;

public class PensionPlanActivity extends BaseActivity implements View.OnClickListener, OnPensionFragmentListener,
        OnPlanResultFragmentListener, TvCommitOnclickListener, OnSelectRetireFragmentListener {

    private FragmentManager fragmentManager;
    /**
     * The fragment last passed to showFragment or showFragmentWithAnimation; it is hidden on the
     * next switch and decides both the title and what back does.
     */
    private Fragment currentFragment;
    /**
     * The step fragments are created lazily, at most once each except the result fragment, and
     * then reused, so their state survives switching between steps.
     */
    private SelectRetireFragment selectRetireFragment;
    private PensionPlanFragment pensionPlanFragment;
    private PlanningInvistRiskFragment planningInvistRiskFragment;
    private PlanResultFragment planResultFragment;

    private String reportName;
    /**
     * Set by onReportReady and saved across recreation; once true, back from the result page asks
     * to abandon instead of returning to the form.
     */
    private boolean reportReady;

    TwoButtonDialog dialog;
    private ClientInformation clientInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_plan);

        // The client data is held here only to be handed to PensionPlanFragment when it is first
        // created.
        clientInformation = (ClientInformation) getIntent().getSerializableExtra("clientData");
        setupTitleBar();
        fragmentManager = getFragmentManager();
        if (savedInstanceState == null) {
            selectRetireFragment = SelectRetireFragment.newInstance();
            showFragment(selectRetireFragment);
        } else {
            // After recreation the framework has already re-added the fragments, so the references
            // are looked up by the keys written in onSaveInstanceState.
            currentFragment = fragmentManager.getFragment(savedInstanceState, "currentFragment");
            selectRetireFragment = (SelectRetireFragment) fragmentManager.getFragment(savedInstanceState, "selectRetireFragment");
            pensionPlanFragment = (PensionPlanFragment) fragmentManager.getFragment(savedInstanceState, "pensionPlanFragment");
            planningInvistRiskFragment = (PlanningInvistRiskFragment) fragmentManager.getFragment(savedInstanceState, "planningInvistRiskFragment");
            planResultFragment = (PlanResultFragment) fragmentManager.getFragment(savedInstanceState, "planResultFragment");

            // Hiding every restored fragment and then showing only the current one leaves exactly
            // one visible in the container.
            hideAllFragments();
            showFragment(currentFragment);
            reportReady = savedInstanceState.getBoolean("reportReady");
            // The title bar is rebuilt on recreation, so the export icon has to be set again when
            // a report was already produced.
            if (reportReady) {
                titleBar.setRightIcon(R.drawable.export_pdf);
            }
        }
    }

    private void removeFragment(Fragment fragment) {
        fragmentManager.beginTransaction().remove(fragment).commit();
    }

    private void hideAllFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Null checks are needed because steps the user has not reached yet have no fragment.
        if (selectRetireFragment != null)
            transaction.hide(selectRetireFragment);
        if (pensionPlanFragment != null)
            transaction.hide(pensionPlanFragment);
        if (planningInvistRiskFragment != null) {
            transaction.hide(planningInvistRiskFragment);
        }
        if (planResultFragment != null) {
            transaction.hide(planResultFragment);
        }
        transaction.commit();
    }

    private void setupTitleBar() {
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.back_btn).setMiddleText("\u517b\u8001\u89c4\u5212");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_cusload_imgbtn_left:
            case R.id.title_bar_left_layout:
                handleBack();
                break;
            case R.id.title_bar_cusload_imgbtn_right:
            case R.id.title_bar_right_layout:
                // The right title button is set by onReportReady, which runs when a report is
                // requested from the result fragment, so planResultFragment is expected to exist
                // by this point.
                planResultFragment.shareReport();
                MobclickAgent.onEvent(this, "click_new_pension_plan_share_report");
                break;
        }
    }

    private void handleBack() {
        // From the risk picker back returns to the form with an animation; from the result page it
        // returns to the form unless a report exists; on the first two steps it asks whether to
        // abandon the plan.
        if (currentFragment instanceof PlanningInvistRiskFragment) {
            showFragmentWithAnimation(pensionPlanFragment, true);
        } else if (currentFragment instanceof PlanResultFragment) {
            if (reportReady)
                showAbandonDialog();
            else
                showFragment(pensionPlanFragment);
        } else
            showAbandonDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every back key press goes through the same step-aware handling as the title bar's
            // back button.
            handleBack();
        }
        return false;
    }

    public void updateTitle() {
        // Only the risk-preference step has its own title; every other step shares the default
        // title text.
        if (currentFragment instanceof PlanningInvistRiskFragment) {
            titleBar.setMiddleText("\u5bb6\u5ead\u98ce\u9669\u6295\u8d44\u504f\u597d");
        } else {
            titleBar.setMiddleText("\u517b\u8001\u89c4\u5212");
        }
    }

    public void showFragment(Fragment f) {
        // Hides the previous fragment, adds f to the container only on its first showing, then
        // shows it, all in one transaction. For example, going from the retirement choice to the
        // form hides the first fragment, adds the form and shows it.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null)
            transaction.hide(currentFragment);
        if (!f.isAdded()) {
            transaction.add(R.id.pension_plan_container, f);
        }
        transaction.show(f);
        transaction.commit();

        // The field and title are updated after commit, so later back presses and saves see f as
        // current.
        currentFragment = f;
        updateTitle();
    }

    public void showFragmentWithAnimation(Fragment f, boolean animate) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animate) {
            // The custom animations apply only to this transaction, so animate=false switches
            // instantly.
            transaction.setCustomAnimations(R.anim.fake_fade_in, R.anim.fade_out);
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (!f.isAdded()) {
            transaction.add(R.id.pension_plan_container, f);
        }
        transaction.show(f);
        transaction.commit();
        currentFragment = f;
        updateTitle();
    }

    @Override
    public void onReportReady(String reportName) {
        this.reportName = reportName;
        reportReady = true;
        titleBar.setRightIcon(R.drawable.export_pdf);
        MobclickAgent.onEvent(this, "click_new_pension_plan_get_report");
    }

    @Override
    public void setPlanInputs(String riskStandard, String riskRate) {
        // Called when the risk picker commits; this pushes its values into the existing form
        // before returning to it. The form always exists here because the picker is only reachable
        // from it.
        pensionPlanFragment.setRiskPreference(riskStandard);
        pensionPlanFragment.setReturnRate(riskRate);
        showFragmentWithAnimation(pensionPlanFragment, true);
    }

    @Override
    public void openPlan(String plan_result_url, String report_url, boolean isBackedUp) {
        // When isBackedUp is true the old result fragment is removed and rebuilt with the new
        // URLs; otherwise an existing result fragment is reused and the passed URLs are ignored.
        if (isBackedUp) {
            if (planResultFragment != null)
                removeFragment(planResultFragment);
            planResultFragment = PlanResultFragment.newInstance(plan_result_url, report_url);
        } else {
            if (planResultFragment == null)
                planResultFragment = PlanResultFragment.newInstance(plan_result_url, report_url);
        }
        showFragment(planResultFragment);
        MobclickAgent.onEvent(this, "click_new_pension_plan_view_resultse");

    }

    @Override
    public void onRetireChosen(boolean isRetired) {
        // The form is created once, so isRetired only takes effect on the first choice; later
        // choices reuse the existing form.
        if (pensionPlanFragment == null) {
            pensionPlanFragment = PensionPlanFragment.newInstance(isRetired, clientInformation);
        }
        showFragment(pensionPlanFragment);

        if (isRetired) {
            MobclickAgent.onEvent(this, "click_new_pension_plan_had_retire");
        } else {
            MobclickAgent.onEvent(this, "click_new_pension_plan_no_retire");
        }
    }

    public void showAbandonDialog() {
        try {
            // The dialog is built once and reused; its listeners refer to the field, so they act
            // on this same instance.
            if (dialog == null) {
                dialog = TwoButtonDialog.getInstance(this).setMessage("\u60a8\u786e\u5b9a\u8981\u653e\u5f03\u5f53\u524d\u7684\u89c4\u5212\uff0c\u8fd4\u56de\u4e0a\u4e00\u9875\u5417\uff1f");
                dialog.setOnCancelClickListener(new OnCancelClickListener() {

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.setOnSaveClickListener(new OnSaveClickListener() {

                    @Override
                    public void onSave() {
                        // Confirming finishes the activity, which abandons the whole flow rather
                        // than going back one step.
                        finish();
                        dialog.dismiss();
                    }
                });
            }
            dialog.show();
        } catch (Exception e) {
            // If the dialog cannot be built or shown, the activity finishes as though abandoning
            // had been confirmed.
            finish();
            e.printStackTrace();

        }

    }

    @Override
    public void selectRiskPreference(String backedNum) {
        final String SAMPLE_RETAIN_PRINCIPAL_PROB = "45";
        final String SAMPLE_RETURN_RATE = "7.2";
        // The risk picker is created once with fixed sample values; later calls only show the
        // existing instance.
        if (planningInvistRiskFragment == null) {
            planningInvistRiskFragment = PlanningInvistRiskFragment.newInstance("\u517b\u8001", SAMPLE_RETAIN_PRINCIPAL_PROB,
                    SAMPLE_RETURN_RATE);
        }
        showFragmentWithAnimation(planningInvistRiskFragment, true);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate; the optional fragments are saved
        // only if they were created, since putFragment needs a fragment to store.
        fragmentManager.putFragment(outState, "currentFragment", currentFragment);
        outState.putBoolean("reportReady", reportReady);
        fragmentManager.putFragment(outState, "selectRetireFragment", selectRetireFragment);
        if (pensionPlanFragment != null)
            fragmentManager.putFragment(outState, "pensionPlanFragment", pensionPlanFragment);
        if (planningInvistRiskFragment != null)
            fragmentManager.putFragment(outState, "planningInvistRiskFragment", planningInvistRiskFragment);
        if (planResultFragment != null)
            fragmentManager.putFragment(outState, "planResultFragment", planResultFragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
