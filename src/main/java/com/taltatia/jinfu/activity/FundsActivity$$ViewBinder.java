/*
 * Connects the activity's view fields to views in its layout and releases them again. bind looks
 * up each view by its resource id in the given source, casts it to the field's type and stores it
 * on the target. unbind sets the same ten fields back to null. bind must run after the layout is
 * in place, and the activity calls ButterKnife.bind right after setContentView for that reason.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

public class FundsActivity$$ViewBinder<T extends FundsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // This variable is reused for each lookup. findRequiredView fails with the quoted field
        // description if an id is absent, and castView fails the same way if the view's class does
        // not match the field type. So a layout change that drops or retypes one of these views
        // fails here rather than leaving a null field.
        View view;
        view = finder.findRequiredView(source, 2131625821, "field 'ivTitleLeft'");
        target.ivTitleLeft = finder.castView(view, 2131625821, "field 'ivTitleLeft'");
        view = finder.findRequiredView(source, 2131625823, "field 'tvMiddleTextPop'");
        target.tvMiddleTextPop = finder.castView(view, 2131625823, "field 'tvMiddleTextPop'");
        view = finder.findRequiredView(source, 2131625824, "field 'tvInsuranceSearch'");
        target.tvInsuranceSearch = finder.castView(view, 2131625824, "field 'tvInsuranceSearch'");
        view = finder.findRequiredView(source, 2131625822, "field 'llFundsSearch'");
        target.llFundsSearch = finder.castView(view, 2131625822, "field 'llFundsSearch'");
        view = finder.findRequiredView(source, 2131625825, "field 'tvCompare'");
        target.tvCompare = finder.castView(view, 2131625825, "field 'tvCompare'");
        view = finder.findRequiredView(source, 2131625826, "field 'ivFilter'");
        target.ivFilter = finder.castView(view, 2131625826, "field 'ivFilter'");
        view = finder.findRequiredView(source, 2131624454, "field 'ivJiantouZuo'");
        target.ivJiantouZuo = finder.castView(view, 2131624454, "field 'ivJiantouZuo'");
        view = finder.findRequiredView(source, 2131625104, "field 'tbFunds'");
        target.tbFunds = finder.castView(view, 2131625104, "field 'tbFunds'");
        view = finder.findRequiredView(source, 2131624456, "field 'ivJiantouYou'");
        target.ivJiantouYou = finder.castView(view, 2131624456, "field 'ivJiantouYou'");
        view = finder.findRequiredView(source, 2131625105, "field 'vpFunds'");
        target.vpFunds = finder.castView(view, 2131625105, "field 'vpFunds'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field means the target no longer references the view tree once unbound,
        // and any later use of these fields sees null.
        target.ivTitleLeft = null;
        target.tvMiddleTextPop = null;
        target.tvInsuranceSearch = null;
        target.llFundsSearch = null;
        target.tvCompare = null;
        target.ivFilter = null;
        target.ivJiantouZuo = null;
        target.tbFunds = null;
        target.ivJiantouYou = null;
        target.vpFunds = null;
    }
}
