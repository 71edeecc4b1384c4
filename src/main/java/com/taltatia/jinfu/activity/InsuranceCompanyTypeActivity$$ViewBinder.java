/*
 * Binds the five views of an InsuranceCompanyTypeActivity: bind looks up each one in source with
 * findRequiredView and stores it on the target, cast to the field's type, and unbind sets the same
 * fields back to null so the target stops holding the views.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class InsuranceCompanyTypeActivity$$ViewBinder<T extends InsuranceCompanyTypeActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624185, "field 'lvInsuranceTime'");
    target.lvInsuranceTime = finder.castView(view, 2131624185, "field 'lvInsuranceTime'");
    view = finder.findRequiredView(source, 2131624186, "field 'btnYearOk'");
    target.btnYearOk = finder.castView(view, 2131624186, "field 'btnYearOk'");
    view = finder.findRequiredView(source, 2131624149, "field 'idIvInsTypeFilter'");
    target.idIvInsTypeFilter = finder.castView(view, 2131624149, "field 'idIvInsTypeFilter'");
    view = finder.findRequiredView(source, 2131624183, "field 'idRightTitleOk'");
    target.idRightTitleOk = finder.castView(view, 2131624183, "field 'idRightTitleOk'");
    view = finder.findRequiredView(source, 2131624184, "field 'idInsTypeFilterAlpha'");
    // idInsTypeFilterAlpha is a plain View field, so the found view is stored as it is, without
    // castView.
    target.idInsTypeFilterAlpha = view;
  }

  @Override public void unbind(T target) {
    target.lvInsuranceTime = null;
    target.btnYearOk = null;
    target.idIvInsTypeFilter = null;
    target.idRightTitleOk = null;
    target.idInsTypeFilterAlpha = null;
  }
}
