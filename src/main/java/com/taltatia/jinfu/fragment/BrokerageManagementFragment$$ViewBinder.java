/*
 * Connects a BrokerageManagementFragment to its inflated layout: bind finds nine views in source
 * by id, casts each one to its field's type and stores it on target, and unbind sets those same
 * fields back to null. The fragment reaches these through ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView, so the fields hold views only between those two calls.
 */
package com.taltatia.jinfu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.view.JinFuHorizontalScrollView;

public class BrokerageManagementFragment$$ViewBinder<T extends BrokerageManagementFragment> implements ViewBinder<T> {
    /**
     * findRequiredView throws an exception that names the field when an id is not in source, and
     * castView does the same when the view has another type, so a layout mismatch shows up at bind
     * time rather than as a null later.
     */
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pbLoadingProduct, "field 'pbLoadingProduct'");
        target.pbLoadingProduct = (ProgressBar) finder.castView(view, R.id.pbLoadingProduct, "field 'pbLoadingProduct'");
        view = finder.findRequiredView(source, R.id.lvBrokerageLeft, "field 'lvBrokerageLeft'");
        target.lvBrokerageLeft = (ListView) finder.castView(view, R.id.lvBrokerageLeft, "field 'lvBrokerageLeft'");
        view = finder.findRequiredView(source, R.id.llBrokerageLeft, "field 'llBrokerageLeft'");
        target.llBrokerageLeft = (LinearLayout) finder.castView(view, R.id.llBrokerageLeft, "field 'llBrokerageLeft'");
        view = finder.findRequiredView(source, R.id.ivShadeLine, "field 'ivShadeLine'");
        target.ivShadeLine = (ImageView) finder.castView(view, R.id.ivShadeLine, "field 'ivShadeLine'");
        view = finder.findRequiredView(source, R.id.llBrokerageRightTitle, "field 'llBrokerageRightTitle'");
        target.llBrokerageRightTitle = (LinearLayout) finder.castView(view, R.id.llBrokerageRightTitle, "field 'llBrokerageRightTitle'");
        view = finder.findRequiredView(source, R.id.lvBrokerageRight, "field 'lvBrokerageRight'");
        target.lvBrokerageRight = (ListView) finder.castView(view, R.id.lvBrokerageRight, "field 'lvBrokerageRight'");
        view = finder.findRequiredView(source, R.id.llBrokerageRightHsvContent, "field 'llBrokerageRightHsvContent'");
        target.llBrokerageRightHsvContent = (RelativeLayout) finder.castView(view, R.id.llBrokerageRightHsvContent, "field 'llBrokerageRightHsvContent'");
        view = finder.findRequiredView(source, R.id.scBrokerage, "field 'scBrokerage'");
        target.scBrokerage = (JinFuHorizontalScrollView) finder.castView(view, R.id.scBrokerage, "field 'scBrokerage'");
        view = finder.findRequiredView(source, R.id.llBrokerageRight, "field 'llBrokerageRight'");
        target.llBrokerageRight = (LinearLayout) finder.castView(view, R.id.llBrokerageRight, "field 'llBrokerageRight'");
    }

    /**
     * Clears each field that bind set, so the fragment stops holding the destroyed views; any use
     * of them afterwards sees null.
     */
    @Override
    public void unbind(T target) {
        target.pbLoadingProduct = null;
        target.lvBrokerageLeft = null;
        target.llBrokerageLeft = null;
        target.ivShadeLine = null;
        target.llBrokerageRightTitle = null;
        target.lvBrokerageRight = null;
        target.llBrokerageRightHsvContent = null;
        target.scBrokerage = null;
        target.llBrokerageRight = null;
    }
}
