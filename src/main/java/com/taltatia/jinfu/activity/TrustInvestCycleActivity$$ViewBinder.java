/*
 * Copies the three views the investment-period activity needs from the source into its fields on
 * bind, and sets those fields back to null on unbind so the activity stops holding them.
 * findRequiredView fails when the source has no view with the given id.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltatia.jinfu.R;

public class TrustInvestCycleActivity$$ViewBinder<T extends TrustInvestCycleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624182, "field 'titleBar'");
    target.titleBar = finder.castView(view, 2131624182, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.lv_insurance_time, "field 'lvInsuranceTime'");
    target.lvInsuranceTime = finder.castView(view, R.id.lv_insurance_time, "field 'lvInsuranceTime'");
    view = finder.findRequiredView(source, R.id.btn_year_ok, "field 'btnYearOk'");
    target.btnYearOk = finder.castView(view, R.id.btn_year_ok, "field 'btnYearOk'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.lvInsuranceTime = null;
    target.btnYearOk = null;
  }
}
