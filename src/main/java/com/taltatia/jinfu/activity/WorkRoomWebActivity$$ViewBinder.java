/*
 * Attaches WorkRoomWebActivity's titleBar, wvProgressbar and wvWorkRoom fields to views looked up
 * in source, with findRequiredView handling a missing one, and unbind sets all three back to null.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class WorkRoomWebActivity$$ViewBinder<T extends com.taltatia.jinfu.activity.WorkRoomWebActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the field's name along with its id, so a missing view can be reported by
    // name.
    view = finder.findRequiredView(source, 2131624039, "field 'titleBar'");
    target.titleBar = finder.castView(view, 2131624039, "field 'titleBar'");
    view = finder.findRequiredView(source, 2131624040, "field 'wvProgressbar'");
    target.wvProgressbar = finder.castView(view, 2131624040, "field 'wvProgressbar'");
    view = finder.findRequiredView(source, 2131626204, "field 'wvWorkRoom'");
    target.wvWorkRoom = finder.castView(view, 2131626204, "field 'wvWorkRoom'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.wvProgressbar = null;
    target.wvWorkRoom = null;
  }
}
