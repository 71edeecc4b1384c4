/*
 * Runs a five-page form for one customer: hard-to-sell assets, easy-to-sell assets with a loan
 * list, income, expenses and annual surplus. Tab clicks and the title bar's right button set
 * currentPage and then call selectTab. selectTab first checks the fields of the page recorded in
 * stage and moves the pager only when they pass, copying them into assetsBean as two-decimal
 * strings. Opening the surplus page recomputes the annual surplus from the income, expense and
 * loan figures, and on that page the right button calls submit, which checks every page again and
 * sends assetsBean to the server. Loan loading, saving and deleting all answer through onSucceed
 * or onFailed, keyed by the request's method name.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.AddLoanAdapter;
import com.taltatia.jinfu.adapter.BasePagerAdapter;
import com.taltatia.jinfu.bean.AddAssetsSendBean;
import com.taltatia.jinfu.bean.LoanInformation;
import com.taltatia.jinfu.bean.LoanOutData;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.GlobalContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanBalancesLayout;
import com.taltatia.jinfu.mbean.BeanDifferentAssetsLayout;
import com.taltatia.jinfu.mbean.BeanEasyToRealizationAssetsLayout;
import com.taltatia.jinfu.mbean.BeanExpenseLayout;
import com.taltatia.jinfu.mbean.BeanHardToRealizationAssetsLayout;
import com.taltatia.jinfu.mbean.BeanIncomeLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 分页录入客户资产、收支及年结余信息的界面
 */
