/*
 * Fills the activity's titleBar, wvProgressbar and wvInfo fields from the inflated views and
 * clears them again on unbind. bind must run before those fields are used.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

public class FinancialInforDetailsActivity$$ViewBinder<T extends FinancialInforDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when no view has the id, so a missing view fails
    // at bind time instead of later.
    view = finder.findRequiredView(source, 2131624039, "field 'titleBar'");
    target.titleBar = finder.castView(view, 2131624039, "field 'titleBar'");
    view = finder.findRequiredView(source, 2131624040, "field 'wvProgressbar'");
    target.wvProgressbar = finder.castView(view, 2131624040, "field 'wvProgressbar'");
    view = finder.findRequiredView(source, 2131625242, "field 'wvInfo'");
    target.wvInfo = finder.castView(view, 2131625242, "field 'wvInfo'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.wvProgressbar = null;
    target.wvInfo = null;
  }
}
