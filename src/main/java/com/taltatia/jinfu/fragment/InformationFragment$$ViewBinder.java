/*
 * Binds the fragment's three view fields and releases them again. bind looks up each required view
 * by its ID in the source and casts it into the matching field of the target. unbind sets the same
 * fields back to null, so the fragment keeps no views once its view is gone.
 */
package com.taltatia.jinfu.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class InformationFragment$$ViewBinder<T extends com.taltatia.jinfu.fragment.InformationFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624039, "field 'titleBar'");
    target.titleBar = finder.castView(view, 2131624039, "field 'titleBar'");
    view = finder.findRequiredView(source, 2131624040, "field 'wvProgressbar'");
    target.wvProgressbar = finder.castView(view, 2131624040, "field 'wvProgressbar'");
    view = finder.findRequiredView(source, 2131625242, "field 'wvInfo'");
    target.wvInfo = finder.castView(view, 2131625242, "field 'wvInfo'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.wvProgressbar = null;
    target.wvInfo = null;
  }
}
