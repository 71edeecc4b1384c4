/*
 * Finds four required views by id in the source: the result list, the title bar, the empty-state
 * image and the empty-state text. It assigns each to the matching field of the results activity,
 * and unbind sets all four fields back to null.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;

public class InsuranceFiltrateListActivity$$ViewBinder<T extends InsuranceFiltrateListActivity> implements ViewBinder<T> {
  /**
   * The four lookups run in a fixed order, and the first missing id stops binding with an error
   * naming that field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_insurance_list, "field 'lvInsuranceList'");
    target.lvInsuranceList = finder.castView(view, R.id.lv_insurance_list, "field 'lvInsuranceList'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.iv_kong, "field 'ivKong'");
    target.ivKong = finder.castView(view, R.id.iv_kong, "field 'ivKong'");
    view = finder.findRequiredView(source, R.id.tv_empty_info, "field 'tvEmptyInfo'");
    target.tvEmptyInfo = finder.castView(view, R.id.tv_empty_info, "field 'tvEmptyInfo'");
  }

  @Override public void unbind(T target) {
    target.lvInsuranceList = null;
    target.titleBar = null;
    target.ivKong = null;
    target.tvEmptyInfo = null;
  }
}
