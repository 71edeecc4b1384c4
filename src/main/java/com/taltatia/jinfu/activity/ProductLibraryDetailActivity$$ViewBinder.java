/*
 * Wires the views of ProductLibraryDetailActivity. bind looks up six views by resource id in
 * source and stores each one on the target, cast to its field's type. unbind clears the same six
 * fields.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;

public class ProductLibraryDetailActivity$$ViewBinder<T extends ProductLibraryDetailActivity> implements ViewBinder<T> {
  /**
   * Each view must exist: findRequiredView fails with a message naming the quoted field instead of
   * leaving the field null, and castView converts the view to the field's declared type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_progressbar, "field 'wvProgressbar'");
    target.wvProgressbar = finder.castView(view, R.id.wv_progressbar, "field 'wvProgressbar'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.wv_signin, "field 'wvSignin'");
    target.wvSignin = finder.castView(view, R.id.wv_signin, "field 'wvSignin'");
    view = finder.findRequiredView(source, R.id.btnAddCompare, "field 'btnAddCompare'");
    target.btnAddCompare = finder.castView(view, R.id.btnAddCompare, "field 'btnAddCompare'");
    view = finder.findRequiredView(source, R.id.rlProDetail, "field 'rlProDetail'");
    target.rlProDetail = finder.castView(view, R.id.rlProDetail, "field 'rlProDetail'");
  }

  /**
   * Nulls every field that bind set, so the target no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.wvProgressbar = null;
    target.ivLeft = null;
    target.tvTitle = null;
    target.wvSignin = null;
    target.btnAddCompare = null;
    target.rlProDetail = null;
  }
}
