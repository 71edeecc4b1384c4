/*
 * Fills each view field of SearchProductActivity by id and clears them again on unbind. bind looks
 * up each required view in source and casts it to the field's type. The string passed with each
 * lookup names the field for the error raised when a view is missing or has the wrong type. unbind
 * nulls the same fields, so the set of fields in the two methods must match.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;

/**
 * Binds the @Bind fields of SearchProductActivity; written by hand because the build runs with
 * the annotation processor off (-proc:none).
 */
public class SearchProductActivity$$ViewBinder<T extends SearchProductActivity> implements ViewBinder<T> {
  /**
   * Called with the activity as target and its views as source; every lookup uses
   * findRequiredView, so a layout without one of these ids fails at bind time.
   */
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks the id up, and castView assigns the result to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.et_insurance_search, "field 'etInsuranceSearch'");
    target.etInsuranceSearch = finder.castView(view, R.id.et_insurance_search, "field 'etInsuranceSearch'");
    view = finder.findRequiredView(source, R.id.lv_search_result, "field 'lvSearchResult'");
    target.lvSearchResult = finder.castView(view, R.id.lv_search_result, "field 'lvSearchResult'");
    view = finder.findRequiredView(source, R.id.tv_search_right, "field 'tvSearchRight'");
    target.tvSearchRight = finder.castView(view, R.id.tv_search_right, "field 'tvSearchRight'");
    view = finder.findRequiredView(source, R.id.tv_clear_search, "field 'tvClearSearch'");
    target.tvClearSearch = finder.castView(view, R.id.tv_clear_search, "field 'tvClearSearch'");
    view = finder.findRequiredView(source, R.id.fl_recently_search, "field 'flRecentlySearch'");
    target.flRecentlySearch = finder.castView(view, R.id.fl_recently_search, "field 'flRecentlySearch'");
    view = finder.findRequiredView(source, R.id.rl_recently_search, "field 'rlRecentlySearch'");
    target.rlRecentlySearch = finder.castView(view, R.id.rl_recently_search, "field 'rlRecentlySearch'");
    view = finder.findRequiredView(source, R.id.tv_recently_search, "field 'tvRecentlySearch'");
    target.tvRecentlySearch = finder.castView(view, R.id.tv_recently_search, "field 'tvRecentlySearch'");
    view = finder.findRequiredView(source, R.id.tv_middle_text_pop, "field 'tvMiddleTextPop'");
    target.tvMiddleTextPop = finder.castView(view, R.id.tv_middle_text_pop, "field 'tvMiddleTextPop'");
    view = finder.findRequiredView(source, R.id.iv_filter, "field 'ivFilter'");
    target.ivFilter = finder.castView(view, R.id.iv_filter, "field 'ivFilter'");
    view = finder.findRequiredView(source, R.id.iv_empty_search_product, "field 'ivEmptySearchProduct'");
    target.ivEmptySearchProduct = finder.castView(view, R.id.iv_empty_search_product, "field 'ivEmptySearchProduct'");
    view = finder.findRequiredView(source, R.id.rel_empty_search_product, "field 'relEmptySearchProduct'");
    target.relEmptySearchProduct = finder.castView(view, R.id.rel_empty_search_product, "field 'relEmptySearchProduct'");
    view = finder.findRequiredView(source, R.id.rl_search_product, "field 'rlSearchProduct'");
    target.rlSearchProduct = finder.castView(view, R.id.rl_search_product, "field 'rlSearchProduct'");
  }

  /**
   * Releases every field bound above so that the views can be collected after unbind.
   */
  @Override
  public void unbind(T target) {
    target.ivTitleLeft = null;
    target.etInsuranceSearch = null;
    target.lvSearchResult = null;
    target.tvSearchRight = null;
    target.tvClearSearch = null;
    target.flRecentlySearch = null;
    target.rlRecentlySearch = null;
    target.tvRecentlySearch = null;
    target.tvMiddleTextPop = null;
    target.ivFilter = null;
    target.ivEmptySearchProduct = null;
    target.relEmptySearchProduct = null;
    target.rlSearchProduct = null;
  }
}
