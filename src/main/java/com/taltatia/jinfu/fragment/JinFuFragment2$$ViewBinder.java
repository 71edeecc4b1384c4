/*
 * Looks up the list and the refresh container in the bound view by resource id and casts each into
 * the target fragment's field; findRequiredView fails if either view is absent. unbind sets both
 * fields back to null, so the fragment holds no view references once its layout is gone.
 */
package com.taltatia.jinfu.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class JinFuFragment2$$ViewBinder<T extends JinFuFragment2> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131625470, "field 'rcvInformation'");
    target.rcvInformation = finder.castView(view, 2131625470, "field 'rcvInformation'");
    view = finder.findRequiredView(source, 2131624208, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, 2131624208, "field 'swipeContainer'");
  }

  @Override public void unbind(T target) {
    target.rcvInformation = null;
    target.swipeContainer = null;
  }
}
