/*
 * Finds the title bar, the state list (id lv_insurance_time) and the confirm button (id
 * btn_year_ok) in the source and assigns them to the product-state activity's fields; unbind
 * clears the same three fields.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;

public class InsuranceProductStateActivity$$ViewBinder<T extends InsuranceProductStateActivity> implements ViewBinder<T> {
  /**
   * Any missing id stops binding with an error naming that field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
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
