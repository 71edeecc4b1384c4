/*
 * Binds the title bar and the fragment container of the record-detail screen from their layout
 * ids, throwing an exception that names the field if either is missing, and clears both fields in
 * unbind.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;

public class PlanRecordItemActivity$$ViewBinder<T extends PlanRecordItemActivity> implements ViewBinder<T> {

  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.fl_fragment_content, "field 'flFragmentContent'");
    target.flFragmentContent = finder.castView(view, R.id.fl_fragment_content, "field 'flFragmentContent'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.flFragmentContent = null;
  }
}
