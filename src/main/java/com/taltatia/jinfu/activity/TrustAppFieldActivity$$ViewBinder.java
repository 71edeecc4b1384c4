/*
 * Connects TrustAppFieldActivity's title bar, time list and OK button fields to their views. bind
 * looks up each required view by id and casts it to the field's type, naming the field in the
 * failure when a view is missing. unbind sets all three fields back to null so the activity no
 * longer holds those views.
 */
package com.taltatia.jinfu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.widget.TitleBar;

public class TrustAppFieldActivity$$ViewBinder<T extends TrustAppFieldActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    // The field gets the view found by id title_bar; the id's name differs from the field's name,
    // titleBar.
    target.titleBar = finder.<TitleBar>castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.lv_insurance_time, "field 'lvInsuranceTime'");
    target.lvInsuranceTime = finder.<ListView>castView(view, R.id.lv_insurance_time, "field 'lvInsuranceTime'");
    view = finder.findRequiredView(source, R.id.btn_year_ok, "field 'btnYearOk'");
    target.btnYearOk = finder.<Button>castView(view, R.id.btn_year_ok, "field 'btnYearOk'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.lvInsuranceTime = null;
    target.btnYearOk = null;
  }
}
