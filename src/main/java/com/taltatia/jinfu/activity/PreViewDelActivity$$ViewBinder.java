/*
 * Connects PreViewDelActivity's five @Bind fields to their views. bind looks up each id in source
 * through the Finder, which requires the view to be present, casts it to the field's type and
 * stores it on target; unbind sets the same fields back to null. PreViewDelActivity calls
 * ButterKnife.bind(this) in onCreate after setContentView, so the ids are looked up in the
 * inflated layout.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltatia.jinfu.R;

public class PreViewDelActivity$$ViewBinder<T extends PreViewDelActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vpImg, "field 'vpImg'");
        target.vpImg = finder.castView(view, R.id.vpImg, "field 'vpImg'");
        view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.btDelte, "field 'btDelte'");
        target.btDelte = finder.castView(view, R.id.btDelte, "field 'btDelte'");
        view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    }
    @Override
    public void unbind(final T target) {
        target.vpImg = null;
        target.btnBack = null;
        target.tvTitle = null;
        target.btDelte = null;
        target.titleBar = null;
    }
}
