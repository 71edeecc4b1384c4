/*
 * Copies views from a layout source into InsSearchActivity's package-visible fields and later
 * releases them. bind() looks up eighteen views by numeric id through ButterKnife's Finder, casts
 * each to the type of the field it fills and stores it on the target. unbind() sets those same
 * eighteen fields back to null. The activity's ButterKnife.bind(this) call in onCreate comes after
 * setContentView, so every looked-up view exists by the time bind() runs.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds the views of InsSearchActivity
 */
public class InsSearchActivity$$ViewBinder<T extends InsSearchActivity> implements ViewBinder<T> {
  /**
   * Finds each view by its id and assigns it to its field, casting where needed
   */
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // Each of these locals holds a found view only until it is cast and stored. Several fields
    // further down skip the local and cast the lookup result inline, with the same effect.
    View idEtInsSearchView;
    View idTvFindCompanyView;
    View idRlFindCompanyView;
    View idSearchLineView;
    View idTvFindProView;
    View idRlSearchRecordCompanyView;
    View idRlSearchRecordProductView;
    View idTvFindCompanyValueView;
    View idTvFindProValueView;
    View idRlFindProductView;
    // findRequiredView does not hand back null for a missing view; it raises an error naming the
    // quoted field instead, so a layout lacking any of these ids stops binding at that lookup.
    idEtInsSearchView = finder.findRequiredView(source, 2131624112, "field 'idEtInsSearch'");
    // castView takes its target type from the assignment, here the field's EditText type, so a
    // view of another type fails at this point with the same field description.
    target.idEtInsSearch = finder.castView(idEtInsSearchView, 2131624112, "field 'idEtInsSearch'");
    idTvFindCompanyView = finder.findRequiredView(source, 2131624153, "field 'idTvFindCompany'");
    target.idTvFindCompany = finder.castView(idTvFindCompanyView, 2131624153, "field 'idTvFindCompany'");
    idRlFindCompanyView = finder.findRequiredView(source, 2131624152, "field 'idRlFindCompany'");
    target.idRlFindCompany = finder.castView(idRlFindCompanyView, 2131624152, "field 'idRlFindCompany'");
    idSearchLineView = finder.findRequiredView(source, 2131624155, "field 'idSearchLine'");
    // idSearchLine is declared as a plain View, so the found view is stored without castView.
    target.idSearchLine = idSearchLineView;
    idTvFindProView = finder.findRequiredView(source, 2131624157, "field 'idTvFindPro'");
    target.idTvFindPro = finder.castView(idTvFindProView, 2131624157, "field 'idTvFindPro'");
    // The lookup and cast are done in one expression here, without a local.
    target.idRlSearchClear = finder.castView((View) finder.findRequiredView(source, 2131624115, "field 'idRlSearchClear'"), 2131624115, "field 'idRlSearchClear'");
    target.idSearchInsRyclecom = finder.castView((View) finder.findRequiredView(source, 2131624162, "field 'idSearchInsRyclecom'"), 2131624162, "field 'idSearchInsRyclecom'");
    target.idSearchInsRyclepro = finder.castView((View) finder.findRequiredView(source, 2131624166, "field 'idSearchInsRyclepro'"), 2131624166, "field 'idSearchInsRyclepro'");
    idRlSearchRecordCompanyView = finder.findRequiredView(source, 2131624159, "field 'idRlSearchRecordCompany'");
    target.idRlSearchRecordCompany = finder.castView(idRlSearchRecordCompanyView, 2131624159, "field 'idRlSearchRecordCompany'");
    idRlSearchRecordProductView = finder.findRequiredView(source, 2131624163, "field 'idRlSearchRecordProduct'");
    target.idRlSearchRecordProduct = finder.castView(idRlSearchRecordProductView, 2131624163, "field 'idRlSearchRecordProduct'");
    idTvFindCompanyValueView = finder.findRequiredView(source, 2131624154, "field 'idTvFindCompanyValue'");
    target.idTvFindCompanyValue = finder.castView(idTvFindCompanyValueView, 2131624154, "field 'idTvFindCompanyValue'");
    idTvFindProValueView = finder.findRequiredView(source, 2131624158, "field 'idTvFindProValue'");
    target.idTvFindProValue = finder.castView(idTvFindProValueView, 2131624158, "field 'idTvFindProValue'");
    idRlFindProductView = finder.findRequiredView(source, 2131624156, "field 'idRlFindProduct'");
    target.idRlFindProduct = finder.castView(idRlFindProductView, 2131624156, "field 'idRlFindProduct'");
    target.idSearchFindRl = finder.castView((View) finder.findRequiredView(source, 2131624151, "field 'idSearchFindRl'"), 2131624151, "field 'idSearchFindRl'");
    target.idIvClearNumber = finder.castView((View) finder.findRequiredView(source, 2131624113, "field 'idIvClearNumber'"), 2131624113, "field 'idIvClearNumber'");
    target.tvSearchRight = finder.castView((View) finder.findRequiredView(source, 2131624114, "field 'tvSearchRight'"), 2131624114, "field 'tvSearchRight'");
    target.idTvSearchClear = finder.castView((View) finder.findRequiredView(source, 2131624116, "field 'idTvSearchClear'"), 2131624116, "field 'idTvSearchClear'");
    // This is the last binding; all eighteen fields are set only if every lookup before it
    // succeeded, since a failed lookup stops the method.
    target.idSearchLl = finder.castView((View) finder.findRequiredView(source, 2131624111, "field 'idSearchLl'"), 2131624111, "field 'idSearchLl'");
  }

  /**
   * Clears all bound view fields
   */
  @Override
  public void unbind(T target) {
    // Each field cleared here matches one bound in bind(). Afterwards the activity holds no view
    // references, and any code reading these fields gets null.
    target.idEtInsSearch = null;
    target.idTvFindCompany = null;
    target.idRlFindCompany = null;
    target.idSearchLine = null;
    target.idTvFindPro = null;
    target.idRlSearchClear = null;
    target.idSearchInsRyclecom = null;
    target.idSearchInsRyclepro = null;
    target.idRlSearchRecordCompany = null;
    target.idRlSearchRecordProduct = null;
    target.idTvFindCompanyValue = null;
    target.idTvFindProValue = null;
    target.idRlFindProduct = null;
    target.idSearchFindRl = null;
    target.idIvClearNumber = null;
    target.tvSearchRight = null;
    target.idTvSearchClear = null;
    target.idSearchLl = null;
  }
}
