/*
 * Binds the five view fields of the insurance compare list screen by looking up each view by its
 * numeric resource id in the source, casting it to the field's declared type and storing it on the
 * target; unbind clears the same five fields.
 */
package com.taltatia.jinfu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.widget.TitleBar;

public class InsuranceCompareListActivity$$ViewBinder<T extends InsuranceCompareListActivity> implements ViewBinder<T> {
  /**
   * Every lookup is required, so ButterKnife throws if the inflated layout lacks any of these ids,
   * and the quoted field name appears in that error.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624039, "field 'titleBar'");
    target.titleBar = finder.castView(view, 2131624039, "field 'titleBar'");
    view = finder.findRequiredView(source, 2131625279, "field 'splvInsuranceCompare'");
    target.splvInsuranceCompare = finder.castView(view, 2131625279, "field 'splvInsuranceCompare'");
    view = finder.findRequiredView(source, 2131625281, "field 'ivEmptyInsuranceCompare'");
    target.ivEmptyInsuranceCompare = finder.castView(view, 2131625281, "field 'ivEmptyInsuranceCompare'");
    view = finder.findRequiredView(source, 2131625280, "field 'relEmptyInsuranceCompare'");
    target.relEmptyInsuranceCompare = finder.castView(view, 2131625280, "field 'relEmptyInsuranceCompare'");
    view = finder.findRequiredView(source, 2131624453, "field 'tvAnalysisCompare'");
    target.tvAnalysisCompare = finder.castView(view, 2131624453, "field 'tvAnalysisCompare'");
  }

  /**
   * Nulling the fields stops the target from holding view references after unbinding; these must
   * stay the same fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.splvInsuranceCompare = null;
    target.ivEmptyInsuranceCompare = null;
    target.relEmptyInsuranceCompare = null;
    target.tvAnalysisCompare = null;
  }
}
