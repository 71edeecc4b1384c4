/*
 * Binds the list view with id lv_insurance_filtrate from the given source into the activity's
 * lvInsuranceFiltrate field through ButterKnife's Finder, and sets that field back to null on
 * unbind.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltatia.jinfu.R;

public class PrivateFiltrateActivity$$ViewBinder<T extends PrivateFiltrateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_insurance_filtrate, "field 'lvInsuranceFiltrate'");
    target.lvInsuranceFiltrate = finder.castView(view, R.id.lv_insurance_filtrate, "field 'lvInsuranceFiltrate'");
  }

  @Override public void unbind(T target) {
    target.lvInsuranceFiltrate = null;
  }
}
