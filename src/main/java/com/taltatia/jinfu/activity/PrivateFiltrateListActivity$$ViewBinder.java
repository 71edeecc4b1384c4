/*
 * Finds four required views (the result list, title bar, empty-state image and empty-state text)
 * in the source by id and casts them into the activity's fields through ButterKnife's Finder.
 * unbind sets all four fields back to null.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltatia.jinfu.R;

public class PrivateFiltrateListActivity$$ViewBinder<T extends PrivateFiltrateListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the whole bind, naming the quoted field, if an id is missing, so all
    // four ids must exist in the layout this activity inflates.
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
