/*
 * Binds the three layout views of ExptYieldActivity to its fields by id, and clears them again.
 * bind looks up each view as required and casts it to the field's type, so a missing or mistyped
 * view fails at bind time. unbind sets all three fields back to null.
 */
package com.taltatia.jinfu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.widget.TitleBar;

public class ExptYieldActivity$$ViewBinder<T extends ExptYieldActivity> implements ViewBinder<T> {

	@Override
	public void bind(final Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.titlebar, "field 'titleBar'");
		target.titleBar = (TitleBar) finder.castView(view, R.id.titlebar, "field 'titleBar'");
		view = (View) finder.findRequiredView(source, R.id.lv_insurance_time, "field 'lvInsuranceTime'");
		target.lvInsuranceTime = (ListView) finder.castView(view, R.id.lv_insurance_time, "field 'lvInsuranceTime'");
		view = (View) finder.findRequiredView(source, R.id.btn_year_ok, "field 'btnYearOk'");
		target.btnYearOk = (Button) finder.castView(view, R.id.btn_year_ok, "field 'btnYearOk'");
	}

	@Override
	public void unbind(T target) {
		target.titleBar = null;
		target.lvInsuranceTime = null;
		target.btnYearOk = null;
	}
}
