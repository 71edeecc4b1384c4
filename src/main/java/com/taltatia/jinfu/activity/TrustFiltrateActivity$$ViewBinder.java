/*
 * Looks up the required list view lv_insurance_filtrate in the given source, casts it and stores
 * it in the activity's lvInsuranceFiltrate field; unbind sets that field back to null.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltatia.jinfu.R;

public class TrustFiltrateActivity$$ViewBinder<T extends TrustFiltrateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_insurance_filtrate, "field 'lvInsuranceFiltrate'");
    target.lvInsuranceFiltrate = finder.castView(view, R.id.lv_insurance_filtrate, "field 'lvInsuranceFiltrate'");
  }

  @Override public void unbind(T target) {
    target.lvInsuranceFiltrate = null;
  }
}
