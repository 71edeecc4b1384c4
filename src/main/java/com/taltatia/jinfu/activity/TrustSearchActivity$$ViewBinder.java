/*
 * Finds each required view of the search screen in the source by numeric id and stores it in the
 * matching field of the target activity, casting each one to its field's type except the single
 * plain View. unbind sets every one of the eighteen fields back to null. bind has to run before
 * the activity uses any of these fields, and after unbind they must not be used.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class TrustSearchActivity$$ViewBinder<T extends TrustSearchActivity> implements ViewBinder<T> {
  /**
   * Each pair of lines finds one view and then assigns it. An absent id makes findRequiredView
   * fail with the quoted field name in its message, so binding stops at the first missing view and
   * later fields stay unset.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The search text box, whose trimmed text the activity reads when searching and saving
    // history.
    view = finder.findRequiredView(source, 2131624112, "field 'idEtInsSearch'");
    target.idEtInsSearch = finder.castView(view, 2131624112, "field 'idEtInsSearch'");
    view = finder.findRequiredView(source, 2131624113, "field 'idIvClearNumber'");
    target.idIvClearNumber = finder.castView(view, 2131624113, "field 'idIvClearNumber'");
    view = finder.findRequiredView(source, 2131624114, "field 'tvSearchRight'");
    target.tvSearchRight = finder.castView(view, 2131624114, "field 'tvSearchRight'");
    view = finder.findRequiredView(source, 2131624111, "field 'idSearchLl'");
    target.idSearchLl = finder.castView(view, 2131624111, "field 'idSearchLl'");
    view = finder.findRequiredView(source, 2131624153, "field 'idTvFindCompany'");
    target.idTvFindCompany = finder.castView(view, 2131624153, "field 'idTvFindCompany'");
    view = finder.findRequiredView(source, 2131624152, "field 'idRlFindCompany'");
    target.idRlFindCompany = finder.castView(view, 2131624152, "field 'idRlFindCompany'");
    // No cast is made because the field is declared as a plain View, so the found view is stored
    // as it is.
    view = finder.findRequiredView(source, 2131624155, "field 'idSearchLine'");
    target.idSearchLine = view;
    view = finder.findRequiredView(source, 2131624157, "field 'idTvFindPro'");
    target.idTvFindPro = finder.castView(view, 2131624157, "field 'idTvFindPro'");
    view = finder.findRequiredView(source, 2131624151, "field 'idSearchFindRl'");
    target.idSearchFindRl = finder.castView(view, 2131624151, "field 'idSearchFindRl'");
    view = finder.findRequiredView(source, 2131624116, "field 'idTvSearchClear'");
    target.idTvSearchClear = finder.castView(view, 2131624116, "field 'idTvSearchClear'");
    view = finder.findRequiredView(source, 2131624115, "field 'idRlSearchClear'");
    target.idRlSearchClear = finder.castView(view, 2131624115, "field 'idRlSearchClear'");
    // The two lists of saved company and product search terms; the activity gives each its own
    // layout manager and adapter.
    view = finder.findRequiredView(source, 2131624162, "field 'idSearchInsRyclecom'");
    target.idSearchInsRyclecom = finder.castView(view, 2131624162, "field 'idSearchInsRyclecom'");
    view = finder.findRequiredView(source, 2131624166, "field 'idSearchInsRyclepro'");
    target.idSearchInsRyclepro = finder.castView(view, 2131624166, "field 'idSearchInsRyclepro'");
    view = finder.findRequiredView(source, 2131624159, "field 'idRlSearchRecordCompany'");
    target.idRlSearchRecordCompany = finder.castView(view, 2131624159, "field 'idRlSearchRecordCompany'");
    view = finder.findRequiredView(source, 2131624163, "field 'idRlSearchRecordProduct'");
    target.idRlSearchRecordProduct = finder.castView(view, 2131624163, "field 'idRlSearchRecordProduct'");
    view = finder.findRequiredView(source, 2131624154, "field 'idTvFindCompanyValue'");
    target.idTvFindCompanyValue = finder.castView(view, 2131624154, "field 'idTvFindCompanyValue'");
    view = finder.findRequiredView(source, 2131624158, "field 'idTvFindProValue'");
    target.idTvFindProValue = finder.castView(view, 2131624158, "field 'idTvFindProValue'");
    view = finder.findRequiredView(source, 2131624156, "field 'idRlFindProduct'");
    target.idRlFindProduct = finder.castView(view, 2131624156, "field 'idRlFindProduct'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity keeps no view references once
   * unbound.
   */
  @Override public void unbind(T target) {
    target.idEtInsSearch = null;
    target.idIvClearNumber = null;
    target.tvSearchRight = null;
    target.idSearchLl = null;
    target.idTvFindCompany = null;
    target.idRlFindCompany = null;
    target.idSearchLine = null;
    target.idTvFindPro = null;
    target.idSearchFindRl = null;
    target.idTvSearchClear = null;
    target.idRlSearchClear = null;
    target.idSearchInsRyclecom = null;
    target.idSearchInsRyclepro = null;
    target.idRlSearchRecordCompany = null;
    target.idRlSearchRecordProduct = null;
    target.idTvFindCompanyValue = null;
    target.idTvFindProValue = null;
    target.idRlFindProduct = null;
  }
}
