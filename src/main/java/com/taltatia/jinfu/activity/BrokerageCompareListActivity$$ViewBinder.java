/*
 * Connects the comparison screen's view fields to the views in its layout. bind looks each view up
 * by resource id in the given source and stores it on the target. unbind sets the same six fields
 * back to null.
 */
package com.taltatia.jinfu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.widget.TitleBar;

public class BrokerageCompareListActivity$$ViewBinder<T extends com.taltatia.jinfu.activity.BrokerageCompareListActivity> implements ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a missing view is treated as an error rather
   * than left as null. The quoted field text only labels that failure, and castView then converts
   * the view to the field's declared type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624039, "field 'titleBar'");
    target.titleBar = finder.<TitleBar>castView(view, 2131624039, "field 'titleBar'");
    // The comparison container is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, 2131624449, "field 'brokerageConpareView'");
    target.brokerageConpareView = view;
    view = finder.findRequiredView(source, 2131624450, "field 'lvBrokerageCompareList'");
    target.lvBrokerageCompareList = finder.<SwipePullRefreshListView>castView(view, 2131624450, "field 'lvBrokerageCompareList'");
    view = finder.findRequiredView(source, 2131624452, "field 'ivEmptyBrokerageCompare'");
    target.ivEmptyBrokerageCompare = finder.<ImageView>castView(view, 2131624452, "field 'ivEmptyBrokerageCompare'");
    view = finder.findRequiredView(source, 2131624451, "field 'relEmptyBrokerageCompare'");
    target.relEmptyBrokerageCompare = finder.<RelativeLayout>castView(view, 2131624451, "field 'relEmptyBrokerageCompare'");
    view = finder.findRequiredView(source, 2131624453, "field 'tvAnalysisCompare'");
    target.tvAnalysisCompare = finder.<TextView>castView(view, 2131624453, "field 'tvAnalysisCompare'");
  }

  /**
   * Nulls exactly the fields that bind filled, so the target keeps no references to the layout's
   * views.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.brokerageConpareView = null;
    target.lvBrokerageCompareList = null;
    target.ivEmptyBrokerageCompare = null;
    target.relEmptyBrokerageCompare = null;
    target.tvAnalysisCompare = null;
  }
}
