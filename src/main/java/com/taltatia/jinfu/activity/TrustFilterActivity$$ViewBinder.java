/*
 * Copies views out of the inflated TrustFilterActivity screen into the activity's fields, and
 * clears those fields again. bind looks up each view by its resource id through the ButterKnife
 * Finder, casts it to the field's declared type and stores it on the target. unbind sets the
 * fields that bind assigned back to null. The activity calls ButterKnife.bind(this) in onCreate
 * before initViews, so all of these fields are set by the time the rows, chips and buttons are
 * wired. Each lookup goes through findRequiredView, so a layout missing any of these ids makes
 * bind fail instead of leaving a field null.
 */
package com.taltatia.jinfu.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;

/**
 * Typed on T, so subclasses of TrustFilterActivity are bound through the same code. The binder
 * keeps no state of its own; everything it touches comes in through its arguments, so one instance
 * can serve any number of targets.
 */
public class TrustFilterActivity$$ViewBinder<T extends TrustFilterActivity> implements ViewBinder<T> {
    /**
     * source is the object the views are searched in, which is the activity itself when bound from
     * onCreate. The one local view is reused for every lookup. Each quoted string names the field,
     * so a failed lookup or cast reports which field it was.
     */
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        // Company group: the value view that shows the chosen companies joined by commas.
        // initFilters gives this view setSelected(true) and passes it as the shared value view for
        // all three company rows.
        view = finder.findRequiredView(source, R.id.id_tv_company_value, "field 'idTvCompanyValue'");
        target.idTvCompanyValue = finder.castView(view, R.id.id_tv_company_value, "field 'idTvCompanyValue'");
        // The chips from here to idTrustZl keep their short ids as they stand. The activity never
        // compares ids when restoring picks; it compares each chip's label text against the saved
        // lists.
        view = finder.findRequiredView(source, R.id.id_trust_pa, "field 'idTrustPa'");
        target.idTrustPa = finder.castView(view, R.id.id_trust_pa, "field 'idTrustPa'");
        view = finder.findRequiredView(source, R.id.id_trust_zx, "field 'idTrustZx'");
        target.idTrustZx = finder.castView(view, R.id.id_trust_zx, "field 'idTrustZx'");
        view = finder.findRequiredView(source, R.id.id_trust_wm, "field 'idTrustWm'");
        target.idTrustWm = finder.castView(view, R.id.id_trust_wm, "field 'idTrustWm'");
        view = finder.findRequiredView(source, R.id.id_trust_zc, "field 'idTrustZc'");
        target.idTrustZc = finder.castView(view, R.id.id_trust_zc, "field 'idTrustZc'");
        view = finder.findRequiredView(source, R.id.id_trust_hr, "field 'idTrustHr'");
        target.idTrustHr = finder.castView(view, R.id.id_trust_hr, "field 'idTrustHr'");
        view = finder.findRequiredView(source, R.id.id_trust_zt, "field 'idTrustZt'");
        target.idTrustZt = finder.castView(view, R.id.id_trust_zt, "field 'idTrustZt'");
        view = finder.findRequiredView(source, R.id.id_trust_zr, "field 'idTrustZr'");
        target.idTrustZr = finder.castView(view, R.id.id_trust_zr, "field 'idTrustZr'");
        view = finder.findRequiredView(source, R.id.id_trust_zl, "field 'idTrustZl'");
        target.idTrustZl = finder.castView(view, R.id.id_trust_zl, "field 'idTrustZl'");
        // A company chip whose trimmed text is 更多>> opens the company list screen instead of
        // toggling a pick; that test lives in setChoose and is made on the label, not on this id.
        view = finder.findRequiredView(source, R.id.id_trust_company_more, "field 'idTrustCompanyMore'");
        target.idTrustCompanyMore = finder.castView(view, R.id.id_trust_company_more, "field 'idTrustCompanyMore'");
        // Product-state group: a value view plus its chips. initFilters wires llProstate as a
        // single-choice row, so each of its chips is wrapped in a SingleChooseBean rather than
        // tracked in a name set.
        view = finder.findRequiredView(source, R.id.id_tv_trust_pro_state_value, "field 'idTvTrustProStateValue'");
        target.idTvTrustProStateValue = finder.castView(view, R.id.id_tv_trust_pro_state_value, "field 'idTvTrustProStateValue'");
        view = finder.findRequiredView(source, R.id.id_trust_rasing, "field 'idTrustRasing'");
        target.idTrustRasing = finder.castView(view, R.id.id_trust_rasing, "field 'idTrustRasing'");
        view = finder.findRequiredView(source, R.id.id_trust_proccesing, "field 'idTrustProccesing'");
        target.idTrustProccesing = finder.castView(view, R.id.id_trust_proccesing, "field 'idTrustProccesing'");
        view = finder.findRequiredView(source, R.id.id_trust_expire, "field 'idTrustExpire'");
        target.idTrustExpire = finder.castView(view, R.id.id_trust_expire, "field 'idTrustExpire'");
        // Investment-start group. idTrustAboveThree gets its own click listener and its own entry
        // in the chip set in initFilters, apart from the loop over llInvestStart. The same is done
        // for idTrustUnderThirtySix in the term group and idTrustAboveFifty in the yield group
        // below.
        view = finder.findRequiredView(source, R.id.id_tv_trust_invest_start_value, "field 'idTvTrustInvestStartValue'");
        target.idTvTrustInvestStartValue = finder.castView(view, R.id.id_tv_trust_invest_start_value, "field 'idTvTrustInvestStartValue'");
        view = finder.findRequiredView(source, R.id.id_trust_under_one, "field 'idTrustUnderOne'");
        target.idTrustUnderOne = finder.castView(view, R.id.id_trust_under_one, "field 'idTrustUnderOne'");
        view = finder.findRequiredView(source, R.id.id_trust_three_one_to_two, "field 'idTrustThreeOneToTwo'");
        target.idTrustThreeOneToTwo = finder.castView(view, R.id.id_trust_three_one_to_two, "field 'idTrustThreeOneToTwo'");
        view = finder.findRequiredView(source, R.id.id_trust_two_to_three, "field 'idTrustTwoToThree'");
        target.idTrustTwoToThree = finder.castView(view, R.id.id_trust_two_to_three, "field 'idTrustTwoToThree'");
        view = finder.findRequiredView(source, R.id.id_trust_above_three, "field 'idTrustAboveThree'");
        target.idTrustAboveThree = finder.castView(view, R.id.id_trust_above_three, "field 'idTrustAboveThree'");
        // Investment-term group. chooseMore rebuilds its value text from hsInvestTime on every
        // tap.
        view = finder.findRequiredView(source, R.id.id_tv_trust_invest_time_value, "field 'idTvTrustInvestTimeValue'");
        target.idTvTrustInvestTimeValue = finder.castView(view, R.id.id_tv_trust_invest_time_value, "field 'idTvTrustInvestTimeValue'");
        view = finder.findRequiredView(source, R.id.id_trust_under_twelve, "field 'idTrustUnderTwelve'");
        target.idTrustUnderTwelve = finder.castView(view, R.id.id_trust_under_twelve, "field 'idTrustUnderTwelve'");
        view = finder.findRequiredView(source, R.id.id_trust_twenty_four, "field 'idTrustTwentyFour'");
        target.idTrustTwentyFour = finder.castView(view, R.id.id_trust_twenty_four, "field 'idTrustTwentyFour'");
        view = finder.findRequiredView(source, R.id.id_trust_thirty_six, "field 'idTrustThirtySix'");
        target.idTrustThirtySix = finder.castView(view, R.id.id_trust_thirty_six, "field 'idTrustThirtySix'");
        view = finder.findRequiredView(source, R.id.id_trust_under_thirty_six, "field 'idTrustUnderThirtySix'");
        target.idTrustUnderThirtySix = finder.castView(view, R.id.id_trust_under_thirty_six, "field 'idTrustUnderThirtySix'");
        // Yield group, multi-choice through hsInvestYeild. setMoreChoose also appends
        // idTrustAboveFifty's label to the yield name list once the label 10%-15% has been
        // recorded.
        view = finder.findRequiredView(source, R.id.id_tv_trust_yeild_money, "field 'idTvTrustYeildMoney'");
        target.idTvTrustYeildMoney = finder.castView(view, R.id.id_tv_trust_yeild_money, "field 'idTvTrustYeildMoney'");
        view = finder.findRequiredView(source, R.id.id_trust_under_five, "field 'idTrustUnderFive'");
        target.idTrustUnderFive = finder.castView(view, R.id.id_trust_under_five, "field 'idTrustUnderFive'");
        view = finder.findRequiredView(source, R.id.id_trust_five_to_ten, "field 'idTrustFiveToTen'");
        target.idTrustFiveToTen = finder.castView(view, R.id.id_trust_five_to_ten, "field 'idTrustFiveToTen'");
        view = finder.findRequiredView(source, R.id.id_trust_ten_to_fifty, "field 'idTrustTenToFifty'");
        target.idTrustTenToFifty = finder.castView(view, R.id.id_trust_ten_to_fifty, "field 'idTrustTenToFifty'");
        view = finder.findRequiredView(source, R.id.id_trust_above_fifty, "field 'idTrustAboveFifty'");
        target.idTrustAboveFifty = finder.castView(view, R.id.id_trust_above_fifty, "field 'idTrustAboveFifty'");
        // Money-direction group. Two rows, llMoneyDirOne and llMoneyDirTwo, share this one value
        // view and the one hsMoneyDir set, so a pick in either row shows in the same text.
        view = finder.findRequiredView(source, R.id.id_tv_trust_dir_value, "field 'idTvTrustDirValue'");
        target.idTvTrustDirValue = finder.castView(view, R.id.id_tv_trust_dir_value, "field 'idTvTrustDirValue'");
        view = finder.findRequiredView(source, R.id.id_trust_industry_business, "field 'idTrustIndustryBusiness'");
        target.idTrustIndustryBusiness = finder.castView(view, R.id.id_trust_industry_business, "field 'idTrustIndustryBusiness'");
        view = finder.findRequiredView(source, R.id.id_trust_house, "field 'idTrustHouse'");
        target.idTrustHouse = finder.castView(view, R.id.id_trust_house, "field 'idTrustHouse'");
        view = finder.findRequiredView(source, R.id.id_trust_base, "field 'idTrustBase'");
        target.idTrustBase = finder.castView(view, R.id.id_trust_base, "field 'idTrustBase'");
        view = finder.findRequiredView(source, R.id.id_trust_finance, "field 'idTrustFinance'");
        target.idTrustFinance = finder.castView(view, R.id.id_trust_finance, "field 'idTrustFinance'");
        view = finder.findRequiredView(source, R.id.id_trust_mine, "field 'idTrustMine'");
        target.idTrustMine = finder.castView(view, R.id.id_trust_mine, "field 'idTrustMine'");
        view = finder.findRequiredView(source, R.id.id_trust_dir_other, "field 'idTrustDirOther'");
        target.idTrustDirOther = finder.castView(view, R.id.id_trust_dir_other, "field 'idTrustDirOther'");
        // The activity passes idTvTrustTimeValue as the value view for the type rows llTypeOne and
        // llTypeTwo. Confirm saves its text through setTrustChooseType.
        view = finder.findRequiredView(source, R.id.id_tv_trust_time_value, "field 'idTvTrustTimeValue'");
        target.idTvTrustTimeValue = finder.castView(view, R.id.id_tv_trust_time_value, "field 'idTvTrustTimeValue'");
        view = finder.findRequiredView(source, R.id.id_trust_loan, "field 'idTrustLoan'");
        target.idTrustLoan = finder.castView(view, R.id.id_trust_loan, "field 'idTrustLoan'");
        view = finder.findRequiredView(source, R.id.id_trust_equity, "field 'idTrustEquity'");
        target.idTrustEquity = finder.castView(view, R.id.id_trust_equity, "field 'idTrustEquity'");
        view = finder.findRequiredView(source, R.id.id_trust_stock, "field 'idTrustStock'");
        target.idTrustStock = finder.castView(view, R.id.id_trust_stock, "field 'idTrustStock'");
        view = finder.findRequiredView(source, R.id.id_trust_security, "field 'idTrustSecurity'");
        target.idTrustSecurity = finder.castView(view, R.id.id_trust_security, "field 'idTrustSecurity'");
        view = finder.findRequiredView(source, R.id.id_trust_group, "field 'idTrustGroup'");
        target.idTrustGroup = finder.castView(view, R.id.id_trust_group, "field 'idTrustGroup'");
        view = finder.findRequiredView(source, R.id.id_trust_other, "field 'idTrustOther'");
        target.idTrustOther = finder.castView(view, R.id.id_trust_other, "field 'idTrustOther'");
        // Income-type group, single-choice like the state group. The activity tracks these chips
        // in imcomeTypeBeans.
        view = finder.findRequiredView(source, R.id.id_tv_trust_income_type_value, "field 'idTvTrustIncomeTypeValue'");
        target.idTvTrustIncomeTypeValue = finder.castView(view, R.id.id_tv_trust_income_type_value, "field 'idTvTrustIncomeTypeValue'");
        view = finder.findRequiredView(source, R.id.id_trust_id_tv_trust_fix_income, "field 'idTrustIdTvTrustFixIncome'");
        target.idTrustIdTvTrustFixIncome = finder.castView(view, R.id.id_trust_id_tv_trust_fix_income, "field 'idTrustIdTvTrustFixIncome'");
        view = finder.findRequiredView(source, R.id.id_trust_float_income, "field 'idTrustFloatIncome'");
        target.idTrustFloatIncome = finder.castView(view, R.id.id_trust_float_income, "field 'idTrustFloatIncome'");
        // Reset and confirm buttons. Both are handed to the activity's own onClick, which switches
        // on these ids.
        view = finder.findRequiredView(source, R.id.id_btn_reset, "field 'idBtnReset'");
        target.idBtnReset = finder.castView(view, R.id.id_btn_reset, "field 'idBtnReset'");
        view = finder.findRequiredView(source, R.id.id_btn_ok, "field 'idBtnOk'");
        target.idBtnOk = finder.castView(view, R.id.id_btn_ok, "field 'idBtnOk'");
        // transFinish is declared as a plain View, so it is stored without castView. Tapping it
        // finishes the activity without saving anything.
        view = finder.findRequiredView(source, R.id.trans_finish, "field 'transFinish'");
        target.transFinish = view;
        // Row containers. setChoose and setMoreChoose cast every child of these layouts to
        // TextView, so any other kind of child would fail with ClassCastException when the rows
        // are wired.
        view = finder.findRequiredView(source, R.id.ll_company_one, "field 'llCompanyOne'");
        target.llCompanyOne = finder.castView(view, R.id.ll_company_one, "field 'llCompanyOne'");
        view = finder.findRequiredView(source, R.id.ll_company_two, "field 'llCompanyTwo'");
        target.llCompanyTwo = finder.castView(view, R.id.ll_company_two, "field 'llCompanyTwo'");
        view = finder.findRequiredView(source, R.id.ll_company_three, "field 'llCompanyThree'");
        target.llCompanyThree = finder.castView(view, R.id.ll_company_three, "field 'llCompanyThree'");
        view = finder.findRequiredView(source, R.id.ll_prostate, "field 'llProstate'");
        target.llProstate = finder.castView(view, R.id.ll_prostate, "field 'llProstate'");
        // llInvestStart, llInvestTime and llInvestYeild pair with itemIds -1, -2 and -3 in
        // setChoose. Each of their children's labels lands in the matching name list.
        view = finder.findRequiredView(source, R.id.ll_invest_start, "field 'llInvestStart'");
        target.llInvestStart = finder.castView(view, R.id.ll_invest_start, "field 'llInvestStart'");
        view = finder.findRequiredView(source, R.id.ll_invest_time, "field 'llInvestTime'");
        target.llInvestTime = finder.castView(view, R.id.ll_invest_time, "field 'llInvestTime'");
        view = finder.findRequiredView(source, R.id.ll_invest_yeild, "field 'llInvestYeild'");
        target.llInvestYeild = finder.castView(view, R.id.ll_invest_yeild, "field 'llInvestYeild'");
        view = finder.findRequiredView(source, R.id.ll_money_dir_one, "field 'llMoneyDirOne'");
        target.llMoneyDirOne = finder.castView(view, R.id.ll_money_dir_one, "field 'llMoneyDirOne'");
        view = finder.findRequiredView(source, R.id.ll_money_dir_two, "field 'llMoneyDirTwo'");
        target.llMoneyDirTwo = finder.castView(view, R.id.ll_money_dir_two, "field 'llMoneyDirTwo'");
        // llTypeOne and llTypeTwo both map to itemId -5 and share hsTrustType.
        view = finder.findRequiredView(source, R.id.ll_type_one, "field 'llTypeOne'");
        target.llTypeOne = finder.castView(view, R.id.ll_type_one, "field 'llTypeOne'");
        view = finder.findRequiredView(source, R.id.ll_type_two, "field 'llTypeTwo'");
        target.llTypeTwo = finder.castView(view, R.id.ll_type_two, "field 'llTypeTwo'");
        // llIncomeType is the second single-choice row. setChoose routes every itemId other than 2
        // in the single-choice branch to the income beans.
        view = finder.findRequiredView(source, R.id.ll_income_type, "field 'llIncomeType'");
        target.llIncomeType = finder.castView(view, R.id.ll_income_type, "field 'llIncomeType'");
    }

    /**
     * Nulls each field bind assigned, so the target stops holding references to the views. Once
     * this has run, any later use of those fields in the activity throws NullPointerException.
     */
    @Override public void unbind(T target) {
        target.idTvCompanyValue = null;
        target.idTrustPa = null;
        target.idTrustZx = null;
        target.idTrustWm = null;
        target.idTrustZc = null;
        target.idTrustHr = null;
        target.idTrustZt = null;
        target.idTrustZr = null;
        target.idTrustZl = null;
        target.idTrustCompanyMore = null;
        target.idTvTrustProStateValue = null;
        target.idTrustRasing = null;
        target.idTrustProccesing = null;
        target.idTrustExpire = null;
        target.idTvTrustInvestStartValue = null;
        target.idTrustUnderOne = null;
        target.idTrustThreeOneToTwo = null;
        target.idTrustTwoToThree = null;
        target.idTrustAboveThree = null;
        target.idTvTrustInvestTimeValue = null;
        target.idTrustUnderTwelve = null;
        target.idTrustTwentyFour = null;
        target.idTrustThirtySix = null;
        target.idTrustUnderThirtySix = null;
        target.idTvTrustYeildMoney = null;
        target.idTrustUnderFive = null;
        target.idTrustFiveToTen = null;
        target.idTrustTenToFifty = null;
        target.idTrustAboveFifty = null;
        target.idTvTrustDirValue = null;
        target.idTrustIndustryBusiness = null;
        target.idTrustHouse = null;
        target.idTrustBase = null;
        target.idTrustFinance = null;
        target.idTrustMine = null;
        target.idTrustDirOther = null;
        target.idTvTrustTimeValue = null;
        target.idTrustLoan = null;
        target.idTrustEquity = null;
        target.idTrustStock = null;
        target.idTrustSecurity = null;
        target.idTrustGroup = null;
        target.idTrustOther = null;
        target.idTvTrustIncomeTypeValue = null;
        target.idTrustIdTvTrustFixIncome = null;
        target.idTrustFloatIncome = null;
        target.idBtnReset = null;
        target.idBtnOk = null;
        target.transFinish = null;
        target.llCompanyOne = null;
        target.llCompanyTwo = null;
        target.llCompanyThree = null;
        target.llProstate = null;
        target.llInvestStart = null;
        target.llInvestTime = null;
        target.llInvestYeild = null;
        target.llMoneyDirOne = null;
        target.llMoneyDirTwo = null;
        target.llTypeOne = null;
        target.llTypeTwo = null;
        target.llIncomeType = null;
    }
}
