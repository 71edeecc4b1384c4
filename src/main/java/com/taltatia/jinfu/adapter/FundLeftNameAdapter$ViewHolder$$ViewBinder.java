/*
 * Binds FundLeftNameAdapter.ViewHolder's two TextView fields: bind looks each up as a required
 * view by resource id and casts it into its field, and unbind sets both fields back to null.
 */
package com.taltatia.jinfu.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class FundLeftNameAdapter$ViewHolder$$ViewBinder<T extends com.taltatia.jinfu.adapter.FundLeftNameAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 0x7f0e0212, "field 'tvFundName'");
    target.tvFundName = finder.castView(view, 0x7f0e0212, "field 'tvFundName'");
    view = finder.findRequiredView(source, 0x7f0e048e, "field 'tvFundId'");
    target.tvFundId = finder.castView(view, 0x7f0e048e, "field 'tvFundId'");
  }

  @Override
  public void unbind(T target) {
    target.tvFundName = null;
    target.tvFundId = null;
  }
}
