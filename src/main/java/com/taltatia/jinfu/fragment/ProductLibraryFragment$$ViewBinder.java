/*
 * Binds the fragment's two annotated views by finding each required view in the source under its
 * id and casting it to the field's type.
 */
package com.taltatia.jinfu.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class ProductLibraryFragment$$ViewBinder<T extends ProductLibraryFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624233, "field 'ivVipTop'");
    target.ivVipTop = finder.castView(view, 2131624233, "field 'ivVipTop'");
    view = finder.findRequiredView(source, 2131624232, "field 'gridviewProductData'");
    target.gridviewProductData = finder.castView(view, 2131624232, "field 'gridviewProductData'");
  }

  /**
   * Clears both bound fields, so the fragment keeps no views after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.ivVipTop = null;
    target.gridviewProductData = null;
  }
}
