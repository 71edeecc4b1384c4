/*
 * Looks up the list view with id lv_insurance_filtrate in the source, stores it in the activity's
 * lvInsuranceFiltrate field, and clears that field again on unbind.
 */
package com.taltatia.jinfu.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;

public class InsuranceFiltrateActivity$$ViewBinder<T extends InsuranceFiltrateActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error quoting this field description if the layout
    // has no such id.
    view = finder.findRequiredView(source, R.id.lv_insurance_filtrate, "field 'lvInsuranceFiltrate'");
    target.lvInsuranceFiltrate = finder.castView(view, R.id.lv_insurance_filtrate, "field 'lvInsuranceFiltrate'");
  }

  @Override public void unbind(T target) {
    target.lvInsuranceFiltrate = null;
  }
}
