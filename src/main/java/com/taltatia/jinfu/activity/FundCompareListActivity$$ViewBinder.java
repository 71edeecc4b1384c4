/*
 * Connects FundCompareListActivity's five view fields to the views of its layout by id when
 * ButterKnife binds the activity, and clears them again on unbind. bind must run after the layout
 * is set, because every one of these views is required.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;

/**
 * Binds the @Bind fields of FundCompareListActivity; written by hand because the build runs with
 * the annotation processor off (-proc:none).
 */
public class FundCompareListActivity$$ViewBinder<T extends FundCompareListActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // Each view is looked up as required, so an id missing from the layout fails the whole bind
    // with the quoted field name; the found view is then cast to the field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.lv_product_conpare_list, "field 'lvProductConpareList'");
    target.lvProductConpareList = finder.castView(view, R.id.lv_product_conpare_list, "field 'lvProductConpareList'");
    view = finder.findRequiredView(source, R.id.iv_empty_product_conpare, "field 'ivEmptyProductConpare'");
    target.ivEmptyProductConpare = finder.castView(view, R.id.iv_empty_product_conpare, "field 'ivEmptyProductConpare'");
    view = finder.findRequiredView(source, R.id.rel_empty_product_conpare, "field 'relEmptyProductConpare'");
    target.relEmptyProductConpare = finder.castView(view, R.id.rel_empty_product_conpare, "field 'relEmptyProductConpare'");
    view = finder.findRequiredView(source, R.id.tv_analysis_compare, "field 'tvAnalysisCompare'");
    target.tvAnalysisCompare = finder.castView(view, R.id.tv_analysis_compare, "field 'tvAnalysisCompare'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field lets the activity drop its view references; a field added to bind needs
    // a matching line here.
    target.titleBar = null;
    target.lvProductConpareList = null;
    target.ivEmptyProductConpare = null;
    target.relEmptyProductConpare = null;
    target.tvAnalysisCompare = null;
  }
}
