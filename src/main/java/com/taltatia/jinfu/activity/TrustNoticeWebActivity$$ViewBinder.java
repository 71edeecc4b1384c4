/*
 * Copies the title bar, progress bar and web view of the notice activity from the source into its
 * fields on bind, and sets them back to null on unbind so the activity stops holding the views.
 * findRequiredView fails when the source has no view with the given id.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltatia.jinfu.R;

public class TrustNoticeWebActivity$$ViewBinder<T extends TrustNoticeWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.wv_progressbar, "field 'wvProgressbar'");
    target.wvProgressbar = finder.castView(view, R.id.wv_progressbar, "field 'wvProgressbar'");
    view = finder.findRequiredView(source, R.id.wv_trust_notice, "field 'wvTrustNotice'");
    target.wvTrustNotice = finder.castView(view, R.id.wv_trust_notice, "field 'wvTrustNotice'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.wvProgressbar = null;
    target.wvTrustNotice = null;
  }
}
