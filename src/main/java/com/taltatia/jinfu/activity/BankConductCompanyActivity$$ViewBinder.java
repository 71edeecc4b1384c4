/*
 * Attaches the three views that BankConductCompanyActivity declares with @Bind. bind looks each
 * one up in the source and stores it on the target, and unbind sets the same three fields back to
 * null.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class BankConductCompanyActivity$$ViewBinder<T extends BankConductCompanyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624121, "field 'idIvBankTypeFilter'");
    target.idIvBankTypeFilter = finder.castView(view, 2131624121, "field 'idIvBankTypeFilter'");
    view = finder.findRequiredView(source, 2131624122, "field 'idBankRightCompanyOk'");
    target.idBankRightCompanyOk = finder.castView(view, 2131624122, "field 'idBankRightCompanyOk'");
    view = finder.findRequiredView(source, 2131624119, "field 'idBankCompanyTransLeft'");
    // The field is declared as a plain View, so the found view is stored without castView.
    target.idBankCompanyTransLeft = view;
  }

  @Override public void unbind(T target) {
    target.idIvBankTypeFilter = null;
    target.idBankRightCompanyOk = null;
    target.idBankCompanyTransLeft = null;
  }
}
