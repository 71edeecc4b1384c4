/*
 * Binds the activity's view fields from a layout source and releases them again. bind looks up
 * each view by its resource id with findRequiredView, then castView converts it to the field's
 * declared type and assigns it to the target. unbind sets the same ten fields to null, so a field
 * added to one method needs the matching line in the other.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class BrokerageManagementActivity$$ViewBinder<T extends com.taltatia.jinfu.activity.BrokerageManagementActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The "field ..." text passed with each id is used in the error ButterKnife raises when a
   * required view is missing or has the wrong type, so the message names the field that failed.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    // view is scratch for each lookup in turn; only the target fields keep a reference once bind
    // returns.
    View view;
    view = finder.findRequiredView(source, 2131625821, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, 2131625821, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, 2131625823, "field 'tvMiddleTextPop'");
    target.tvMiddleTextPop = finder.castView(view, 2131625823, "field 'tvMiddleTextPop'");
    view = finder.findRequiredView(source, 2131625824, "field 'tvInsuranceSearch'");
    target.tvInsuranceSearch = finder.castView(view, 2131625824, "field 'tvInsuranceSearch'");
    view = finder.findRequiredView(source, 2131625822, "field 'llBmSearch'");
    target.llBmSearch = finder.castView(view, 2131625822, "field 'llBmSearch'");
    view = finder.findRequiredView(source, 2131625825, "field 'tvCompare'");
    target.tvCompare = finder.castView(view, 2131625825, "field 'tvCompare'");
    view = finder.findRequiredView(source, 2131625826, "field 'ivFilter'");
    target.ivFilter = finder.castView(view, 2131625826, "field 'ivFilter'");
    view = finder.findRequiredView(source, 2131624454, "field 'ivJiantouZuo'");
    target.ivJiantouZuo = finder.castView(view, 2131624454, "field 'ivJiantouZuo'");
    view = finder.findRequiredView(source, 2131624455, "field 'tbBrokerageManagement'");
    target.tbBrokerageManagement = finder.castView(view, 2131624455, "field 'tbBrokerageManagement'");
    view = finder.findRequiredView(source, 2131624456, "field 'ivJiantouYou'");
    target.ivJiantouYou = finder.castView(view, 2131624456, "field 'ivJiantouYou'");
    view = finder.findRequiredView(source, 2131624457, "field 'vpBrokerageManagement'");
    target.vpBrokerageManagement = finder.castView(view, 2131624457, "field 'vpBrokerageManagement'");
  }

  /**
   * Clears the references so the target no longer holds its views after unbinding; the views
   * themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.ivTitleLeft = null;
    target.tvMiddleTextPop = null;
    target.tvInsuranceSearch = null;
    target.llBmSearch = null;
    target.tvCompare = null;
    target.ivFilter = null;
    target.ivJiantouZuo = null;
    target.tbBrokerageManagement = null;
    target.ivJiantouYou = null;
    target.vpBrokerageManagement = null;
  }
}
