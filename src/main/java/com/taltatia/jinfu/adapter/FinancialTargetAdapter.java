/*
 * Fills each row of a financial-plan target list from a PlansItem. On every convert call, the row
 * is first reset: all optional caption/value views are hidden through the shared viewHolder field.
 * The row then gets the header fields every row has and a delete button. A switch on item.tType
 * reveals and fills only the views that target kind uses, and mode plus per-item flags choose
 * among sub-layouts. Finally, the row's view is recorded in GlobalContents.financialTargetRowViews
 * under the item's detailId, while getView saves the row index before handing the row to
 * CommonAdapter.
 */
package com.taltatia.jinfu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.PlansItem;
import com.taltatia.jinfu.contents.GlobalContents;

import java.util.ArrayList;

public class FinancialTargetAdapter extends CommonAdapter<PlansItem> {

    /**
     * Written by getView on each call, just before the superclass builds the row.
     */
    private int position;
    /**
     * Read only in the tType "1" case. "1" shows the customer and spouse fields; any other value,
     * null included, shows the customer's fields alone.
     */
    private String mode;
    /**
     * Holder of the row currently being converted. convert assigns it before calling
     * hideUnusedViews, which takes no parameter and acts on whatever this field points to.
     */
    private ViewHolder viewHolder;
    /**
     * Null until setOnDeleteClickListener is called, and while null, delete taps do nothing.
     */
    FinancialTargetAdapter.OnDeleteClickListener deleteListener;
    private Activity activity;


    public FinancialTargetAdapter(Context context, ArrayList<PlansItem> datas, int itemLayoutId, String mode) {
        super(context, datas, itemLayoutId);
        this.mode = mode;
        // The cast requires an Activity context; constructing the adapter with any other Context
        // throws ClassCastException here.
        activity = (Activity) context;
    }

    public void resetScroll(View v) {
        v.scrollTo(0, 0);//重置listview的item位移
    }

    /**
     * Receives the tapped row's PlansItem and the fixed action string "delete".
     */
    public interface OnDeleteClickListener {
        void onDelete(PlansItem item, String method);
    }

    /**
     * Replaces any earlier listener; passing null turns delete taps off again.
     */
    public void setOnDeleteClickListener(FinancialTargetAdapter.OnDeleteClickListener listener) {
        deleteListener = listener;
    }

