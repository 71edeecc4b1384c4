/*
 * Wires the seven view fields of BankConductSearchActivity to views looked up by id through
 * ButterKnife's Finder, and sets them back to null on unbind. bind has to run before any of these
 * fields is read, and every lookup is required, so a missing id stops the binding instead of
 * leaving a field null.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class BankConductSearchActivity$$ViewBinder<T extends BankConductSearchActivity> implements ViewBinder<T> {
  /**
   * source is the object searched for views, which is the activity itself when
   * ButterKnife.bind(this) is called. Each findRequiredView is paired with a castView to the
   * field's declared type, and the quoted text only names the field in error messages.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624112, "field 'idEtInsSearch'");
    target.idEtInsSearch = finder.castView(view, 2131624112, "field 'idEtInsSearch'");
    view = finder.findRequiredView(source, 2131624113, "field 'idIvClearNumber'");
    target.idIvClearNumber = finder.castView(view, 2131624113, "field 'idIvClearNumber'");
    view = finder.findRequiredView(source, 2131624114, "field 'tvSearchRight'");
    target.tvSearchRight = finder.castView(view, 2131624114, "field 'tvSearchRight'");
    view = finder.findRequiredView(source, 2131624116, "field 'idTvSearchClear'");
    target.idTvSearchClear = finder.castView(view, 2131624116, "field 'idTvSearchClear'");
    view = finder.findRequiredView(source, 2131624115, "field 'idRlSearchClear'");
    target.idRlSearchClear = finder.castView(view, 2131624115, "field 'idRlSearchClear'");
    view = finder.findRequiredView(source, 2131624117, "field 'idSearchBankConduct'");
    target.idSearchBankConduct = finder.castView(view, 2131624117, "field 'idSearchBankConduct'");
    view = finder.findRequiredView(source, 2131624118, "field 'idBankSearchEmpty'");
    target.idBankSearchEmpty = finder.castView(view, 2131624118, "field 'idBankSearchEmpty'");
  }

  /**
   * Clears every field that bind set, so the target stops holding its views; after this call each
   * of the seven fields reads as null.
   */
  @Override public void unbind(T target) {
    target.idEtInsSearch = null;
    target.idIvClearNumber = null;
    target.tvSearchRight = null;
    target.idTvSearchClear = null;
    target.idRlSearchClear = null;
    target.idSearchBankConduct = null;
    target.idBankSearchEmpty = null;
  }
}
