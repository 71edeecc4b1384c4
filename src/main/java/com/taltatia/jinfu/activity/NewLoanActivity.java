/*
 * Creates or edits one loan for a customer and saves it to the server. onCreate reads the customer
 * id and an optional existing loan. initViews fills the inputs from that loan and selects the
 * repayment type. One shared watcher recomputes the end year while the yearly fields are typed.
 * save checks the fields of the current type and sends either an add or an alter request,
 * depending on whether a loan was passed in. Any success returns RESULT_OK.
 */
package com.taltatia.jinfu.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.LoanInformation;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanNewLoanLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * 新增/编辑贷款 (from DifferentAssetsActivity, request 1): the remaining loan, repaid every year
 * (loanType "1": yearly amount from a start year, the end year follows from the two) or at once
 * (loanType "2": the year of repayment, kept as endYear). Extras "customerId" and, to edit,
 * "loanData" (LoanInformation). Saved by AddPFPS_Customer_LoanByApp / AlterPFPS_Customer_LoanByApp;
 * RESULT_OK makes the caller reload its loans.
 */
public class NewLoanActivity extends BaseActivity implements View.OnClickListener, NetResultListener {

    private BeanNewLoanLayout layout;
    private String customerId;
    private LoanInformation loan;
    /**
     * Sent as loanType: "1" for yearly, "2" for one-time. A new loan starts as yearly.
     */
    private String loanType = "1";
    private WaitProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_loan);
        customerId = getIntent().getStringExtra("customerId");
        loan = (LoanInformation) getIntent().getSerializableExtra("loanData");
        initViews();
    }

    private void initViews() {
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.arrow_left_title)
                .setMiddleText(getString(loan == null ? R.string.new_loan_title : R.string.edit_loan_title))
                .setRightText(getString(R.string.asset_save));
        layout = new BeanNewLoanLayout(this);
        layout.relativeLayout.setOnClickListener(this);
        layout.relativeLayout2.setOnClickListener(this);
        JinFuUtils.attachAmountWatcher(layout.editText);
        JinFuUtils.attachAmountWatcher(layout.editText2);
        // The same watcher is on the amount, the yearly repayment and the start year, so a change
        // to any of them recomputes the end year.
        TextWatcher endYearWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEndYear();
            }
        };
        layout.editText.addTextChangedListener(endYearWatcher);
        layout.editText2.addTextChangedListener(endYearWatcher);
        layout.editText3.addTextChangedListener(endYearWatcher);
        // Only the inputs of the stored type are filled. For "2", the stored endYear goes into the
        // one-time year field. Otherwise the yearly amount and start year are restored, and the
        // watcher then works out the end year.
        if (loan != null) {
            layout.editText.setText(loan.loanMoney);
            if ("2".equals(loan.loanType)) {
                loanType = "2";
                layout.editText4.setText(loan.endYear);
            } else {
                layout.editText2.setText(loan.annualRepayMent);
                layout.editText3.setText(loan.startYear);
            }
        }
        // This runs last so the visible section matches loanType, including a type taken from the
        // loan.
        selectType(loanType);
    }

    /** "1" every year, "2" at once: marks the row and shows its inputs. */
    private void selectType(String type) {
        loanType = type;
        boolean yearly = "1".equals(type);
        // The unmarked check is INVISIBLE and keeps its space, while the input section of the
        // other type is GONE.
        layout.imageView.setVisibility(yearly ? View.VISIBLE : View.INVISIBLE);
        layout.imageView2.setVisibility(yearly ? View.INVISIBLE : View.VISIBLE);
        layout.linearLayout.setVisibility(yearly ? View.VISIBLE : View.GONE);
        layout.linearLayout2.setVisibility(yearly ? View.GONE : View.VISIBLE);
    }

    /** Last year of repayment: the start year plus the years the yearly amount needs, less one. */
    private void updateEndYear() {
        double money = amount(layout.editText);
        double repay = amount(layout.editText2);
        int start = year(layout.editText3);
        if (money > 0 && repay > 0 && start > 0) {
            // For example, 100000 owed at 30000 a year from 2020 needs ceil(3.33) = 4 years, so
            // 2020 + 4 - 1 = 2023. An even 90000 needs 3 years and ends in 2022.
            layout.textView3.setText(String.valueOf(start + (int) Math.ceil(money / repay) - 1));
        } else {
            // The end year is blank if any input is missing or not positive, or if the start year
            // is not four digits.
            layout.textView3.setText("");
        }
    }

    private static double amount(EditText input) {
        try {
            // Empty or non-numeric text counts as 0, which every caller treats as missing.
            return Double.parseDouble(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A four-digit year, or 0. */
    private static int year(EditText input) {
        String text = input.getText().toString().trim();
        // Only exactly four digits count, so "202" and "20201" both give 0.
        return text.matches("\\d{4}") ? Integer.parseInt(text) : 0;
    }

    private void save() {
        double money = amount(layout.editText);
        if (money <= 0) {
            SnackBarManager.showShort(this, getString(R.string.new_loan_money_required));
            return;
        }
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId", customerId);
        params.put("loanType", loanType);
        // Locale.US with two decimals always gives a point as the separator, so 1234.5 is sent as
        // "1234.50".
        params.put("loanMoney", String.format(Locale.US, "%.2f", money));
        // For yearly repayment, the amount per year must be positive and no more than the loan,
        // and the start year must have four digits. endYear is sent as the text updateEndYear last
        // wrote.
        if ("1".equals(loanType)) {
            double repay = amount(layout.editText2);
            if (repay <= 0) {
                SnackBarManager.showShort(this, getString(R.string.new_loan_repay_required));
                return;
            }
            if (repay > money) {
                SnackBarManager.showShort(this, getString(R.string.new_loan_repay_too_big));
                return;
            }
            if (year(layout.editText3) == 0) {
                SnackBarManager.showShort(this, getString(R.string.new_loan_year_required));
                return;
            }
            params.put("annualRepayMent", String.format(Locale.US, "%.2f", repay));
            params.put("startYear", String.valueOf(year(layout.editText3)));
            params.put("endYear", layout.textView3.getText().toString());
        } else {
            int year = year(layout.editText4);
            if (year == 0) {
                SnackBarManager.showShort(this, getString(R.string.new_loan_year_required));
                return;
            }
            // The one-time year may not be earlier than the current calendar year; the current
            // year itself is accepted.
            if (year < Calendar.getInstance().get(Calendar.YEAR)) {
                SnackBarManager.showShort(this, getString(R.string.new_loan_year_past));
                return;
            }
            // The yearly fields are still sent for a one-time loan, with annualRepayMent "0" and
            // an empty startYear.
            params.put("annualRepayMent", "0");
            params.put("startYear", "");
            params.put("endYear", String.valueOf(year));
        }
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, getString(R.string.asset_saving));
        }
        progressDialog.show();
        // With an existing loan, its loanId is added and the request is an alter; without one it
        // is an add.
        if (loan != null) {
            params.put("loanId", loan.loanId);
            NetRequest.request("AlterPFPS_Customer_LoanByApp", params, this, BaseContents.userCustomerServiceUrl);
        } else {
            NetRequest.request("AddPFPS_Customer_LoanByApp", params, this, BaseContents.userCustomerServiceUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_every_year_repay:
                selectType("1");
                break;
            case R.id.rel_one_time_repay:
                selectType("2");
                break;
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.title_bar_right_layout:
                save();
                break;
        }
    }

    @Override
    public void onSucceed(String method, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Any success closes the screen with RESULT_OK, whichever method answered.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailed(String method, String message) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        SnackBarManager.showShort(this, message);
    }
}
