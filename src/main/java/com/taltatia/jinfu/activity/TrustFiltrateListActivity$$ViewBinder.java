/*
 * Binds four required views of the filter results screen: the results list, the title bar, the
 * empty-state image and the empty-state text. Each is found by id in the source, cast to the
 * field's type and assigned to the activity.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltatia.jinfu.R;

public class TrustFiltrateListActivity$$ViewBinder<T extends TrustFiltrateListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_insurance_list, "field 'lvInsuranceList'");
    target.lvInsuranceList = finder.castView(view, R.id.lv_insurance_list, "field 'lvInsuranceList'");
    view = finder.findRequiredView(source, R.id.title_bar16, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar16, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.iv_kong, "field 'ivKong'");
    target.ivKong = finder.castView(view, R.id.iv_kong, "field 'ivKong'");
    view = finder.findRequiredView(source, R.id.tv_empty_info, "field 'tvEmptyInfo'");
    target.tvEmptyInfo = finder.castView(view, R.id.tv_empty_info, "field 'tvEmptyInfo'");
  }

  /**
   * Sets all four fields to null so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.lvInsuranceList = null;
    target.titleBar = null;
    target.ivKong = null;
    target.tvEmptyInfo = null;
  }
}
