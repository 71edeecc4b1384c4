/*
 * Connects the activity's three view fields to views found by resource id in the given source,
 * casting each to its field's type and using the quoted field name to label a failed lookup;
 * unbind sets the same three fields back to null.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class IncomeTypeActivity$$ViewBinder<T extends IncomeTypeActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624182, "field 'titleBar'");
    target.titleBar = finder.castView(view, 2131624182, "field 'titleBar'");
    view = finder.findRequiredView(source, 2131624185, "field 'lvInsuranceTime'");
    target.lvInsuranceTime = finder.castView(view, 2131624185, "field 'lvInsuranceTime'");
    view = finder.findRequiredView(source, 2131624186, "field 'btnYearOk'");
    target.btnYearOk = finder.castView(view, 2131624186, "field 'btnYearOk'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.lvInsuranceTime = null;
    target.btnYearOk = null;
  }
}
