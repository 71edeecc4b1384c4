/*
 * Binds a block of fifteen TextViews and two LinearLayouts by their asrch ids.
 * BeanAssetChartLayout creates it with its included ViewGroup as the target. The field names cover
 * house, car, collection, cash, three investment kinds, own and spouse incomes, other expenses, a
 * total and a surplus.
 */
package com.taltatia.jinfu.mbean;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.autolayout.AutoLayoutBase;

public class BeanAssetsListLayout extends AutoLayoutBase {
    public TextView notSellHouseValueText;
    public TextView oneselfCarValueText;
    public TextView sellHouseValueText;
    public TextView collectionValueText;
    public TextView cashText;
    public TextView guardInvestmentText;
    public TextView balanceInvestmentText;
    public TextView upInvestmentText;
    /**
     * The two rows are fetched between texts: asrch_ll1 right after tv8, and asrch_ll2 right after
     * tv10, the same order as the field declarations.
     */
    public LinearLayout linearLayout1;
    public TextView annualIncomeText;
    public TextView annualOtherIncomeText;
    /**
     * spouseLayout (asrch_ll2) comes in lookup order just before the two spouse income texts, tv11
     * and tv12.
     */
    public LinearLayout spouseLayout;
    public TextView spouseAnnualIncomeText;
    public TextView spouseAnnualOtherIncomeText;
    public TextView annualOtherExpendText;
    /**
     * asrch_tv14 is also bound by BeanBalancesLayout as its totalAmountText, so the two classes
     * share that id.
     */
    public TextView totalAmountText;
    public TextView annualMaxAddSurplusText;

    /**
     * Fields map in order to ids: the fifteen texts to asrch_tv1..asrch_tv15, linearLayout1 and spouseLayout to asrch_ll1 and asrch_ll2.
     */
    public BeanAssetsListLayout(Object target) {
        // The target is typed Object. BeanAssetChartLayout passes a ViewGroup here, so lookups on
        // that path are made against the included group.
        super(target);
        notSellHouseValueText = (TextView) findView(R.id.asrch_tv1);
        oneselfCarValueText = (TextView) findView(R.id.asrch_tv2);
        sellHouseValueText = (TextView) findView(R.id.asrch_tv3);
        collectionValueText = (TextView) findView(R.id.asrch_tv4);
        cashText = (TextView) findView(R.id.asrch_tv5);
        guardInvestmentText = (TextView) findView(R.id.asrch_tv6);
        balanceInvestmentText = (TextView) findView(R.id.asrch_tv7);
        upInvestmentText = (TextView) findView(R.id.asrch_tv8);
        linearLayout1 = (LinearLayout) findView(R.id.asrch_ll1);
        annualIncomeText = (TextView) findView(R.id.asrch_tv9);
        annualOtherIncomeText = (TextView) findView(R.id.asrch_tv10);
        spouseLayout = (LinearLayout) findView(R.id.asrch_ll2);
        spouseAnnualIncomeText = (TextView) findView(R.id.asrch_tv11);
        spouseAnnualOtherIncomeText = (TextView) findView(R.id.asrch_tv12);
        annualOtherExpendText = (TextView) findView(R.id.asrch_tv13);
        totalAmountText = (TextView) findView(R.id.asrch_tv14);
        annualMaxAddSurplusText = (TextView) findView(R.id.asrch_tv15);
    }
}
