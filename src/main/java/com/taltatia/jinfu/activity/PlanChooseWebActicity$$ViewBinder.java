/*
 * Copies the title bar, progress bar and web view of the plan-choice screen into the activity's
 * fields by layout id; findRequiredView throws an exception naming the field if an id is absent,
 * and unbind clears the same three fields so the activity holds no view references after teardown.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;

public class PlanChooseWebActicity$$ViewBinder<T extends PlanChooseWebActicity> implements ViewBinder<T> {

  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.wv_progressbar, "field 'wvProgressbar'");
    target.wvProgressbar = finder.castView(view, R.id.wv_progressbar, "field 'wvProgressbar'");
    view = finder.findRequiredView(source, R.id.wv_plan_choose, "field 'wvPlanChoose'");
    target.wvPlanChoose = finder.castView(view, R.id.wv_plan_choose, "field 'wvPlanChoose'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.wvProgressbar = null;
    target.wvPlanChoose = null;
  }
}
