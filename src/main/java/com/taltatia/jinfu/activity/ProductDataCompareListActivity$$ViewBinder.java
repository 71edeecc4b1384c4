/*
 * Copies views out of an inflated layout into the fields of a ProductDataCompareListActivity and
 * later clears them. bind resolves twelve ids through the Finder. For each id, findRequiredView
 * demands that the view exist, castView converts it to the field's declared type, and the result
 * is stored straight on the target. unbind sets the same twelve fields back to null. The target's
 * fields are written directly, so they cannot be private, and the ids here mirror the @Bind
 * annotations on those fields.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;

public class ProductDataCompareListActivity$$ViewBinder<T extends ProductDataCompareListActivity> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        // One local is reused for every lookup. The description string passed with each id names
        // the field, so a missing view or a view of the wrong type is reported against that field.
        View view;
        view = finder.findRequiredView(source, R.id.tb_data_compare_list, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.tb_data_compare_list, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.iv_product_empty, "field 'ivProductEmpty'");
        target.ivProductEmpty = finder.castView(view, R.id.iv_product_empty, "field 'ivProductEmpty'");
        view = finder.findRequiredView(source, R.id.ll_compare_list_left, "field 'llCompareListLeft'");
        target.llCompareListLeft = finder.castView(view, R.id.ll_compare_list_left, "field 'llCompareListLeft'");
        view = finder.findRequiredView(source, R.id.ll_list1, "field 'llList1'");
        target.llList1 = finder.castView(view, R.id.ll_list1, "field 'llList1'");
        view = finder.findRequiredView(source, R.id.ll_list2, "field 'llList2'");
        target.llList2 = finder.castView(view, R.id.ll_list2, "field 'llList2'");
        view = finder.findRequiredView(source, R.id.ll_list3, "field 'llList3'");
        target.llList3 = finder.castView(view, R.id.ll_list3, "field 'llList3'");
        view = finder.findRequiredView(source, R.id.ll_list4, "field 'llList4'");
        target.llList4 = finder.castView(view, R.id.ll_list4, "field 'llList4'");
        view = finder.findRequiredView(source, R.id.rl_test_right, "field 'rlTestRight'");
        target.rlTestRight = finder.castView(view, R.id.rl_test_right, "field 'rlTestRight'");
        view = finder.findRequiredView(source, R.id.hsv_list, "field 'hsvList'");
        target.hsvList = finder.castView(view, R.id.hsv_list, "field 'hsvList'");
        view = finder.findRequiredView(source, R.id.sv_list, "field 'svList'");
        target.svList = finder.castView(view, R.id.sv_list, "field 'svList'");
        view = finder.findRequiredView(source, R.id.btn_comparelist_ok, "field 'btnComparelistOk'");
        target.btnComparelistOk = finder.castView(view, R.id.btn_comparelist_ok, "field 'btnComparelistOk'");
        view = finder.findRequiredView(source, R.id.tv_empty_info, "field 'tvEmptyInfo'");
        target.tvEmptyInfo = finder.castView(view, R.id.tv_empty_info, "field 'tvEmptyInfo'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the views stay in their layout, and the target
        // sees null in these fields from here on.
        target.titleBar = null;
        target.ivProductEmpty = null;
        target.llCompareListLeft = null;
        target.llList1 = null;
        target.llList2 = null;
        target.llList3 = null;
        target.llList4 = null;
        target.rlTestRight = null;
        target.hsvList = null;
        target.svList = null;
        target.btnComparelistOk = null;
        target.tvEmptyInfo = null;
    }
}
