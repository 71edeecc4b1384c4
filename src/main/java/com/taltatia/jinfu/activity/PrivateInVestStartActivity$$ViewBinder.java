/*
 * Looks up the title bar, list and confirm button by id in source, casts each view to the type of
 * its field and stores it on the target; unbind sets the same three fields back to null.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class PrivateInVestStartActivity$$ViewBinder<T extends com.taltatia.jinfu.activity.PrivateInVestStartActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is missing from the layout, so
    // binding stops instead of leaving a null field.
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
