/*
 * Looks up three required views in the source and casts each into the matching field of the target
 * activity. unbind nulls those same three fields, so the activity stops holding the views.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

public class NewsActivity$$ViewBinder<T extends com.taltatia.jinfu.activity.NewsActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the view is absent, and the quoted field description names the
    // field in that error.
    view = finder.findRequiredView(source, 2131624039, "field 'titleBar'");
    target.titleBar = finder.castView(view, 2131624039, "field 'titleBar'");
    view = finder.findRequiredView(source, 2131625621, "field 'ivNews'");
    target.ivNews = finder.castView(view, 2131625621, "field 'ivNews'");
    view = finder.findRequiredView(source, 2131625620, "field 'rlSystemNews'");
    target.rlSystemNews = finder.castView(view, 2131625620, "field 'rlSystemNews'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.ivNews = null;
    target.rlSystemNews = null;
  }
}
