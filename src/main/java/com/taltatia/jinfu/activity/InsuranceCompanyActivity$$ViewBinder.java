/*
 * Looks up three required views in the source and stores them in InsuranceCompanyActivity's
 * fields. Two are cast to their field's type, and idInsCompanyFilterAlpha is kept as a plain View
 * with no cast. unbind sets all three fields back to null so the activity no longer holds them.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

public class InsuranceCompanyActivity$$ViewBinder<T extends InsuranceCompanyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624149, "field 'idIvInsTypeFilter'");
    target.idIvInsTypeFilter = finder.castView(view, 2131624149, "field 'idIvInsTypeFilter'");
    view = finder.findRequiredView(source, 2131624150, "field 'idRightCompanyOk'");
    target.idRightCompanyOk = finder.castView(view, 2131624150, "field 'idRightCompanyOk'");
    view = finder.findRequiredView(source, 2131624147, "field 'idInsCompanyFilterAlpha'");
    target.idInsCompanyFilterAlpha = view;
  }

  @Override public void unbind(T target) {
    target.idIvInsTypeFilter = null;
    target.idRightCompanyOk = null;
    target.idInsCompanyFilterAlpha = null;
  }
}
