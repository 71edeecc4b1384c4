/*
 * Assigns the activity's title bar, progress bar and web view fields from views found by resource
 * id in the source, casting each to its field's type and naming the field if a lookup fails;
 * unbind sets the same three fields back to null.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class InformationDataActivity$$ViewBinder<T extends InformationDataActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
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
