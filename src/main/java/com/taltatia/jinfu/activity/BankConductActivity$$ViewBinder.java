/*
 * Attaches the views of BankConductActivity's layout to its bound fields and detaches them again.
 * bind finds each required view by resource id in the given source through the Finder, casts it to
 * the field's declared type and assigns it to the target. The quoted field name is used in the
 * error ButterKnife raises when a required view is missing or has the wrong type. unbind sets the
 * same fields back to null, so the views must no longer be used after it runs.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.taltatia.jinfu.R;

public class BankConductActivity$$ViewBinder<T extends com.taltatia.jinfu.activity.BankConductActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_bankConduct_titlebar, "field 'idBankConductTitlebar'");
        target.idBankConductTitlebar = finder.castView(view, R.id.id_bankConduct_titlebar, "field 'idBankConductTitlebar'");
        view = finder.findRequiredView(source, R.id.id_iv_search, "field 'idIvSearch'");
        target.idIvSearch = finder.castView(view, R.id.id_iv_search, "field 'idIvSearch'");
        view = finder.findRequiredView(source, R.id.id_ins_main_search_content, "field 'idInsMainSearchContent'");
        target.idInsMainSearchContent = finder.castView(view, R.id.id_ins_main_search_content, "field 'idInsMainSearchContent'");
        view = finder.findRequiredView(source, R.id.id_search_rl, "field 'idSearchRl'");
        target.idSearchRl = finder.castView(view, R.id.id_search_rl, "field 'idSearchRl'");
        view = finder.findRequiredView(source, R.id.id_iv_filter, "field 'idIvFilter'");
        target.idIvFilter = finder.castView(view, R.id.id_iv_filter, "field 'idIvFilter'");
        view = finder.findRequiredView(source, R.id.id_tv_now, "field 'idTvNow'");
        target.idTvNow = finder.castView(view, R.id.id_tv_now, "field 'idTvNow'");
        view = finder.findRequiredView(source, R.id.id_btn_ins_result_clear, "field 'idBtnInsResultClear'");
        target.idBtnInsResultClear = finder.castView(view, R.id.id_btn_ins_result_clear, "field 'idBtnInsResultClear'");
        view = finder.findRequiredView(source, R.id.id_tv_ins_result, "field 'idTvInsResult'");
        target.idTvInsResult = finder.castView(view, R.id.id_tv_ins_result, "field 'idTvInsResult'");
        view = finder.findRequiredView(source, R.id.ll_ins_search_result_clear, "field 'llInsSearchResultClear'");
        target.llInsSearchResultClear = finder.castView(view, R.id.ll_ins_search_result_clear, "field 'llInsSearchResultClear'");
        view = finder.findRequiredView(source, R.id.id_bank_default_top_line, "field 'idBankDefaultTopLine'");
        // The top line field is declared as a plain View, so the found view is assigned directly
        // with no cast.
        target.idBankDefaultTopLine = view;
        view = finder.findRequiredView(source, R.id.id_bank_default_empty, "field 'idBankDefaultEmpty'");
        target.idBankDefaultEmpty = finder.castView(view, R.id.id_bank_default_empty, "field 'idBankDefaultEmpty'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the activity's references to its view hierarchy; the activity
        // reaches this through ButterKnife.unbind in onDestroy.
        target.idBankConductTitlebar = null;
        target.idIvSearch = null;
        target.idInsMainSearchContent = null;
        target.idSearchRl = null;
        target.idIvFilter = null;
        target.idTvNow = null;
        target.idBtnInsResultClear = null;
        target.idTvInsResult = null;
        target.llInsSearchResultClear = null;
        target.idBankDefaultTopLine = null;
        target.idBankDefaultEmpty = null;
    }
}
