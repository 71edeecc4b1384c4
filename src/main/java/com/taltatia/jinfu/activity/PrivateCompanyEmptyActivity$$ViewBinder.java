/*
 * Fills the title bar, list, confirm button and empty-state image fields of
 * PrivateCompanyEmptyActivity from the layout, and clears them on unbind. bind looks up each view
 * by id, failing with the quoted field description when one is absent, then casts it into its
 * field.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltatia.jinfu.R;

public class PrivateCompanyEmptyActivity$$ViewBinder<T extends PrivateCompanyEmptyActivity> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T t, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        t.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.lv_insurance_time, "field 'lvInsuranceTime'");
        t.lvInsuranceTime = finder.castView(view, R.id.lv_insurance_time, "field 'lvInsuranceTime'");
        view = finder.findRequiredView(source, R.id.btn_year_ok, "field 'btnYearOk'");
        t.btnYearOk = finder.castView(view, R.id.btn_year_ok, "field 'btnYearOk'");
        view = finder.findRequiredView(source, R.id.iv_empty, "field 'ivEmpty'");
        t.ivEmpty = finder.castView(view, R.id.iv_empty, "field 'ivEmpty'");

    }

    /**
     * Nulls the same four fields bind set, so the activity no longer holds the views.
     */
    @Override
    public void unbind(T t) {
        t.titleBar = null;
        t.lvInsuranceTime = null;
        t.btnYearOk = null;
        t.ivEmpty = null;

    }
}
