/*
 * Connects each widget field of InsuranceFilterActivity to the view with the matching resource id,
 * and later drops those references. ButterKnife.bind on the activity leads to bind, which reads
 * every view from the source through the Finder. unbind sets the same fields back to null. Both
 * methods must cover the same set of fields, so a new @Bind field in the activity needs a matching
 * line in each.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltatia.jinfu.R;

/**
 * Typed on T extending the activity so both methods can write its package-private view fields
 * directly. This only works because the class sits in the same package as the activity.
 */
public class InsuranceFilterActivity$$ViewBinder<T extends InsuranceFilterActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Runs once per bind, and source is what the Finder searches. Each required lookup fails with an
   * exception when its id is absent from the inflated layout, and the quoted text names the field
   * in that message. A layout missing any of these 29 ids therefore stops binding at the first
   * absent one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The left-hand view is stored as a plain View, so it needs no cast step. Every other field is
    // a TextView and goes through castView, which reports a type mismatch against the same field
    // name.
    view = finder.findRequiredView(source, R.id.id_filter_left, "field 'idFilterLeft'");
    target.idFilterLeft = view;
    // The id name and the field name differ here; the binding follows the id, so a change to
    // either the layout id or the field must be made on this line too.
    view = finder.findRequiredView(source, R.id.id_tv_insurace_type, "field 'idTvTypeValue'");
    target.idTvTypeValue = finder.castView(view, R.id.id_tv_insurace_type, "field 'idTvTypeValue'");
    view = finder.findRequiredView(source, R.id.id_accident_ins, "field 'idAccidentIns'");
    target.idAccidentIns = finder.castView(view, R.id.id_accident_ins, "field 'idAccidentIns'");
    view = finder.findRequiredView(source, R.id.id_life_ins, "field 'idLifeIns'");
    target.idLifeIns = finder.castView(view, R.id.id_life_ins, "field 'idLifeIns'");
    view = finder.findRequiredView(source, R.id.id_health_ins, "field 'idHealthIns'");
    target.idHealthIns = finder.castView(view, R.id.id_health_ins, "field 'idHealthIns'");
    view = finder.findRequiredView(source, R.id.id_ins_child, "field 'idInsChild'");
    target.idInsChild = finder.castView(view, R.id.id_ins_child, "field 'idInsChild'");
    view = finder.findRequiredView(source, R.id.id_ins_manager_money, "field 'idInsManagerMoney'");
    target.idInsManagerMoney = finder.castView(view, R.id.id_ins_manager_money, "field 'idInsManagerMoney'");
    view = finder.findRequiredView(source, R.id.id_ins_endowment, "field 'idInsEndowment'");
    target.idInsEndowment = finder.castView(view, R.id.id_ins_endowment, "field 'idInsEndowment'");
    view = finder.findRequiredView(source, R.id.id_ins_comprehensive_safeguard, "field 'idInsComprehensiveSafeguard'");
    target.idInsComprehensiveSafeguard = finder.castView(view, R.id.id_ins_comprehensive_safeguard, "field 'idInsComprehensiveSafeguard'");
    view = finder.findRequiredView(source, R.id.id_ins_type_more, "field 'idInsTypeMore'");
    target.idInsTypeMore = finder.castView(view, R.id.id_ins_type_more, "field 'idInsTypeMore'");
    view = finder.findRequiredView(source, R.id.id_tv_company_value, "field 'idTvCompanyValue'");
    target.idTvCompanyValue = finder.castView(view, R.id.id_tv_company_value, "field 'idTvCompanyValue'");
    view = finder.findRequiredView(source, R.id.id_ins_lfc, "field 'idInsLfc'");
    target.idInsLfc = finder.castView(view, R.id.id_ins_lfc, "field 'idInsLfc'");
    view = finder.findRequiredView(source, R.id.id_ins_ltd, "field 'idInsLtd'");
    target.idInsLtd = finder.castView(view, R.id.id_ins_ltd, "field 'idInsLtd'");
    view = finder.findRequiredView(source, R.id.id_ins_picc, "field 'idInsPicc'");
    target.idInsPicc = finder.castView(view, R.id.id_ins_picc, "field 'idInsPicc'");
    view = finder.findRequiredView(source, R.id.id_ins_nci, "field 'idInsNci'");
    target.idInsNci = finder.castView(view, R.id.id_ins_nci, "field 'idInsNci'");
    view = finder.findRequiredView(source, R.id.id_ins_china_taiping, "field 'idInsChinaTaiping'");
    target.idInsChinaTaiping = finder.castView(view, R.id.id_ins_china_taiping, "field 'idInsChinaTaiping'");
    view = finder.findRequiredView(source, R.id.id_ins_taikang_life, "field 'idInsTaikangLife'");
    target.idInsTaikangLife = finder.castView(view, R.id.id_ins_taikang_life, "field 'idInsTaikangLife'");
    view = finder.findRequiredView(source, R.id.id_ins_sunshine, "field 'idInsSunshine'");
    target.idInsSunshine = finder.castView(view, R.id.id_ins_sunshine, "field 'idInsSunshine'");
    view = finder.findRequiredView(source, R.id.id_ins_cpic, "field 'idInsCpic'");
    target.idInsCpic = finder.castView(view, R.id.id_ins_cpic, "field 'idInsCpic'");
    view = finder.findRequiredView(source, R.id.id_ins_company_more, "field 'idInsCompanyMore'");
    target.idInsCompanyMore = finder.castView(view, R.id.id_ins_company_more, "field 'idInsCompanyMore'");
    // The three age tiles and the two sale-status tiles use the same find-then-cast pattern. Each
    // lookup is independent, so the order of these pairs has no effect on the result.
    view = finder.findRequiredView(source, R.id.id_tv_ins_age, "field 'idTvInsAge'");
    target.idTvInsAge = finder.castView(view, R.id.id_tv_ins_age, "field 'idTvInsAge'");
    view = finder.findRequiredView(source, R.id.id_ins_under_eighteen, "field 'idInsUnderEighteen'");
    target.idInsUnderEighteen = finder.castView(view, R.id.id_ins_under_eighteen, "field 'idInsUnderEighteen'");
    view = finder.findRequiredView(source, R.id.id_ins_eighteen_and_fifty, "field 'idInsEighteenAndFifty'");
    target.idInsEighteenAndFifty = finder.castView(view, R.id.id_ins_eighteen_and_fifty, "field 'idInsEighteenAndFifty'");
    view = finder.findRequiredView(source, R.id.id_ins_above_fifty, "field 'idInsAboveFifty'");
    target.idInsAboveFifty = finder.castView(view, R.id.id_ins_above_fifty, "field 'idInsAboveFifty'");
    view = finder.findRequiredView(source, R.id.id_tv_pro_state, "field 'idTvProState'");
    target.idTvProState = finder.castView(view, R.id.id_tv_pro_state, "field 'idTvProState'");
    view = finder.findRequiredView(source, R.id.id_ins_stop_sale, "field 'idInsStopSale'");
    target.idInsStopSale = finder.castView(view, R.id.id_ins_stop_sale, "field 'idInsStopSale'");
    view = finder.findRequiredView(source, R.id.id_ins_saling, "field 'idInsSaling'");
    target.idInsSaling = finder.castView(view, R.id.id_ins_saling, "field 'idInsSaling'");
    view = finder.findRequiredView(source, R.id.id_btn_reset, "field 'idBtnReset'");
    target.idBtnReset = finder.castView(view, R.id.id_btn_reset, "field 'idBtnReset'");
    view = finder.findRequiredView(source, R.id.id_btn_ok, "field 'idBtnOk'");
    target.idBtnOk = finder.castView(view, R.id.id_btn_ok, "field 'idBtnOk'");
  }

  /**
   * Clears every reference set in bind, using the same field list. Any of these fields read after
   * this call is null.
   */
  @Override public void unbind(T target) {
    target.idFilterLeft = null;
    target.idTvTypeValue = null;
    target.idAccidentIns = null;
    target.idLifeIns = null;
    target.idHealthIns = null;
    target.idInsChild = null;
    target.idInsManagerMoney = null;
    target.idInsEndowment = null;
    target.idInsComprehensiveSafeguard = null;
    target.idInsTypeMore = null;
    target.idTvCompanyValue = null;
    target.idInsLfc = null;
    target.idInsLtd = null;
    target.idInsPicc = null;
    target.idInsNci = null;
    target.idInsChinaTaiping = null;
    target.idInsTaikangLife = null;
    target.idInsSunshine = null;
    target.idInsCpic = null;
    target.idInsCompanyMore = null;
    target.idTvInsAge = null;
    target.idInsUnderEighteen = null;
    target.idInsEighteenAndFifty = null;
    target.idInsAboveFifty = null;
    target.idTvProState = null;
    target.idInsStopSale = null;
    target.idInsSaling = null;
    target.idBtnReset = null;
    target.idBtnOk = null;
  }
}
