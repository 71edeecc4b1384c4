/*
 * Connects a PublishActivity's five view fields to views in its layout. bind looks up each
 * required view by resource id in the given source and casts it to the field's type, and unbind
 * sets the same five fields back to null so the activity no longer holds those views.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class PublishActivity$$ViewBinder<T extends com.taltatia.jinfu.activity.PublishActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is passed to the finder for use in its error message if the
    // view cannot be found or cast.
    view = finder.findRequiredView(source, 2131624039, "field 'titleBar'");
    target.titleBar = finder.castView(view, 2131624039, "field 'titleBar'");
    view = finder.findRequiredView(source, 2131625827, "field 'etProductNamePe'");
    target.etProductNamePe = finder.castView(view, 2131625827, "field 'etProductNamePe'");
    view = finder.findRequiredView(source, 2131625828, "field 'tvProductTypePe'");
    target.tvProductTypePe = finder.castView(view, 2131625828, "field 'tvProductTypePe'");
    view = finder.findRequiredView(source, 2131625829, "field 'etProductEditPe'");
    target.etProductEditPe = finder.castView(view, 2131625829, "field 'etProductEditPe'");
    view = finder.findRequiredView(source, 2131625832, "field 'gvImage'");
    target.gvImage = finder.castView(view, 2131625832, "field 'gvImage'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.etProductNamePe = null;
    target.tvProductTypePe = null;
    target.etProductEditPe = null;
    target.gvImage = null;
  }
}
