/*
 * Connects the title bar, list and confirm button fields of PrivateExptIssSizeActivity to its
 * layout, and nulls them in unbind. The title bar field is looked up under titleBarInsuranceYear,
 * an id whose name differs from the field's. findRequiredView or castView throws an error naming
 * the field if that id is missing or the cast fails.
 */
package com.taltatia.jinfu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.widget.TitleBar;

public class PrivateExptIssSizeActivity$$ViewBinder<T extends PrivateExptIssSizeActivity> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        target.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titleBarInsuranceYear, "field 'titleBar'"), R.id.titleBarInsuranceYear, "field 'titleBar'");
        target.lvInsuranceTime = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lvInsuranceTime, "field 'lvInsuranceTime'"), R.id.lvInsuranceTime, "field 'lvInsuranceTime'");
        target.btnYearOk = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btnYearOk, "field 'btnYearOk'"), R.id.btnYearOk, "field 'btnYearOk'");
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.lvInsuranceTime = null;
        target.btnYearOk = null;
    }
}
