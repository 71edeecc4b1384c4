/*
 * Looks up the title bar, age list and confirm button in the source and stores each one, cast to
 * its field's type, in InsuranceAgeActivity; unbind nulls the same three fields.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

public class InsuranceAgeActivity$$ViewBinder<T extends InsuranceAgeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when a view is missing, and the quoted
    // text names the field in that error.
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
