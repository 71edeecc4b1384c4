/*
 * Connects each view in TrustDefaultActivity's layout to its field, and later clears those fields.
 * bind finds each view by its resource id, casts it to the field's type and assigns it to the
 * target. unbind sets the same fields back to null, so the target stops holding views once the
 * screen is torn down. The two methods must stay in step: each of the 23 fields that bind assigns
 * is nulled again in unbind.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltatia.jinfu.R;

/**
 * T only needs to extend TrustDefaultActivity, so a subclass can reuse this binder. It can assign
 * the fields directly because they are package-private in the activity and this class is in the
 * same package.
 */
public class TrustDefaultActivity$$ViewBinder<T extends TrustDefaultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches for views. findRequiredView fails with an error that
   * names the quoted field when the id is absent, so a layout lacking any of these ids breaks
   * binding here rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is only needed until it is cast and stored.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    // castView converts the found view to the field's declared type. If the layout declares a
    // different view class for this id, binding fails here and the error carries the quoted field
    // description.
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.id_iv_search, "field 'idIvSearch'");
    target.idIvSearch = finder.castView(view, R.id.id_iv_search, "field 'idIvSearch'");
    view = finder.findRequiredView(source, R.id.id_ins_main_search_content, "field 'idInsMainSearchContent'");
    target.idInsMainSearchContent = finder.castView(view, R.id.id_ins_main_search_content, "field 'idInsMainSearchContent'");
    view = finder.findRequiredView(source, R.id.id_search_rl, "field 'idSearchRl'");
    target.idSearchRl = finder.castView(view, R.id.id_search_rl, "field 'idSearchRl'");
    view = finder.findRequiredView(source, R.id.id_iv_filter, "field 'idIvFilter'");
    target.idIvFilter = finder.castView(view, R.id.id_iv_filter, "field 'idIvFilter'");
    view = finder.findRequiredView(source, R.id.id_btn_ins_result_clear, "field 'idBtnInsResultClear'");
    target.idBtnInsResultClear = finder.castView(view, R.id.id_btn_ins_result_clear, "field 'idBtnInsResultClear'");
    view = finder.findRequiredView(source, R.id.ll_ins_search_result_clear, "field 'llInsSearchResultClear'");
    target.llInsSearchResultClear = finder.castView(view, R.id.ll_ins_search_result_clear, "field 'llInsSearchResultClear'");
    view = finder.findRequiredView(source, R.id.id_tv_ins_result, "field 'idTvInsResult'");
    target.idTvInsResult = finder.castView(view, R.id.id_tv_ins_result, "field 'idTvInsResult'");
    view = finder.findRequiredView(source, R.id.mToolbarView, "field 'mToolbarView'");
    target.mToolbarView = finder.castView(view, R.id.mToolbarView, "field 'mToolbarView'");
    view = finder.findRequiredView(source, R.id.tv_year_income, "field 'tvYearIncome'");
    target.tvYearIncome = finder.castView(view, R.id.tv_year_income, "field 'tvYearIncome'");
    view = finder.findRequiredView(source, R.id.iv_year_income, "field 'ivYearIncome'");
    target.ivYearIncome = finder.castView(view, R.id.iv_year_income, "field 'ivYearIncome'");
    view = finder.findRequiredView(source, R.id.rl_year_income, "field 'rlYearIncome'");
    target.rlYearIncome = finder.castView(view, R.id.rl_year_income, "field 'rlYearIncome'");
    view = finder.findRequiredView(source, R.id.tv_invest_time, "field 'tvInvestTime'");
    target.tvInvestTime = finder.castView(view, R.id.tv_invest_time, "field 'tvInvestTime'");
    view = finder.findRequiredView(source, R.id.iv_invest_time, "field 'ivInvestTime'");
    target.ivInvestTime = finder.castView(view, R.id.iv_invest_time, "field 'ivInvestTime'");
    view = finder.findRequiredView(source, R.id.rl_invest_time, "field 'rlInvestTime'");
    target.rlInvestTime = finder.castView(view, R.id.rl_invest_time, "field 'rlInvestTime'");
    view = finder.findRequiredView(source, R.id.tv_invest_start, "field 'tvInvestStart'");
    target.tvInvestStart = finder.castView(view, R.id.tv_invest_start, "field 'tvInvestStart'");
    view = finder.findRequiredView(source, R.id.iv_invest_start, "field 'ivInvestStart'");
    target.ivInvestStart = finder.castView(view, R.id.iv_invest_start, "field 'ivInvestStart'");
    view = finder.findRequiredView(source, R.id.rl_invest_start, "field 'rlInvestStart'");
    target.rlInvestStart = finder.castView(view, R.id.rl_invest_start, "field 'rlInvestStart'");
    // The field is an ObservableRecyclerView, so the view with this id must be that class in the
    // layout, or the cast on the next line fails.
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mHeaderView, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.mHeaderView, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.tv_newest, "field 'tvNewest'");
    target.tvNewest = finder.castView(view, R.id.tv_newest, "field 'tvNewest'");
    view = finder.findRequiredView(source, R.id.rl_product_empty, "field 'rlProductEmpty'");
    target.rlProductEmpty = finder.castView(view, R.id.rl_product_empty, "field 'rlProductEmpty'");
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'tvSort'");
    target.tvSort = finder.castView(view, R.id.tv_sort, "field 'tvSort'");
  }

  /**
   * Only the field references are dropped. The views themselves stay untouched, and a later bind
   * assigns fresh ones.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.idIvSearch = null;
    target.idInsMainSearchContent = null;
    target.idSearchRl = null;
    target.idIvFilter = null;
    target.idBtnInsResultClear = null;
    target.llInsSearchResultClear = null;
    target.idTvInsResult = null;
    target.mToolbarView = null;
    target.tvYearIncome = null;
    target.ivYearIncome = null;
    target.rlYearIncome = null;
    target.tvInvestTime = null;
    target.ivInvestTime = null;
    target.rlInvestTime = null;
    target.tvInvestStart = null;
    target.ivInvestStart = null;
    target.rlInvestStart = null;
    target.mRecyclerView = null;
    target.mHeaderView = null;
    target.tvNewest = null;
    target.rlProductEmpty = null;
    target.tvSort = null;
  }
}
