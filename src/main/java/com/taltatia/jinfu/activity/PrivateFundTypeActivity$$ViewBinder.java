/*
 * Looks up the title bar, list, confirm button and empty-state image by id in source, casts each
 * to the type of its field and stores it on the target; unbind sets those four fields back to
 * null.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class PrivateFundTypeActivity$$ViewBinder<T extends com.taltatia.jinfu.activity.PrivateFundTypeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of the ids fails here, naming the quoted
    // field, rather than leaving a null field behind.
    view = finder.findRequiredView(source, 2131624182, "field 'titleBar'");
    target.titleBar = finder.castView(view, 2131624182, "field 'titleBar'");
    view = finder.findRequiredView(source, 2131624185, "field 'lvInsuranceTime'");
    target.lvInsuranceTime = finder.castView(view, 2131624185, "field 'lvInsuranceTime'");
    view = finder.findRequiredView(source, 2131624186, "field 'btnYearOk'");
    target.btnYearOk = finder.castView(view, 2131624186, "field 'btnYearOk'");
    view = finder.findRequiredView(source, 2131624187, "field 'ivEmpty'");
    target.ivEmpty = finder.castView(view, 2131624187, "field 'ivEmpty'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.lvInsuranceTime = null;
    target.btnYearOk = null;
    target.ivEmpty = null;
  }
}