    //重置目标，先隐藏所有的field
    private void hideUnusedViews() {
        // Rows are reused, so a view made VISIBLE for one target kind would otherwise stay visible
        // when the row later shows another kind. Each switch case in convert relies on starting
        // from this all-hidden state and only turns on its own views.
        viewHolder.setVisibility(R.id.tv_customerName, View.GONE);
        viewHolder.setVisibility(R.id.tv_spouseName, View.GONE);
        viewHolder.setVisibility(R.id.tv_startYearPreparationFund_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_startYearPreparationFund, View.GONE);
        viewHolder.setVisibility(R.id.tv_totalAmount, View.GONE);
        viewHolder.setVisibility(R.id.tv_totalAmount_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_standByInComeFrequency, View.GONE);
        viewHolder.setVisibility(R.id.tv_standByInComeFrequency_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_standByAmount_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_standByAmount, View.GONE);
        viewHolder.setVisibility(R.id.tv_startPreparationYear, View.GONE);
        viewHolder.setVisibility(R.id.tv_startPreparationYear_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_spouseSpareIncomeAmount, View.GONE);
        viewHolder.setVisibility(R.id.tv_spouseSpareIncomeAmount_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_spouseSpareIncomeStartYear_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_spouseSpareIncomeStartYear, View.GONE);

        // The housing loan and no-loan layouts use separate view ids, so both sets must be hidden
        // here.
        viewHolder.setVisibility(R.id.tv_startYearBuyHouse_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_startYearBuyHouse, View.GONE);
        viewHolder.setVisibility(R.id.tv_totalHousePrice_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_totalHousePrice, View.GONE);
        viewHolder.setVisibility(R.id.tv_acceptTotalPrice_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_acceptTotalPrice, View.GONE);
        viewHolder.setVisibility(R.id.tv_isLoan_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_isLoan, View.GONE);
        viewHolder.setVisibility(R.id.tv_creditScale_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_creditScale, View.GONE);
        viewHolder.setVisibility(R.id.tv_loanYears_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_loanYears, View.GONE);
        viewHolder.setVisibility(R.id.tv_rateOfLoan_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_rateOfLoan, View.GONE);
        viewHolder.setVisibility(R.id.tv_repaymentMethod_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_repaymentMethod, View.GONE);
        viewHolder.setVisibility(R.id.tv_acceptTotalPriceNoLoan_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_acceptTotalPriceNoLoan, View.GONE);
        viewHolder.setVisibility(R.id.tv_isLoanNo_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_isLoanNo, View.GONE);

        // The car fields likewise have distinct loan and no-loan ids, such as tv_carNums and
        // tv_carNumsNoLoan, and all of them are reset.
        viewHolder.setVisibility(R.id.tv_startYearCar_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_startYearCar, View.GONE);
        viewHolder.setVisibility(R.id.tv_financeMode_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_financeMode, View.GONE);
        viewHolder.setVisibility(R.id.tv_everyYears_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_everyYears, View.GONE);
        viewHolder.setVisibility(R.id.tv_carNums_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_carNums, View.GONE);
        viewHolder.setVisibility(R.id.tv_maintenancsPay2_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_maintenancsPay2, View.GONE);
        viewHolder.setVisibility(R.id.tv_isFinancing_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_isFinancing, View.GONE);
        viewHolder.setVisibility(R.id.tv_CreditPayment_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_CreditPayment, View.GONE);
        viewHolder.setVisibility(R.id.tv_carLoanYears_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_carLoanYears, View.GONE);
        viewHolder.setVisibility(R.id.tv_carLoanRate_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_carLoanRate, View.GONE);
        viewHolder.setVisibility(R.id.tv_carNumsNoLoan_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_carNumsNoLoan, View.GONE);
        viewHolder.setVisibility(R.id.tv_maintenancsPayNoLoan_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_maintenancsPayNoLoan, View.GONE);
        viewHolder.setVisibility(R.id.tv_isFinancingNo_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_isFinancingNo, View.GONE);
        viewHolder.setVisibility(R.id.tv_maintenancsPay_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_maintenancsPay, View.GONE);

        // The student name for tType "4" reuses tv_customerName, hidden at the top, so only the
        // year and return fields are listed here.
        viewHolder.setVisibility(R.id.tv_startYearStudy_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_startYearStudy, View.GONE);
        viewHolder.setVisibility(R.id.tv_returnOnCurrency_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_returnOnCurrency, View.GONE);

        // tv_supportSex has no _text caption companion, unlike its neighbours, so one view is
        // hidden for it.
        viewHolder.setVisibility(R.id.tv_birthdayYear_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_birthdayYear, View.GONE);
        viewHolder.setVisibility(R.id.tv_supportSex, View.GONE);
        viewHolder.setVisibility(R.id.tv_supportStartYear_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_supportStartYear, View.GONE);
        viewHolder.setVisibility(R.id.tv_supportNums_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_supportNums, View.GONE);

        viewHolder.setVisibility(R.id.tv_wealthInheritance_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_wealthInheritance, View.GONE);

        viewHolder.setVisibility(R.id.tv_freeStartYear_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_freeStartYear, View.GONE);
        viewHolder.setVisibility(R.id.tv_latestDate_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_latestDate, View.GONE);
        viewHolder.setVisibility(R.id.tv_freeRate_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_freeRate, View.GONE);
        viewHolder.setVisibility(R.id.tv_totalNums_text, View.GONE);
        viewHolder.setVisibility(R.id.tv_totalNums, View.GONE);
    }

