/*
 * Connects each InsuranceActivity view field to its view in the layout through ButterKnife, and
 * clears those fields again. bind looks up nine views from the source by resource id, casts them
 * and stores each in the matching field of the target. unbind sets the same nine fields back to
 * null. bind must run before the activity touches these views, and unbind ends their use.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltatia.jinfu.R;

public class InsuranceActivity$$ViewBinder<T extends InsuranceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description if the id is absent from
   * the source, and castView fails with that description if the view's type does not match the
   * field. This makes a layout mismatch show up at bind time rather than as a later null access.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_ins_titlebar, "field 'idInsTitlebar'");
    target.idInsTitlebar = finder.castView(view, R.id.id_ins_titlebar, "field 'idInsTitlebar'");
    view = finder.findRequiredView(source, R.id.id_search_rl, "field 'idSearchRl'");
    target.idSearchRl = finder.castView(view, R.id.id_search_rl, "field 'idSearchRl'");
    view = finder.findRequiredView(source, R.id.id_rl_product_empty, "field 'idRlProductEmpty'");
    target.idRlProductEmpty = finder.castView(view, R.id.id_rl_product_empty, "field 'idRlProductEmpty'");
    view = finder.findRequiredView(source, R.id.id_iv_filter, "field 'idIvFilter'");
    target.idIvFilter = finder.castView(view, R.id.id_iv_filter, "field 'idIvFilter'");
    view = finder.findRequiredView(source, R.id.id_recycleview, "field 'idRecycleview'");
    target.idRecycleview = finder.castView(view, R.id.id_recycleview, "field 'idRecycleview'");
    view = finder.findRequiredView(source, R.id.id_tv_ins_result, "field 'idTvInsResult'");
    target.idTvInsResult = finder.castView(view, R.id.id_tv_ins_result, "field 'idTvInsResult'");
    view = finder.findRequiredView(source, R.id.id_btn_ins_result_clear, "field 'idBtnInsResultClear'");
    target.idBtnInsResultClear = finder.castView(view, R.id.id_btn_ins_result_clear, "field 'idBtnInsResultClear'");
    view = finder.findRequiredView(source, R.id.ll_ins_search_result_clear, "field 'llInsSearchResultClear'");
    target.llInsSearchResultClear = finder.castView(view, R.id.ll_ins_search_result_clear, "field 'llInsSearchResultClear'");
    view = finder.findRequiredView(source, R.id.id_ins_main_search_content, "field 'idInsMainSearchContent'");
    target.idInsMainSearchContent = finder.castView(view, R.id.id_ins_main_search_content, "field 'idInsMainSearchContent'");
  }

  /**
   * Nulls exactly the fields that bind filled, so the activity holds no view references after the
   * ButterKnife.unbind call in onDestroy.
   */
  @Override public void unbind(T target) {
    target.idInsTitlebar = null;
    target.idSearchRl = null;
    target.idRlProductEmpty = null;
    target.idIvFilter = null;
    target.idRecycleview = null;
    target.idTvInsResult = null;
    target.idBtnInsResultClear = null;
    target.llInsSearchResultClear = null;
    target.idInsMainSearchContent = null;
  }
}
