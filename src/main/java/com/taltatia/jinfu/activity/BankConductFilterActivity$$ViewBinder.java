/*
 * Connects each view field of a BankConductFilterActivity to a view looked up by integer id from a
 * given source, and later clears those same fields. For each field, bind asks the Finder for a
 * required view and, for the TextView fields, narrows it with castView to the declared type. The
 * quoted description names the field, so a failed lookup or cast can report which field was
 * affected. unbind nulls every field that bind assigns, so bind must run before the fields are
 * used and unbind once the views are discarded.
 */
package com.taltatia.jinfu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * The type bound lets one binder serve BankConductFilterActivity and any subclass, since it only
 * touches fields the activity declares.
 */
public class BankConductFilterActivity$$ViewBinder<T extends BankConductFilterActivity> implements ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a view missing from the source is an error
   * rather than a null field; the activity's click handling relies on all of these fields being
   * non-null.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // idFilterLeft is declared as a plain View, so it is assigned directly without castView.
    view = finder.findRequiredView(source, 2131624107, "field 'idFilterLeft'");
    target.idFilterLeft = view;
    view = finder.findRequiredView(source, 2131624416, "field 'idTvCompanyValue'");
    // castView converts the found view to the field's declared TextView type; the same id and
    // description are passed again so a cast failure names this field.
    target.idTvCompanyValue = finder.castView(view, 2131624416, "field 'idTvCompanyValue'");
    view = finder.findRequiredView(source, 2131624418, "field 'idBankgs'");
    target.idBankgs = finder.castView(view, 2131624418, "field 'idBankgs'");
    view = finder.findRequiredView(source, 2131624419, "field 'idBankxy'");
    target.idBankxy = finder.castView(view, 2131624419, "field 'idBankxy'");
    view = finder.findRequiredView(source, 2131624420, "field 'idBankzs'");
    target.idBankzs = finder.castView(view, 2131624420, "field 'idBankzs'");
    view = finder.findRequiredView(source, 2131624422, "field 'idBankMs'");
    target.idBankMs = finder.castView(view, 2131624422, "field 'idBankMs'");
    view = finder.findRequiredView(source, 2131624423, "field 'idBankZx'");
    target.idBankZx = finder.castView(view, 2131624423, "field 'idBankZx'");
    view = finder.findRequiredView(source, 2131624424, "field 'idBankJt'");
    target.idBankJt = finder.castView(view, 2131624424, "field 'idBankJt'");
    view = finder.findRequiredView(source, 2131624426, "field 'idBankNy'");
    target.idBankNy = finder.castView(view, 2131624426, "field 'idBankNy'");
    view = finder.findRequiredView(source, 2131624427, "field 'idBankJs'");
    target.idBankJs = finder.castView(view, 2131624427, "field 'idBankJs'");
    view = finder.findRequiredView(source, 2131624428, "field 'idBankBh'");
    target.idBankBh = finder.castView(view, 2131624428, "field 'idBankBh'");
    view = finder.findRequiredView(source, 2131624430, "field 'idBankGd'");
    target.idBankGd = finder.castView(view, 2131624430, "field 'idBankGd'");
    view = finder.findRequiredView(source, 2131624431, "field 'idBankYc'");
    target.idBankYc = finder.castView(view, 2131624431, "field 'idBankYc'");
    view = finder.findRequiredView(source, 2131624432, "field 'idBankGf'");
    target.idBankGf = finder.castView(view, 2131624432, "field 'idBankGf'");
    view = finder.findRequiredView(source, 2131624434, "field 'idBankBj'");
    target.idBankBj = finder.castView(view, 2131624434, "field 'idBankBj'");
    view = finder.findRequiredView(source, 2131624435, "field 'idBankJiangsu'");
    target.idBankJiangsu = finder.castView(view, 2131624435, "field 'idBankJiangsu'");
    view = finder.findRequiredView(source, 2131624436, "field 'idBankZg'");
    target.idBankZg = finder.castView(view, 2131624436, "field 'idBankZg'");
    view = finder.findRequiredView(source, 2131624438, "field 'idBankNj'");
    target.idBankNj = finder.castView(view, 2131624438, "field 'idBankNj'");
    view = finder.findRequiredView(source, 2131624439, "field 'idBankHx'");
    target.idBankHx = finder.castView(view, 2131624439, "field 'idBankHx'");
    view = finder.findRequiredView(source, 2131624440, "field 'idBankCompanyMore'");
    target.idBankCompanyMore = finder.castView(view, 2131624440, "field 'idBankCompanyMore'");
    // The summary and option fields for the profit-type group are bound after the company group;
    // the order here does not have to match declaration order, because each assignment is
    // independent.
    view = finder.findRequiredView(source, 2131624412, "field 'idTvProfitTypeValue'");
    target.idTvProfitTypeValue = finder.castView(view, 2131624412, "field 'idTvProfitTypeValue'");
    view = finder.findRequiredView(source, 2131624414, "field 'idBankCapitalYes'");
    target.idBankCapitalYes = finder.castView(view, 2131624414, "field 'idBankCapitalYes'");
    view = finder.findRequiredView(source, 2131624415, "field 'idBankCapitalNo'");
    target.idBankCapitalNo = finder.castView(view, 2131624415, "field 'idBankCapitalNo'");
    // The term group's summary field and its three option fields use ids that are not contiguous
    // with the start-amount group's ids bound just after it.
    view = finder.findRequiredView(source, 2131624445, "field 'idTvBankTimeValue'");
    target.idTvBankTimeValue = finder.castView(view, 2131624445, "field 'idTvBankTimeValue'");
    view = finder.findRequiredView(source, 2131624446, "field 'idBankThreeMoneyInner'");
    target.idBankThreeMoneyInner = finder.castView(view, 2131624446, "field 'idBankThreeMoneyInner'");
    view = finder.findRequiredView(source, 2131624447, "field 'idBankThreeAndSix'");
    target.idBankThreeAndSix = finder.castView(view, 2131624447, "field 'idBankThreeAndSix'");
    view = finder.findRequiredView(source, 2131624448, "field 'idBankAboveSix'");
    target.idBankAboveSix = finder.castView(view, 2131624448, "field 'idBankAboveSix'");
    view = finder.findRequiredView(source, 2131624441, "field 'idTvBankStartMoneyValue'");
    target.idTvBankStartMoneyValue = finder.castView(view, 2131624441, "field 'idTvBankStartMoneyValue'");
    view = finder.findRequiredView(source, 2131624442, "field 'idBankFive'");
    target.idBankFive = finder.castView(view, 2131624442, "field 'idBankFive'");
    view = finder.findRequiredView(source, 2131624443, "field 'idBankTen'");
    target.idBankTen = finder.castView(view, 2131624443, "field 'idBankTen'");
    view = finder.findRequiredView(source, 2131624444, "field 'idBankTwenty'");
    target.idBankTwenty = finder.castView(view, 2131624444, "field 'idBankTwenty'");
    // The reset and confirm buttons are bound as TextView fields, matching their declarations in
    // the activity.
    view = finder.findRequiredView(source, 2131624109, "field 'idBtnReset'");
    target.idBtnReset = finder.castView(view, 2131624109, "field 'idBtnReset'");
    view = finder.findRequiredView(source, 2131624110, "field 'idBtnOk'");
    target.idBtnOk = finder.castView(view, 2131624110, "field 'idBtnOk'");
  }

  /**
   * Clears exactly the fields set in bind. Any field added to bind needs a matching line here, or
   * the activity keeps a reference to a view from a discarded layout.
   */
  @Override public void unbind(T target) {
    target.idFilterLeft = null;
    target.idTvCompanyValue = null;
    target.idBankgs = null;
    target.idBankxy = null;
    target.idBankzs = null;
    target.idBankMs = null;
    target.idBankZx = null;
    target.idBankJt = null;
    target.idBankNy = null;
    target.idBankJs = null;
    target.idBankBh = null;
    target.idBankGd = null;
    target.idBankYc = null;
    target.idBankGf = null;
    target.idBankBj = null;
    target.idBankJiangsu = null;
    target.idBankZg = null;
    target.idBankNj = null;
    target.idBankHx = null;
    target.idBankCompanyMore = null;
    target.idTvProfitTypeValue = null;
    target.idBankCapitalYes = null;
    target.idBankCapitalNo = null;
    target.idTvBankTimeValue = null;
    target.idBankThreeMoneyInner = null;
    target.idBankThreeAndSix = null;
    target.idBankAboveSix = null;
    target.idTvBankStartMoneyValue = null;
    target.idBankFive = null;
    target.idBankTen = null;
    target.idBankTwenty = null;
    target.idBtnReset = null;
    target.idBtnOk = null;
  }
}
