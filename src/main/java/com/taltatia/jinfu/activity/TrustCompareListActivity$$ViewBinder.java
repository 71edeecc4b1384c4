/*
 * Binds the TrustCompareListActivity fields to views found in the source by numeric id, and clears
 * them again. bind looks up each required view and casts it to the field's type, except
 * trustCompareView, which is a plain View. unbind nulls the same six fields so the activity stops
 * holding those views.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class TrustCompareListActivity$$ViewBinder<T extends com.taltatia.jinfu.activity.TrustCompareListActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView call passes the field name in its description, so a view that is not
   * found fails with a message naming that field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624039, "field 'titleBar'");
    target.titleBar = finder.castView(view, 2131624039, "field 'titleBar'");
    view = finder.findRequiredView(source, 2131625994, "field 'trustCompareView'");
    target.trustCompareView = view;
    view = finder.findRequiredView(source, 2131625995, "field 'lvTrustCompareList'");
    target.lvTrustCompareList = finder.castView(view, 2131625995, "field 'lvTrustCompareList'");
    view = finder.findRequiredView(source, 2131625997, "field 'ivEmptyTrustCompare'");
    target.ivEmptyTrustCompare = finder.castView(view, 2131625997, "field 'ivEmptyTrustCompare'");
    view = finder.findRequiredView(source, 2131625996, "field 'relEmptyTrustCompare'");
    target.relEmptyTrustCompare = finder.castView(view, 2131625996, "field 'relEmptyTrustCompare'");
    view = finder.findRequiredView(source, 2131624453, "field 'tvAnalysisCompare'");
    target.tvAnalysisCompare = finder.castView(view, 2131624453, "field 'tvAnalysisCompare'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.trustCompareView = null;
    target.lvTrustCompareList = null;
    target.ivEmptyTrustCompare = null;
    target.relEmptyTrustCompare = null;
    target.tvAnalysisCompare = null;
  }
}