    @Override
    public void convert(final ViewHolder holder, final PlansItem item) {
        // Must come before hideUnusedViews, which reads this field rather than taking the holder
        // as an argument.
        viewHolder = holder;
        hideUnusedViews();
        // Holds the label chosen from a code in the housing, car and inheritance cases. It starts
        // empty so that an unrecognised code shows a blank value; for example, creditType "3"
        // leaves tv_repaymentMethod empty.
        String fieldValue = "";

        // These four views are filled for every row regardless of tType, so they are not part of
        // the hide-all reset.
        holder.setText(R.id.field_type_name, item.targetType);
        holder.setText(R.id.tv_planPuy, item.planPuy);
        holder.setText(R.id.tv_planLowPuy, item.planLowPuy);
        holder.setText(R.id.tv_level, item.level);

        // A fresh listener is attached on each convert so a reused row's button always acts on the
        // item it currently shows, captured through the final item parameter.
        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is reported when no listener is set, or when detailId is null or empty.
                if (FinancialTargetAdapter.this.deleteListener != null && !TextUtils.isEmpty(item.detailId)) {
                    deleteListener.onDelete(item, "delete");
                }
            }
        });

        // A switch on a String throws NullPointerException when tType is null. Any value without a
        // case, such as "6", leaves every optional view hidden and shows only the header fields.
        switch (item.tType) {
            case "1": {
                // The two-person layout shows both names. The spouse's values go to
                // tv_startPreparationYear and tv_spouseSpareIncomeAmount, and pStartYear goes to
                // tv_standByAmount.
                if ("1".equals(mode)) {
                    holder.setVisibility(R.id.tv_customerName, View.VISIBLE);
                    holder.setText(R.id.tv_customerName, item.customerName);
                    holder.setVisibility(R.id.tv_spouseName, View.VISIBLE);
                    // Appends a fixed suffix by string concatenation, so a null spouseName becomes
                    // the text "null(配偶)".
                    holder.setText(R.id.tv_spouseName, item.spouseName+"(配偶)");
                    holder.setVisibility(R.id.tv_startYearPreparationFund_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_startYearPreparationFund, View.VISIBLE);
                    holder.setText(R.id.tv_startYearPreparationFund, item.startYear);
                    holder.setVisibility(R.id.tv_totalAmount_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_totalAmount, View.VISIBLE);
                    holder.setText(R.id.tv_totalAmount, item.personFund);
                    holder.setVisibility(R.id.tv_standByInComeFrequency_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_standByInComeFrequency, View.VISIBLE);
                    holder.setText(R.id.tv_standByInComeFrequency, item.otherIncome);
                    holder.setVisibility(R.id.tv_standByAmount_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_standByAmount, View.VISIBLE);
                    holder.setText(R.id.tv_standByAmount, item.pStartYear);
                    holder.setVisibility(R.id.tv_startPreparationYear_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_startPreparationYear, View.VISIBLE);
                    holder.setText(R.id.tv_startPreparationYear, item.spouseOtherIncome);
                    holder.setVisibility(R.id.tv_spouseSpareIncomeAmount_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_spouseSpareIncomeAmount, View.VISIBLE);
                    holder.setText(R.id.tv_spouseSpareIncomeAmount, item.spousePersonFund);
                } else {
                    // The one-person layout shows only the customer's fields. Here otherIncome
                    // goes to tv_spouseSpareIncomeStartYear rather than tv_standByInComeFrequency
                    // as in the two-person layout.
                    holder.setVisibility(R.id.tv_customerName, View.VISIBLE);
                    holder.setText(R.id.tv_customerName, item.customerName);
                    holder.setVisibility(R.id.tv_startYearPreparationFund_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_startYearPreparationFund, View.VISIBLE);
                    holder.setText(R.id.tv_startYearPreparationFund, item.startYear);
                    holder.setVisibility(R.id.tv_totalAmount_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_totalAmount, View.VISIBLE);
                    holder.setText(R.id.tv_totalAmount, item.personFund);
                    holder.setVisibility(R.id.tv_spouseSpareIncomeStartYear_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_spouseSpareIncomeStartYear, View.VISIBLE);
                    holder.setText(R.id.tv_spouseSpareIncomeStartYear, item.otherIncome);
                }
            }
            break;
            case "2": {
                // isCredit "1" shows the loan layout and "0" the no-loan layout. Any other value,
                // null included, leaves every housing field hidden.
                if ("1".equals(item.isCredit)) {
                    holder.setVisibility(R.id.tv_startYearBuyHouse_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_startYearBuyHouse, View.VISIBLE);
                    holder.setText(R.id.tv_startYearBuyHouse, item.buyYear);
                    holder.setVisibility(R.id.tv_totalHousePrice_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_totalHousePrice, View.VISIBLE);
                    holder.setText(R.id.tv_totalHousePrice, item.totalPrice);
                    holder.setVisibility(R.id.tv_acceptTotalPrice_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_acceptTotalPrice, View.VISIBLE);
                    holder.setText(R.id.tv_acceptTotalPrice, item.acceptTotalPrice);
                    holder.setVisibility(R.id.tv_isLoan_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_isLoan, View.VISIBLE);
                    // The loan flag is fixed text because this branch runs only when isCredit is
                    // "1".
                    holder.setText(R.id.tv_isLoan, "是");
                    holder.setVisibility(R.id.tv_creditScale_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_creditScale, View.VISIBLE);
                    holder.setText(R.id.tv_creditScale, item.creditScale);
                    holder.setVisibility(R.id.tv_loanYears_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_loanYears, View.VISIBLE);
                    holder.setText(R.id.tv_loanYears, item.creditYearNum);
                    holder.setVisibility(R.id.tv_rateOfLoan_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_rateOfLoan, View.VISIBLE);
                    holder.setText(R.id.tv_rateOfLoan, item.creditRate);
                    holder.setVisibility(R.id.tv_repaymentMethod_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_repaymentMethod, View.VISIBLE);
                    // creditType "1" and "2" map to the two repayment labels; for example, "2"
                    // shows 等额本金.
                    if ("1".equals(item.creditType)) {
                        fieldValue = "等额本息";
                    } else if ("2".equals(item.creditType)) {
                        fieldValue = "等额本金";
                    }
                    holder.setText(R.id.tv_repaymentMethod, fieldValue);
                } else if ("0".equals(item.isCredit)) {
                    // The no-loan branch fills tv_acceptTotalPriceNoLoan and tv_isLoanNo instead
                    // of the loan-layout ids, and shows no loan terms.
                    holder.setVisibility(R.id.tv_startYearBuyHouse_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_startYearBuyHouse, View.VISIBLE);
                    holder.setText(R.id.tv_startYearBuyHouse, item.buyYear);
                    holder.setVisibility(R.id.tv_totalHousePrice_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_totalHousePrice, View.VISIBLE);
                    holder.setText(R.id.tv_totalHousePrice, item.totalPrice);
                    holder.setVisibility(R.id.tv_acceptTotalPriceNoLoan_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_acceptTotalPriceNoLoan, View.VISIBLE);
                    holder.setText(R.id.tv_acceptTotalPriceNoLoan, item.acceptTotalPrice);
                    holder.setVisibility(R.id.tv_isLoanNo_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_isLoanNo, View.VISIBLE);
                    holder.setText(R.id.tv_isLoanNo, "否");
                }
            }
            break;
            case "3":
                /*购车*/
            {
                // The purchase year and buying-mode row are shown whatever isCreditCar holds.
                holder.setVisibility(R.id.tv_startYearCar_text, View.VISIBLE);
                holder.setVisibility(R.id.tv_startYearCar, View.VISIBLE);
                holder.setText(R.id.tv_startYearCar, item.startBuyYear);
                holder.setVisibility(R.id.tv_financeMode_text, View.VISIBLE);
                holder.setVisibility(R.id.tv_financeMode, View.VISIBLE);
                // buyType "1" and "2" give the two mode labels; any other value leaves fieldValue
                // empty and the mode blank.
                if ("1".equals(item.buyType)) {
                    fieldValue = "购买一次";
                } else if ("2".equals(item.buyType)) {
                    fieldValue = "定期置换";
                }
                holder.setText(R.id.tv_financeMode, fieldValue);

                // isCreditCar picks the loan or no-loan layout. A value other than "1" or "0"
                // shows only the year and mode above.
                if ("1".equals(item.isCreditCar)) {
                    //有车贷
                    if ("1".equals(item.buyType)) {
                        // With a loan and buyType "1", maintenance goes to tv_maintenancsPay; the
                        // buyType "2" branch below uses tv_maintenancsPay2 instead.
                        holder.setVisibility(R.id.tv_maintenancsPay_text, View.VISIBLE);
                        holder.setVisibility(R.id.tv_maintenancsPay, View.VISIBLE);
                        holder.setText(R.id.tv_maintenancsPay, item.maintenancsPay);

                    } else if ("2".equals(item.buyType)) {
                        // buyType "2" adds the everyYears interval and the nums count on top of
                        // maintenance.
                        holder.setVisibility(R.id.tv_everyYears_text, View.VISIBLE);
                        holder.setVisibility(R.id.tv_everyYears, View.VISIBLE);
                        holder.setText(R.id.tv_everyYears, item.everyYears);

                        holder.setVisibility(R.id.tv_carNums_text, View.VISIBLE);
                        holder.setVisibility(R.id.tv_carNums, View.VISIBLE);
                        holder.setText(R.id.tv_carNums, item.nums);

                        holder.setVisibility(R.id.tv_maintenancsPay2_text, View.VISIBLE);
                        holder.setVisibility(R.id.tv_maintenancsPay2, View.VISIBLE);
                        holder.setText(R.id.tv_maintenancsPay2, item.maintenancsPay);
                    }
                    // Once isCreditCar is "1", the loan terms are shown for every buyType,
                    // including values other than "1" or "2".
                    holder.setVisibility(R.id.tv_isFinancing_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_isFinancing, View.VISIBLE);
                    holder.setText(R.id.tv_isFinancing, "是");
                    holder.setVisibility(R.id.tv_CreditPayment_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_CreditPayment, View.VISIBLE);
                    holder.setText(R.id.tv_CreditPayment, item.creditPay);
                    holder.setVisibility(R.id.tv_carLoanYears_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_carLoanYears, View.VISIBLE);
                    holder.setText(R.id.tv_carLoanYears, item.creditYearNum);
                    holder.setVisibility(R.id.tv_carLoanRate_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_carLoanRate, View.VISIBLE);
                    holder.setText(R.id.tv_carLoanRate, item.creditRate);

                } else if ("0".equals(item.isCreditCar)) {
                    //无车贷
                    if ("1".equals(item.buyType)) {
                        //购买一次时无额外字段
                    } else if ("2".equals(item.buyType)) {
                        // Without a loan, only buyType "2" adds fields, and its count goes to
                        // tv_carNumsNoLoan rather than tv_carNums.
                        holder.setVisibility(R.id.tv_everyYears_text, View.VISIBLE);
                        holder.setVisibility(R.id.tv_everyYears, View.VISIBLE);
                        holder.setText(R.id.tv_everyYears, item.everyYears);

                        holder.setVisibility(R.id.tv_carNumsNoLoan_text, View.VISIBLE);
                        holder.setVisibility(R.id.tv_carNumsNoLoan, View.VISIBLE);
                        holder.setText(R.id.tv_carNumsNoLoan, item.nums);
                    }
                    // Maintenance and the fixed "否" financing flag are shown for every buyType in
                    // the no-loan branch.
                    holder.setVisibility(R.id.tv_maintenancsPayNoLoan_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_maintenancsPayNoLoan, View.VISIBLE);
                    holder.setText(R.id.tv_maintenancsPayNoLoan, item.maintenancsPay);

                    holder.setVisibility(R.id.tv_isFinancingNo_text, View.VISIBLE);
                    holder.setVisibility(R.id.tv_isFinancingNo, View.VISIBLE);
                    holder.setText(R.id.tv_isFinancingNo, "否");
                }

            }
            break;
            case "4"://教育金
            {
                // tv_customerName is shared by the tType "1", "4", "5", "7" and "8" cases, each
                // writing a different name field of the item into it.
                holder.setVisibility(R.id.tv_customerName, View.VISIBLE);
                holder.setText(R.id.tv_customerName, item.studentName);
                holder.setVisibility(R.id.tv_startYearStudy_text, View.VISIBLE);
                holder.setVisibility(R.id.tv_startYearStudy, View.VISIBLE);
                holder.setText(R.id.tv_startYearStudy, item.startYear);
                holder.setVisibility(R.id.tv_returnOnCurrency_text, View.VISIBLE);
                holder.setVisibility(R.id.tv_returnOnCurrency, View.VISIBLE);
                holder.setText(R.id.tv_returnOnCurrency, item.years);
            }
            break;
            case "5": {
                holder.setVisibility(R.id.tv_customerName, View.VISIBLE);
                holder.setText(R.id.tv_customerName, item.supportName);

                holder.setVisibility(R.id.tv_supportSex, View.VISIBLE);
                // Only sex "1" gives the male label; any other value, null included, shows the
                // female label.
                if ("1".equals(item.sex))
                    holder.setText(R.id.tv_supportSex, "(男)");
                else
                    holder.setText(R.id.tv_supportSex, "(女)");
                holder.setVisibility(R.id.tv_birthdayYear_text, View.VISIBLE);
                holder.setVisibility(R.id.tv_birthdayYear, View.VISIBLE);
                holder.setText(R.id.tv_birthdayYear, item.birthdayYear);

                holder.setVisibility(R.id.tv_supportStartYear_text, View.VISIBLE);
                holder.setVisibility(R.id.tv_supportStartYear, View.VISIBLE);
                holder.setText(R.id.tv_supportStartYear, item.startYear);

                holder.setVisibility(R.id.tv_supportNums_text, View.VISIBLE);
                holder.setVisibility(R.id.tv_supportNums, View.VISIBLE);
                holder.setText(R.id.tv_supportNums, item.supportNums);
            }
            break;
            case "7": {
                holder.setVisibility(R.id.tv_wealthInheritance_text, View.VISIBLE);
                holder.setVisibility(R.id.tv_wealthInheritance, View.VISIBLE);
                holder.setVisibility(R.id.tv_customerName, View.VISIBLE);
                holder.setText(R.id.tv_customerName, item.inheritName);
                // wealthType "1" to "4" select the four inheritance labels. Anything else leaves
                // tv_wealthInheritance blank, though its caption was already made visible above.
                if ("1".equals(item.wealthType)) {
                    fieldValue = "法定传承";
                } else if ("2".equals(item.wealthType)) {
                    fieldValue = "遗嘱传承";
                } else if ("3".equals(item.wealthType)) {
                    fieldValue = "保险金传承";
                } else if ("4".equals(item.wealthType)) {
                    fieldValue = "保险金信托传承";
                }
                holder.setText(R.id.tv_wealthInheritance, fieldValue);
            }
            break;
            case "8": {
                // This case copies the four values as given, with no code-to-label translation.
                holder.setVisibility(R.id.tv_customerName, View.VISIBLE);
                holder.setText(R.id.tv_customerName, item.freeName);

                holder.setVisibility(R.id.tv_freeStartYear_text, View.VISIBLE);
                holder.setVisibility(R.id.tv_freeStartYear, View.VISIBLE);
                holder.setText(R.id.tv_freeStartYear, item.startYear);

                holder.setVisibility(R.id.tv_latestDate_text, View.VISIBLE);
                holder.setVisibility(R.id.tv_latestDate, View.VISIBLE);
                holder.setText(R.id.tv_latestDate, item.latestDate);

                holder.setVisibility(R.id.tv_freeRate_text, View.VISIBLE);
                holder.setVisibility(R.id.tv_freeRate, View.VISIBLE);
                holder.setText(R.id.tv_freeRate, item.freeRate);

                holder.setVisibility(R.id.tv_totalNums_text, View.VISIBLE);
                holder.setVisibility(R.id.tv_totalNums, View.VISIBLE);
                holder.setText(R.id.tv_totalNums, item.totalNums);
            }
            break;
        }

        // Runs for every row whatever its tType, putting the row's current view into the shared
        // GlobalContents map with detailId as the key.
        GlobalContents.financialTargetRowViews.put(item.detailId, holder.getConvertView());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Saved before the superclass handles the row.
        this.position = position;
        return super.getView(position, convertView, parent);
    }
}
