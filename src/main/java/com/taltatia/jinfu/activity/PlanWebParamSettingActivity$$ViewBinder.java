/*
 * Binds PlanWebParamSettingActivity's title bar, progress bar and web view fields by integer view
 * id, casting each to its field's type; unbind nulls those three fields again.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class PlanWebParamSettingActivity$$ViewBinder<T extends PlanWebParamSettingActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624039, "field 'titleBar'");
    target.titleBar = finder.castView(view, 2131624039, "field 'titleBar'");
    view = finder.findRequiredView(source, 2131624040, "field 'wvProgressbar'");
    target.wvProgressbar = finder.castView(view, 2131624040, "field 'wvProgressbar'");
    view = finder.findRequiredView(source, 2131625705, "field 'wvPlanParamsSetting'");
    target.wvPlanParamsSetting = finder.castView(view, 2131625705, "field 'wvPlanParamsSetting'");
  }

  /**
   * After unbind the activity's view fields are null, so code that uses them must run only while
   * they are bound.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.wvProgressbar = null;
    target.wvPlanParamsSetting = null;
  }
}