public class DifferentAssetsActivity extends BaseActivity implements
        View.OnClickListener, AddLoanAdapter.OnOperationClickListener,
        NetResultListener {

    /**
     * View holders for the five pages, built in initViews from the inflated page layouts. Every
     * other method reads and writes the form through them, so none may be used before initViews
     * runs.
     */
    private BeanHardToRealizationAssetsLayout hardAssetsLayout;
    private BeanEasyToRealizationAssetsLayout easyAssetsLayout;
    private BeanIncomeLayout incomeLayout;
    private BeanExpenseLayout expenseLayout;
    private BeanBalancesLayout balancesLayout;
    /**
     * Built over loanList in setupEasyAssets; when the server returns loans it is handed the new
     * list through setData.
     */
    AddLoanAdapter loanAdapter;
    /**
     * Reused for each screen this activity starts; onCreate uses a local of the same name for its
     * incoming extras.
     */
    private Intent intent;
    /**
     * Confirmation dialog for a delete action, reassigned each time the adapter reports one.
     */
    TwoButtonDialog deleteLoanDialog;
    /**
     * Id of the loan being deleted; set just before deleteLoan sends it and read again when the
     * delete succeeds, to find the row to drop.
     */
    String loanId;
    /**
     * Carries every value sent to the server. It comes from the starting intent when editing, or
     * is created empty in onCreate, and selectTab, validateAndFill and populateFields all read or
     * write it.
     */
    private AddAssetsSendBean assetsBean;

    /**
     * Last validation message, set by checkFormat and the range checks and shown by whichever
     * method reports the failure.
     */
    private String errorMessage;
    /**
     * Marital flag from the intent: "1" shows the spouse income fields, adds them to the surplus
     * and keeps them in the bean; any other value, null included, leaves the spouse figures out.
     */
    private String isMarry;
    /**
     * Created on the first back request in showExitDialog and reused after that.
     */
    TwoButtonDialog backDialog;

    /**
     * Tab text colours read from resources in initViews.
     */
    protected int selectedColor;
    protected int unselectedColor;

    /**
     * Read from the intent; sent with every request and passed to every screen this activity
     * opens.
     */
    private String customerId;
    /**
     * Created on first need by submit, loadLoans or deleteLoan and shared by all three; onSucceed
     * and onFailed cancel it.
     */
    private WaitProgressDialog progressDialog;

    /**
     * Supplies the viewPager and the tabBar that holds the five tab layouts.
     */
    private BeanDifferentAssetsLayout mainLayout;

    private RelativeLayout tabLayout1;
    private RelativeLayout tabLayout2;
    private RelativeLayout tabLayout3;
    private RelativeLayout tabLayout4;
    private RelativeLayout tabLayout5;

    private TextView tabText1;
    private TextView tabText2;
    private TextView tabText3;
    private TextView tabText4;
    private TextView tabText5;

    private View tabIndicator1;
    private View tabIndicator2;
    private View tabIndicator3;
    private View tabIndicator4;
    private View tabIndicator5;

    /**
     * Index of the highlighted tab, so selectTab can clear its colour and indicator when another
     * tab is chosen.
     */
    private int currentTab;
    /**
     * Page asked for by the last click. selectTab resets it to stage when the page being left
     * fails its check.
     */
    private int currentPage;

    /**
     * Indicator and text views stored in page order 0 to 4, so a page index picks its tab.
     */
    private List<View> indicatorViews = new ArrayList<>();
    private List<TextView> tabTexts = new ArrayList<>();

    /**
     * Loans as last returned by the server. onSucceed replaces it with whatever list the response
     * holds, null included, which is why the delete and visibility code checks for null.
     */
    ArrayList<LoanInformation> loanList = new ArrayList<>();

    private final int PAGE_COUNT = 1;
    /**
     * Makes setupEasyAssets fetch loans only on its first call.
     */
    private boolean firstLoad = true;

    /**
     * Page whose fields are checked before any move. It advances to the target only after that
     * check passes, so a failed check keeps the user on the same page.
     */
    private int stage = 0;

    /**
     * Field names used as the start of format error messages, in the same order as the fields
     * selectTab checks.
     */
    private String[] hardAssetsHints = new String[]{"不可卖房屋价值", "自用车总价值", "可卖房屋总价值", "收藏总价值"};
    private String[] easyAssetsHints = new String[]{"现金型资产", "保守型投资资产", "平衡型投资资产", "进取型投资资产"};
    private String[] incomeHints = new String[]{"客户在职时年工资总收入", "客户在职时其他年总收入", "配偶在职时年工资总收入", "配偶在职时其他年总收入",};

    private String[] expenseHints = new String[]{"在职时年生活总支出"};
    private String[] balancesHints = new String[]{"每年可增加年结余最多至"};

    /**
     * 格式化金额，输入为空时返回"0"
     */
    private String formatAmount(EditText field, String hint) {
        String amount = "0";
        if (TextUtils.isEmpty(field.getText())) amount = "0";
        else {
            // Rewrites the text with two decimals in Locale.US, so "12.5" becomes "12.50" in both
            // the return value and the field. Text that parseDouble cannot read, such as a lone
            // ".", throws here, so selectTab runs checkFormat on each field before this.
            amount = String.format(Locale.US, "%.2f", Double.parseDouble(field.getText().toString()));
            field.setText(amount);
        }

        return amount;
    }


    /**
     * 校验当前页后切换到指定页
     *
     * @param page
     */
    private void selectTab(int page) {
        // Checks the page being left, named by stage rather than by page. On the first bad field
        // it shows errorMessage, resets currentPage to stage and returns, so the pager does not
        // move. On success stage becomes the target and that page's inputs are saved into
        // assetsBean in their formatted form.
        switch (stage) {
            case 0:
                // Fields are checked in screen order, so only the first bad one is reported.
                if (!checkFormat(hardAssetsLayout.notSellHouseValueInput, hardAssetsHints[0])) {
                    SnackBarManager.showMessage(this, errorMessage);
                    currentPage = stage;
                    return;
                } else if (!checkFormat(hardAssetsLayout.carValueInput, hardAssetsHints[1])) {
                    SnackBarManager.showMessage(this, errorMessage);
                    currentPage = stage;
                    return;
                } else if (!checkFormat(hardAssetsLayout.sellHouseValueInput, hardAssetsHints[2])) {
                    SnackBarManager.showMessage(this, errorMessage);
                    currentPage = stage;
                    return;
                } else if (!checkFormat(hardAssetsLayout.collectionValueInput, hardAssetsHints[3])) {
                    SnackBarManager.showMessage(this, errorMessage);
                    currentPage = stage;
                    return;
                } else {
                    stage = currentPage;
                    assetsBean.notSellHouseValue = formatAmount(hardAssetsLayout.notSellHouseValueInput, assetsBean.notSellHouseValue);
                    assetsBean.oneselfCarValue = formatAmount(hardAssetsLayout.carValueInput, assetsBean.oneselfCarValue);
                    assetsBean.sellHouseValue = formatAmount(hardAssetsLayout.sellHouseValueInput, assetsBean.sellHouseValue);
                    assetsBean.collectionValue = formatAmount(hardAssetsLayout.collectionValueInput, assetsBean.collectionValue);
                }
                break;
            case 1:
                if (!checkFormat(easyAssetsLayout.cashInput, easyAssetsHints[0])) {
                    SnackBarManager.showMessage(this, errorMessage);
                    currentPage = stage;
                    return;
                } else if (!checkFormat(easyAssetsLayout.guardInvestmentInput, easyAssetsHints[1])) {
                    SnackBarManager.showMessage(this, errorMessage);
                    currentPage = stage;
                    return;
                } else if (!checkFormat(easyAssetsLayout.balanceInvestmentInput, easyAssetsHints[2])) {
                    SnackBarManager.showMessage(this, errorMessage);
                    currentPage = stage;
                    return;
                } else if (!checkFormat(easyAssetsLayout.upInvestmentInput, easyAssetsHints[3])) {
                    SnackBarManager.showMessage(this, errorMessage);
                    currentPage = stage;
                    return;
                } else {
                    stage = currentPage;
                    assetsBean.cash = formatAmount(easyAssetsLayout.cashInput, assetsBean.cash);
                    assetsBean.guardInvestment = formatAmount(easyAssetsLayout.guardInvestmentInput, assetsBean.guardInvestment);
                    assetsBean.balanceInvestment = formatAmount(easyAssetsLayout.balanceInvestmentInput, assetsBean.balanceInvestment);
                    assetsBean.upInvestment = formatAmount(easyAssetsLayout.upInvestmentInput, assetsBean.upInvestment);
                }
                break;
            case 2:
                if (!checkFormat(incomeLayout.annualIncomeInput, incomeHints[0])) {
                    SnackBarManager.showMessage(this, errorMessage);
                    currentPage = stage;
                    return;
                } else if (!checkFormat(incomeLayout.annualOtherIncomeInput, incomeHints[1])) {
                    SnackBarManager.showMessage(this, errorMessage);
                    currentPage = stage;
                    return;
                } else if (!checkFormat(incomeLayout.spouseAnnualIncomeInput, incomeHints[2])) {
                    SnackBarManager.showMessage(this, errorMessage);
                    currentPage = stage;
                    return;
                } else if (!checkFormat(incomeLayout.spouseAnnualOtherIncomeInput, incomeHints[3])) {
                    SnackBarManager.showMessage(this, errorMessage);
                    currentPage = stage;
                    return;
                } else {
                    stage = currentPage;
                    assetsBean.annualIncomeOnJob = formatAmount(incomeLayout.annualIncomeInput, assetsBean.annualIncomeOnJob);
                    assetsBean.annualOtherIncomeOnJob = formatAmount(incomeLayout.annualOtherIncomeInput, assetsBean.annualOtherIncomeOnJob);
                    assetsBean.spouseAnnualIncomeOnJob = formatAmount(incomeLayout.spouseAnnualIncomeInput, assetsBean.spouseAnnualIncomeOnJob);
                    assetsBean.spouseAnnualOtherIncomeOnJob = formatAmount(incomeLayout.spouseAnnualOtherIncomeInput, assetsBean.spouseAnnualOtherIncomeOnJob);
                }
                break;
            case 3:
                if (!checkFormat(expenseLayout.annualExpendInput, expenseHints[0])) {
                    SnackBarManager.showMessage(this, errorMessage);
                    currentPage = stage;
                    return;
                } else {
                    // Expense is formatted before its zero test, so an empty field counts as "0"
                    // and is refused. A blank or "0.00" entry parses to 0 and keeps the user on
                    // this page, even when they try to go back.
                    assetsBean.annualOtherExpendOnJob = formatAmount(expenseLayout.annualExpendInput, assetsBean.annualOtherExpendOnJob);

                    if (0 == Double.parseDouble(assetsBean.annualOtherExpendOnJob)) {
                        errorMessage = "在职时年生活总支出需大于0";

                        SnackBarManager.showMessage(this, errorMessage);
                        currentPage = stage;
                        return;
                    } else {
                        stage = currentPage;
                    }
                }

                break;
            case 4:
                // The surplus page only checks the maximum surplus field here; validateAndFill
                // copies its value into assetsBean at submit time.
                if (!checkFormat(balancesLayout.maxAddSurplusInput, balancesHints[0])) {
                    SnackBarManager.showMessage(this, errorMessage);
                    currentPage = stage;
                    return;
                } else {
                    stage = currentPage;
                }
        }


        // Then sets the title for the target page; only the last page relabels the right button as
        // finishing.
        switch (page) {
            case 0:
                titleBar.setMiddleText("不易变现").setRightText("下一步");
                break;
            case 1:
                titleBar.setMiddleText("易变现").setRightText("下一步");
                break;
            case 2:
                titleBar.setMiddleText("收入").setRightText("下一步");
                break;
            case 3:
                titleBar.setMiddleText("支出").setRightText("下一步");
                break;
            case 4:
                titleBar.setMiddleText("年结余").setRightText("完成");

                // Recomputes the annual surplus each time this page opens, from the raw field
                // texts rather than from assetsBean, so pages skipped by a tab jump still count.
                // Empty fields count as 0.
                double incomeSalary = 0;//客户年工资收入
                double incomeOther = 0;//客户其他年总收入
                double otherIncomeSalary = 0;//配偶年工资收入
                double otherIncomeOther = 0;//配偶其他年收入
                double expend = 0;//在职时年生活总支出

                if (!TextUtils.isEmpty(incomeLayout.annualIncomeInput.getText().toString())) {
                    incomeSalary = Double.parseDouble(incomeLayout.annualIncomeInput.getText().toString());
                }

                if (!TextUtils.isEmpty(incomeLayout.annualOtherIncomeInput.getText().toString())) {
                    incomeOther = Double.parseDouble(incomeLayout.annualOtherIncomeInput.getText().toString());
                }
                if (!TextUtils.isEmpty(incomeLayout.spouseAnnualIncomeInput.getText().toString())) {
                    otherIncomeSalary = Double.parseDouble(incomeLayout.spouseAnnualIncomeInput.getText().toString());
                }
                if (!TextUtils.isEmpty(incomeLayout.spouseAnnualOtherIncomeInput.getText().toString())) {
                    otherIncomeOther = Double.parseDouble(incomeLayout.spouseAnnualOtherIncomeInput.getText().toString());
                }


                if (!TextUtils.isEmpty(expenseLayout.annualExpendInput.getText().toString())) {
                    expend = Double.parseDouble(expenseLayout.annualExpendInput.getText().toString());
                }

                double repay = 0;//毎年还款总额

                // Only loans of type "1" add their annual repayment, and only while the have-loan
                // box is ticked; an unticked box leaves repay at 0 whatever the list holds.
                if (easyAssetsLayout.haveLoanCheckBox.isChecked()) {
                    for (int i = 0; i < loanList.size(); i++) {
                        LoanInformation information = loanList.get(i);
                        if ("1".equals(information.loanType)) {
                            repay += Double.parseDouble(information.annualRepayMent);
                        }
                    }
                }

                double d = 0.0;//年结余

                // Example: married, with incomes 100000, 20000, 80000 and 0, expense 60000 and
                // repay 12000, gives 128000.00. The same figures when unmarried drop both spouse
                // terms and give 48000.00. The result is negative when outgoings exceed income.
                if ("1".equals(isMarry)) {
                    d = incomeSalary + incomeOther + otherIncomeSalary + otherIncomeOther - expend - repay;
                } else {
                    d = incomeSalary + incomeOther - expend - repay;
                }
                // This text is later read back in validateAndFill as totalAmount. Locale.US gives
                // a dot decimal so that parseDouble can read it.
                balancesLayout.totalAmountText.setText(String.format(Locale.US, "%.2f", d));

                break;
        }

        // Moves the pager and highlights the target tab, greying the old one only when it differs,
        // so reselecting the same page leaves it highlighted.
        mainLayout.viewPager.setCurrentItem(page, true);
        tabTexts.get(page).setTextColor(selectedColor);
        indicatorViews.get(page).setVisibility(View.VISIBLE);
        if (currentTab != page) {
            tabTexts.get(currentTab).setTextColor(unselectedColor);
            indicatorViews.get(currentTab).setVisibility(View.GONE);
        }
        currentTab = page;

    }

    /**
     * 格式校验
     */
    private boolean checkFormat(EditText field, String hint) {

        // Only a text of exactly "." is refused, and errorMessage then becomes the hint followed
        // by the format suffix. Empty text passes, and formatAmount later turns it into "0".
        if (".".equals(field.getText().toString())) {

            errorMessage = hint + "格式不正确";

            return false;
        } else {

            return true;
        }
    }

    /**
     * 不易变现资产信息
     */
    private void setupHardAssets() {


        // Puts the shared amount watcher on each value field; this page needs no other setup.
        JinFuUtils.attachAmountWatcher(hardAssetsLayout.notSellHouseValueInput);
        JinFuUtils.attachAmountWatcher(hardAssetsLayout.carValueInput);
        JinFuUtils.attachAmountWatcher(hardAssetsLayout.sellHouseValueInput);
        JinFuUtils.attachAmountWatcher(hardAssetsLayout.collectionValueInput);

    }

    /**
     * 退出Dialog
     */
    private void showExitDialog() {

        // Built once and reused on later back requests. Confirming finishes the activity without
        // sending anything, so unsaved entries are dropped; cancelling only closes the dialog.
        if (backDialog == null) {
            backDialog = TwoButtonDialog
                    .getInstance(this)
                    .setMessage("您确定要放弃当前的资产状况，返回上一页吗？");
            backDialog
                    .setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancel() {
                            backDialog.dismiss();
                        }
                    });
            backDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                @Override
                public void onSave() {
                    DifferentAssetsActivity.this.finish();
                }
            });
        }
        backDialog.show();
    }


    /**
     * 易变现资产信息
     */
    private void setupEasyAssets() {

        // Pulling to load or refresh is turned off and the header hidden, so the list shows only
        // what loadLoans and the delete callbacks put in it.
        easyAssetsLayout.loanListView.setPullLoadEnable(false);
        easyAssetsLayout.loanListView.setPullRefreshEnable(false);
        easyAssetsLayout.loanListView.stopRefresh();
        easyAssetsLayout.loanListView.getmHeaderView().hide();

        // The adapter starts on the current loanList and receives the server's list later through
        // setData.
        loanAdapter = new AddLoanAdapter(this, loanList, R.layout.item_add_loan);

        easyAssetsLayout.addLoanButton.setOnClickListener(this);

        easyAssetsLayout.loanListView.setAdapter(loanAdapter);
        easyAssetsLayout.loanListView.setRightViewWidth(JinFuUtils.dpToPx(this, 100.0F));
        loanAdapter.setOnOperationClickListener(this);
        JinFuUtils.attachAmountWatcher(easyAssetsLayout.cashInput);
        JinFuUtils.attachAmountWatcher(easyAssetsLayout.guardInvestmentInput);
        JinFuUtils.attachAmountWatcher(easyAssetsLayout.balanceInvestmentInput);
        JinFuUtils.attachAmountWatcher(easyAssetsLayout.upInvestmentInput);

        // loadLoans sends customerId, which onCreate reads before it calls initViews.
        if (firstLoad) {
            loadLoans();
            firstLoad = false;
        }
    }

    /**
     * 年收入
     */
    private void setupIncome() {

        JinFuUtils.attachAmountWatcher(incomeLayout.annualIncomeInput);
        JinFuUtils.attachAmountWatcher(incomeLayout.annualOtherIncomeInput);
        JinFuUtils.attachAmountWatcher(incomeLayout.spouseAnnualIncomeInput);
        JinFuUtils.attachAmountWatcher(incomeLayout.spouseAnnualOtherIncomeInput);
        // Spouse fields are hidden unless the flag is "1". validateAndFill also zeroes the spouse
        // values in that case, so hidden text is not sent.
        if ("1".equals(isMarry)) {
            incomeLayout.spouseIncomeLayout.setVisibility(View.VISIBLE);
        } else {
            incomeLayout.spouseIncomeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 年支出信息
     */
    private void setupExpense() {
        JinFuUtils.attachAmountWatcher(expenseLayout.annualExpendInput);
    }

    /**
     * 年结余信息
     */
    private void setupBalances() {

        JinFuUtils.attachAmountWatcher(balancesLayout.maxAddSurplusInput);

    }

    /**
     * 校验并填充资产信息
     */
    private boolean validateAndFill() {

        // Reformats every page, not just the last, because a tab jump can reach the surplus page
        // without selectTab having saved the pages in between.
        assetsBean.notSellHouseValue = formatAmount(hardAssetsLayout.notSellHouseValueInput, assetsBean.notSellHouseValue);
        assetsBean.oneselfCarValue = formatAmount(hardAssetsLayout.carValueInput, assetsBean.oneselfCarValue);
        assetsBean.sellHouseValue = formatAmount(hardAssetsLayout.sellHouseValueInput, assetsBean.sellHouseValue);
        assetsBean.collectionValue = formatAmount(hardAssetsLayout.collectionValueInput, assetsBean.collectionValue);

        assetsBean.cash = formatAmount(easyAssetsLayout.cashInput, assetsBean.cash);
        assetsBean.guardInvestment = formatAmount(easyAssetsLayout.guardInvestmentInput, assetsBean.guardInvestment);
        assetsBean.balanceInvestment = formatAmount(easyAssetsLayout.balanceInvestmentInput, assetsBean.balanceInvestment);
        assetsBean.upInvestment = formatAmount(easyAssetsLayout.upInvestmentInput, assetsBean.upInvestment);


        assetsBean.annualIncomeOnJob = formatAmount(incomeLayout.annualIncomeInput, assetsBean.annualIncomeOnJob);
        assetsBean.annualOtherIncomeOnJob = formatAmount(incomeLayout.annualOtherIncomeInput, assetsBean.annualOtherIncomeOnJob);
        // When not married both spouse values are forced to "0", so they also drop out of the
        // income cap below.
        if ("1".equals(isMarry)) {
            assetsBean.spouseAnnualIncomeOnJob = formatAmount(incomeLayout.spouseAnnualIncomeInput, assetsBean.spouseAnnualIncomeOnJob);
            assetsBean.spouseAnnualOtherIncomeOnJob = formatAmount(incomeLayout.spouseAnnualOtherIncomeInput, assetsBean.spouseAnnualOtherIncomeOnJob);
        } else {
            assetsBean.spouseAnnualIncomeOnJob = "0";
            assetsBean.spouseAnnualOtherIncomeOnJob = "0";
        }
        // House income is always sent as "0"; no field on these pages fills it.
        assetsBean.annualhouseIncome = "0";


        assetsBean.annualOtherExpendOnJob = formatAmount(expenseLayout.annualExpendInput, assetsBean.annualOtherExpendOnJob);
        // Repeats the zero-expense rule from selectTab, because the expense page may have been
        // skipped by a tab jump and never checked.
        if (0.0 == Double.parseDouble(assetsBean.annualOtherExpendOnJob)) {
            errorMessage = "在职时年生活总支出需大于0";
            return false;
        } else {
            // The entered expense travels in annualOtherExpendOnJob; annualExpendOnJob is always
            // sent as "0".
            assetsBean.annualExpendOnJob = "0";
        }

        // Reads the surplus text written by selectTab on the last page or by populateFields; empty
        // text counts as "0".
        assetsBean.totalAmount = balancesLayout.totalAmountText.getText().toString();
        if (TextUtils.isEmpty(assetsBean.totalAmount)) assetsBean.totalAmount = "0";
        if (!checkFormat(balancesLayout.maxAddSurplusInput, balancesHints[0])) {
            SnackBarManager.showMessage(this, errorMessage);
            return false;
        } else {

            // The maximum surplus must lie between the computed surplus and total household
            // income. Example: surplus 48000.00 and incomes 100000 + 20000 + 0 + 0 give the range
            // 48000 to 120000, so 50000 passes, 40000 fails the lower bound and 130000 fails the
            // upper one.
            double max = Double.parseDouble(assetsBean.totalAmount);
            assetsBean.annualMaxAddSurplus = formatAmount(balancesLayout.maxAddSurplusInput, assetsBean.annualMaxAddSurplus);
            double incomeAfter = Double.parseDouble(assetsBean.annualMaxAddSurplus);
            double min = Double.parseDouble(assetsBean.annualIncomeOnJob)
                    + Double.parseDouble(assetsBean.annualOtherIncomeOnJob)
                    + Double.parseDouble(assetsBean.spouseAnnualIncomeOnJob)
                    + Double.parseDouble(assetsBean.spouseAnnualOtherIncomeOnJob);
            if (incomeAfter < max) {
                errorMessage = "每年可增加年结余不得小于年结余总额";
                return false;
            } else if (incomeAfter > min) {
                errorMessage = "每年可增加年结余不得超过家庭年总收入";
                return false;
            }
        }

        // Sent as "1" or "0" from the checkbox, which selectTab also reads when it adds up
        // repayments.
        if (easyAssetsLayout.haveLoanCheckBox.isChecked()) {
            assetsBean.isHaveLoan = "1";
        } else {
            assetsBean.isHaveLoan = "0";
        }
        return true;
    }

    /**
     * 初始化View
     */
    public void initViews() {

        initTitleBar();

        titleBar.setLeftIcon(R.drawable.ic_back).setMiddleText("不易变现资产").setRightText("下一步");

        // Builds the pager from five pages inflated in a fixed order; that order is the page index
        // used by selectTab, onClick and both tab lists.
        mainLayout = new BeanDifferentAssetsLayout(this);

        List<View> views = new ArrayList<View>();
        View page1 = LayoutInflater.from(this).inflate(R.layout.page_hard_to_realization_assets, null);
        View page2 = LayoutInflater.from(this).inflate(R.layout.page_easy_to_realization_assets, null);

        View page3 = LayoutInflater.from(this).inflate(R.layout.page_income, null);
        View page4 = LayoutInflater.from(this).inflate(R.layout.page_expense, null);
        View page5 = LayoutInflater.from(this).inflate(R.layout.page_balances, null);

        hardAssetsLayout = new BeanHardToRealizationAssetsLayout(page1);
        easyAssetsLayout = new BeanEasyToRealizationAssetsLayout(page2);
        incomeLayout = new BeanIncomeLayout(page3);
        expenseLayout = new BeanExpenseLayout(page4);
        balancesLayout = new BeanBalancesLayout(page5);

        views.add(page1);
        views.add(page2);
        views.add(page3);
        views.add(page4);
        views.add(page5);

        BasePagerAdapter pagerAdapter = new BasePagerAdapter(views);
        mainLayout.viewPager.setAdapter(pagerAdapter);

        selectedColor = getResources().getColor(R.color.font_color_orange);
        unselectedColor = getResources().getColor(R.color.micro_setting_title_color);

        // Each tab layout holds its own tab_text and tab_indicator, so those views are looked up
        // inside each tab.
        tabLayout1 = (RelativeLayout) mainLayout.tabBar
                .findViewById(R.id.tab_layout1);
        tabLayout2 = (RelativeLayout) mainLayout.tabBar
                .findViewById(R.id.tab_layout2);
        tabLayout3 = (RelativeLayout) mainLayout.tabBar
                .findViewById(R.id.tab_layout3);
        tabLayout4 = (RelativeLayout) mainLayout.tabBar
                .findViewById(R.id.tab_layout4);
        tabLayout5 = (RelativeLayout) mainLayout.tabBar
                .findViewById(R.id.tab_layout5);

        tabText1 = (TextView) tabLayout1.findViewById(R.id.tab_text);
        tabText2 = (TextView) tabLayout2.findViewById(R.id.tab_text);
        tabText3 = (TextView) tabLayout3.findViewById(R.id.tab_text);
        tabText4 = (TextView) tabLayout4.findViewById(R.id.tab_text);
        tabText5 = (TextView) tabLayout5.findViewById(R.id.tab_text);

        tabIndicator1 = tabLayout1.findViewById(R.id.tab_indicator);
        tabIndicator2 = tabLayout2.findViewById(R.id.tab_indicator);
        tabIndicator3 = tabLayout3.findViewById(R.id.tab_indicator);
        tabIndicator4 = tabLayout4.findViewById(R.id.tab_indicator);
        tabIndicator5 = tabLayout5.findViewById(R.id.tab_indicator);

        tabText1.setText("不易变现");
        tabText2.setText("易变现");
        tabText3.setText("收入");
        tabText4.setText("支出");
        tabText5.setText("年结余");
        // Starts with the first tab highlighted, matching currentTab and currentPage set to 0
        // below.
        tabText1.setTextColor(selectedColor);
        tabText2.setTextColor(unselectedColor);
        tabText3.setTextColor(unselectedColor);
        tabText4.setTextColor(unselectedColor);
        tabText5.setTextColor(unselectedColor);
        tabIndicator1.setVisibility(View.VISIBLE);
        tabIndicator2.setVisibility(View.GONE);
        tabIndicator3.setVisibility(View.GONE);
        tabIndicator4.setVisibility(View.GONE);
        tabIndicator5.setVisibility(View.GONE);

        tabLayout1.setOnClickListener(this);
        tabLayout2.setOnClickListener(this);
        tabLayout3.setOnClickListener(this);
        tabLayout4.setOnClickListener(this);
        tabLayout5.setOnClickListener(this);

        tabTexts.add(tabText1);
        tabTexts.add(tabText2);
        tabTexts.add(tabText3);
        tabTexts.add(tabText4);
        tabTexts.add(tabText5);
        indicatorViews.add(tabIndicator1);
        indicatorViews.add(tabIndicator2);
        indicatorViews.add(tabIndicator3);
        indicatorViews.add(tabIndicator4);
        indicatorViews.add(tabIndicator5);
        currentTab = 0;
        currentPage = 0;

        //不易变现信息
        setupHardAssets();
        //易变现信息
        setupEasyAssets();
        //收入
        setupIncome();
        //支出
        setupExpense();
        //年结余
        setupBalances();
    }

    @Override
    public void onOperation(final LoanInformation loanInformation, String action) {

        // The adapter reports the loan and an action string; only "edit" and "delete" do anything.
        switch (action) {

            // Edit opens NewLoanActivity with the loan and request code 1; a RESULT_OK return
            // reloads the list in onActivityResult.
            case "edit":
                loanAdapter.scrollToTop(GlobalContents.loanRowViews.get(loanInformation.loanId));

                intent = new Intent(this, NewLoanActivity.class);
                intent.putExtra("customerId", customerId);
                intent.putExtra("loanData", loanInformation);
                startActivityForResult(intent, 1);
                break;
            case "delete":
                // Delete asks for confirmation first; nothing goes to the server unless the user
                // confirms.
                deleteLoanDialog = TwoButtonDialog.getInstance(this);
                deleteLoanDialog.setMessage("是否删除此贷款信息？");
                deleteLoanDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {

                    @Override
                    public void onSave() {
                        // The loan is removed locally only after the server confirms the delete.
                        // loanId is kept in a field so the success callback can refer to the
                        // deleted loan.
                        loanId = loanInformation.loanId;
                        deleteLoan();
                        deleteLoanDialog.dismiss();
                    }
                });
                deleteLoanDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {

                    @Override
                    public void onCancel() {
                        // Cancelling scrolls the row back with scrollToTop and redraws the list
                        // before the dialog closes.
                        loanAdapter.scrollToTop(GlobalContents.loanRowViews.get(loanInformation.loanId));
                        loanAdapter.notifyDataSetChanged();
                        deleteLoanDialog.dismiss();
                    }
                });
                deleteLoanDialog.show();
                break;
        }
    }

    @Override
    public void onSucceed(String method, String data) {
        // The dialog is cancelled for every answer, since submit, loadLoans and deleteLoan all
        // show the same one.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (method) {

            // Save accepted: logs an analytics event, opens the chart screen with the same
            // customer and marital flag, and closes this form.
            case "AlterPFPS_Customer_PropertyByApp":
                MobclickAgent.onEvent(this, "assets_add_success");

                intent = new Intent(this, AssetsChartActivity.class);
                intent.putExtra("customerId", customerId);
                intent.putExtra("isMarry", isMarry);
                startActivity(intent);
                finish();
                break;
            case "GetPFPS_Customer_Loan":
                // The field is replaced by the parsed list, which may be null. The emptiness check
                // below always decides visibility last, overriding the branch above, so a null
                // response leaves the earlier list in place and shown or hidden by its size.
                LoanOutData outdata = GsonUtils.fromJson(data, LoanOutData.class);
                if (outdata != null) {
                    loanList = outdata.data;
                    loanAdapter.setData(loanList);
                    loanAdapter.notifyDataSetChanged();

                    easyAssetsLayout.loanListView.setVisibility(View.VISIBLE);
                } else {
                    easyAssetsLayout.loanListView.setVisibility(View.GONE);
                }
                if (loanList == null || loanList.size() == 0) {
                    easyAssetsLayout.loanListView.setVisibility(View.GONE);
                } else {
                    easyAssetsLayout.loanListView.setVisibility(View.VISIBLE);
                }
                break;
            // Removes the first entry whose id matches the stored loanId; if none matches, the
            // list is unchanged but still redrawn.
            case "DeletePFPS_Customer_LoanByApp":
                loanAdapter.scrollToTop(GlobalContents.loanRowViews.get(loanId));
                if (loanList != null) {
                    for (int i = 0; i < loanList.size(); i++) {
                        if (TextUtils.equals(loanList.get(i).loanId, loanId)) {
                            loanList.remove(i);
                            break;
                        }
                    }
                }
                loanAdapter.notifyDataSetChanged();
                if (loanList == null || loanList.size() == 0) {
                    easyAssetsLayout.loanListView.setVisibility(View.GONE);
                } else {
                    easyAssetsLayout.loanListView.setVisibility(View.VISIBLE);
                }
                break;
            // Clears every loan and redraws; unlike the single delete, the list's visibility is
            // left as it was.
            case "DeletePFPS_Customer_LoanByCustomerByApp":
                loanList.clear();
                loanAdapter.notifyDataSetChanged();

                break;
        }
    }

    /**
     * Sends assetsBean only after validateAndFill passes; otherwise it shows the errorMessage that
     * the check set. The answer arrives in onSucceed under the same method name, or in onFailed.
     */
    public void submit() {
        if (validateAndFill()) {
            if (progressDialog == null) {
                progressDialog = new WaitProgressDialog(this, "玩命加载中...", R.anim.waitprogress_dialog_anim);
            }
            progressDialog.show();

            RequestParams params = new RequestParams("jsonStr");
            params.put("userId", JinFuPreference.getUserId());
            params.put("customerId", customerId);
            params.put("data", assetsBean);
            NetRequest.request("AlterPFPS_Customer_PropertyByApp",
                    params, this, BaseContents.userCustomerServiceUrl);
        } else {
            SnackBarManager.showMessage(this, errorMessage);
        }
    }

    @Override
    public void onFailed(String method, String result) {
        // Any failed call, whatever its method, only stops the dialog and shows the returned text;
        // the form and loan list keep their state.
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        SnackBarManager.showMessage(this, result);
    }

    /**
     * Fetches this customer's loans; called on first setup and again after a loan screen returns
     * RESULT_OK. The answer is handled in onSucceed under GetPFPS_Customer_Loan.
     */
    public void loadLoans() {

        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "玩命加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();

        // 获取贷款列表
        RequestParams request = new RequestParams("jsonStr");
        request.put("userId", JinFuPreference.getUserId());
        request.put("customerId", customerId);
        NetRequest.request("GetPFPS_Customer_Loan", request, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * Sends the loanId field, so it must be set before this call; the row leaves the list only
     * when onSucceed receives the delete answer.
     */
    public void deleteLoan() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "玩命加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();

        RequestParams request = new RequestParams("jsonStr");
        request.put("userId", JinFuPreference.getUserId());
        request.put("customerId", customerId);
        request.put("loanId", loanId);

        NetRequest.request("DeletePFPS_Customer_LoanByApp", request, this, BaseContents.userCustomerServiceUrl);
    }

    public void populateFields() {

        // Copies a bean from the intent back into the fields, so it needs the layouts from
        // initViews and runs after it. The surplus text is filled too, so validateAndFill has a
        // value even if the surplus page is never reopened.
        hardAssetsLayout.notSellHouseValueInput.setText(assetsBean.notSellHouseValue);
        hardAssetsLayout.carValueInput.setText(assetsBean.oneselfCarValue);
        hardAssetsLayout.sellHouseValueInput.setText(assetsBean.sellHouseValue);
        hardAssetsLayout.collectionValueInput.setText(assetsBean.collectionValue);

        easyAssetsLayout.cashInput.setText(assetsBean.cash);
        easyAssetsLayout.guardInvestmentInput.setText(assetsBean.guardInvestment);
        easyAssetsLayout.balanceInvestmentInput.setText(assetsBean.balanceInvestment);
        easyAssetsLayout.upInvestmentInput.setText(assetsBean.upInvestment);
        if ("1".equals(assetsBean.isHaveLoan)) {
            easyAssetsLayout.haveLoanCheckBox.setChecked(true);
        } else {
            easyAssetsLayout.haveLoanCheckBox.setChecked(false);
        }

        incomeLayout.annualIncomeInput.setText(assetsBean.annualIncomeOnJob);
        incomeLayout.annualOtherIncomeInput.setText(assetsBean.annualOtherIncomeOnJob);
        incomeLayout.spouseAnnualIncomeInput.setText(assetsBean.spouseAnnualIncomeOnJob);
        incomeLayout.spouseAnnualOtherIncomeInput.setText(assetsBean.spouseAnnualOtherIncomeOnJob);

        // The expense field maps to annualOtherExpendOnJob, the same bean field that
        // validateAndFill fills from it.
        expenseLayout.annualExpendInput.setText(assetsBean.annualOtherExpendOnJob);

        balancesLayout.totalAmountText.setText(assetsBean.totalAmount);
        balancesLayout.maxAddSurplusInput.setText(assetsBean.annualMaxAddSurplus);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any request code with that result reloads the loan list.
        if (-1 == resultCode) {
            loadLoans();
        }
    }

    @Override
    public void onClick(View view) {

        // Tab clicks only set the target page; the check and the move happen in selectTab below.
        switch (view.getId()) {

            case R.id.tab_layout1:
                currentPage = 0;
                break;
            case R.id.tab_layout2:
                currentPage = 1;
                break;
            case R.id.tab_layout3:
                currentPage = 2;
                break;
            case R.id.tab_layout4:
                currentPage = 3;
                break;
            case R.id.tab_layout5:
                currentPage = 4;
                break;
            case R.id.row_layout: // the add-loan row (bound as addLoanButton)
                // Adding uses the same request code 1 as editing, so a RESULT_OK return reloads
                // the list either way.
                intent = new Intent(this, NewLoanActivity.class);
                intent.putExtra("customerId", customerId);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_titlebar_left:
            case R.id.title_bar_left_layout:
                showExitDialog();
                break;
            case R.id.tv_titlebar_right:
            case R.id.title_bar_right_layout:
                // 最后一页时提交，否则进入下一页
                if (currentPage != 4) {
                    currentPage++;
                } else {
                    submit();
                }
                break;
        }

        // Runs for every click, including add-loan, back and submit. With an unchanged target it
        // rechecks the current page and shows it again, and after submit on the last page it
        // recomputes the surplus text.
        selectTab(currentPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_different_assets);
        MobclickAgent.onEvent(this, "click_assets_add");
        Intent intent = getIntent();
        // Extras must be read before initViews, because setupEasyAssets sends customerId when it
        // loads loans and setupIncome reads isMarry.
        customerId = intent.getStringExtra("customerId");
        isMarry = intent.getStringExtra("isMarry");
        assetsBean = (AddAssetsSendBean) intent
                .getSerializableExtra("detailInformation");
        initViews();
        // assetsBean stays null while initViews runs, which reads none of its fields; without one
        // in the intent a new empty bean is created here.
        if (assetsBean != null)
            populateFields();
        else
            assetsBean = new AddAssetsSendBean();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same exit dialog as the title-bar back button and is
        // consumed, so the activity closes only when the user confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            showExitDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
