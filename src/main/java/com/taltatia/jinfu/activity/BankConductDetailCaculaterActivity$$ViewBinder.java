/*
 * Attaches the twelve views that BankConductDetailCaculaterActivity declares with @Bind. bind
 * finds each view in the source, casts it to the field's type and assigns it, and unbind clears
 * the same twelve fields.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class BankConductDetailCaculaterActivity$$ViewBinder<T extends BankConductDetailCaculaterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView does not allow a missing view, so every one of these twelve ids must exist in
   * the layout the activity sets before binding. The text passed with each lookup names the field
   * it is meant for.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624089, "field 'idBankCaculaterTitlebar'");
    target.idBankCaculaterTitlebar = finder.castView(view, 2131624089, "field 'idBankCaculaterTitlebar'");
    view = finder.findRequiredView(source, 2131624091, "field 'idBankDetailIcon'");
    target.idBankDetailIcon = finder.castView(view, 2131624091, "field 'idBankDetailIcon'");
    view = finder.findRequiredView(source, 2131624092, "field 'idBankCaculaterName'");
    target.idBankCaculaterName = finder.castView(view, 2131624092, "field 'idBankCaculaterName'");
    view = finder.findRequiredView(source, 2131624094, "field 'idBankDetailTvProValue'");
    target.idBankDetailTvProValue = finder.castView(view, 2131624094, "field 'idBankDetailTvProValue'");
    view = finder.findRequiredView(source, 2131624096, "field 'idYearIncomeValue'");
    target.idYearIncomeValue = finder.castView(view, 2131624096, "field 'idYearIncomeValue'");
    view = finder.findRequiredView(source, 2131624100, "field 'idEtBankCaculaterInvestMoneyValue'");
    target.idEtBankCaculaterInvestMoneyValue = finder.castView(view, 2131624100, "field 'idEtBankCaculaterInvestMoneyValue'");
    view = finder.findRequiredView(source, 2131624101, "field 'idIvBankCaculaterInvestMoney'");
    target.idIvBankCaculaterInvestMoney = finder.castView(view, 2131624101, "field 'idIvBankCaculaterInvestMoney'");
    view = finder.findRequiredView(source, 2131624104, "field 'idEtBankCaculaterInvestTermValue'");
    target.idEtBankCaculaterInvestTermValue = finder.castView(view, 2131624104, "field 'idEtBankCaculaterInvestTermValue'");
    view = finder.findRequiredView(source, 2131624105, "field 'idIvBankCaculaterInvestTerm'");
    target.idIvBankCaculaterInvestTerm = finder.castView(view, 2131624105, "field 'idIvBankCaculaterInvestTerm'");
    view = finder.findRequiredView(source, 2131624099, "field 'idLlEtMoney'");
    target.idLlEtMoney = finder.castView(view, 2131624099, "field 'idLlEtMoney'");
    view = finder.findRequiredView(source, 2131624103, "field 'idLlEtTerm'");
    target.idLlEtTerm = finder.castView(view, 2131624103, "field 'idLlEtTerm'");
    view = finder.findRequiredView(source, 2131624106, "field 'idTvInvestTermNoSet'");
    target.idTvInvestTermNoSet = finder.castView(view, 2131624106, "field 'idTvInvestTermNoSet'");
  }

  /**
   * Nulls exactly the fields that bind set, so the activity stops referring to its views; none of
   * them may be used after this.
   */
  @Override public void unbind(T target) {
    target.idBankCaculaterTitlebar = null;
    target.idBankDetailIcon = null;
    target.idBankCaculaterName = null;
    target.idBankDetailTvProValue = null;
    target.idYearIncomeValue = null;
    target.idEtBankCaculaterInvestMoneyValue = null;
    target.idIvBankCaculaterInvestMoney = null;
    target.idEtBankCaculaterInvestTermValue = null;
    target.idIvBankCaculaterInvestTerm = null;
    target.idLlEtMoney = null;
    target.idLlEtTerm = null;
    target.idTvInvestTermNoSet = null;
  }
}
