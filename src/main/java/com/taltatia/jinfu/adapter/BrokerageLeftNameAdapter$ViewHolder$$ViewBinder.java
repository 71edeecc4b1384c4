/*
 * Copies the row's single view into the holder field on bind and sets that field back to null on
 * unbind, so the holder keeps no reference to the row after unbinding.
 */
package com.taltatia.jinfu.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;

/**
 * Binds the row ViewHolder of BrokerageLeftNameAdapter. ButterKnife looks it up by the binary name
 * BrokerageLeftNameAdapter$ViewHolder + "$$ViewBinder".
 */
public class BrokerageLeftNameAdapter$ViewHolder$$ViewBinder<T extends com.taltatia.jinfu.adapter.BrokerageLeftNameAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in its message, if the inflated row has no view
    // with this id.
    view = finder.findRequiredView(source, R.id.tv_brokerage_name, "field 'tvBrokerageName'");
    target.tvBrokerageName = finder.castView(view, R.id.tv_brokerage_name, "field 'tvBrokerageName'");
  }

  @Override
  public void unbind(T target) {
    target.tvBrokerageName = null;
  }
}
