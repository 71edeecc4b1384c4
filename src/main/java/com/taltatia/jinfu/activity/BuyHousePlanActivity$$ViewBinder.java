/*
 * Finds the title bar and fragment container views in the given source and assigns them to the
 * activity's fields, then clears both fields again on unbind.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class BuyHousePlanActivity$$ViewBinder<T extends BuyHousePlanActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the view is absent, instead of
    // leaving the field null.
    view = finder.findRequiredView(source, 2131624039, "field 'titleBar'");
    target.titleBar = finder.castView(view, 2131624039, "field 'titleBar'");
    view = finder.findRequiredView(source, 2131624144, "field 'flFragmentContent'");
    target.flFragmentContent = finder.castView(view, 2131624144, "field 'flFragmentContent'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.flFragmentContent = null;
  }
}
