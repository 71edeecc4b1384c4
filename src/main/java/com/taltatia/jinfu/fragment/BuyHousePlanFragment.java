/*
 * Provides the quick house-purchase plan form. initViews fills eleven input rows with labels,
 * default values and length filters, and adds watchers that disable the loan rows when the loan
 * amount is zero and reset values that are out of range. onClick focuses a row's input or opens a
 * picker for it, and the submit button checks every field in a fixed order. Valid values go to the
 * server through submitPlan, or the last plan is reopened if nothing changed since the last
 * successful save. onSucceed stores those values in the saved* fields and planBean, then asks the
 * host activity to open the plan pages.
 */
package com.taltatia.jinfu.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.BuyHousePlanBean;
import com.taltatia.jinfu.bean.ClientInformation;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.JinFuTextWatcher;
import com.taltatia.jinfu.widget.NewPlanDialog;
import com.taltatia.jinfu.widget.RepaymentSelectorDialogBuilder;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One click handler serves every row and the submit button, switching on the view id. The fragment
 * passes itself to NetRequest.request so the server replies arrive in onSucceed and onFailed.
 */
public class BuyHousePlanFragment extends Fragment implements View.OnClickListener, NetResultListener {

    private EditText clientNameInput;
    private EditText housePriceInput;
    private EditText availableFundsInput;
    EditText reserveLoanInput;
    EditText loanAmountInput;
    /**
     * Parsed server reply. It is assigned only in onSucceed and read when an unchanged form is
     * submitted again, so it is set whenever savedClientName is non-empty.
     */
    private BuyHousePlanBean planBean;
    RelativeLayout reserveLoanRow;
    RelativeLayout loanYearRow;
    RelativeLayout repaymentRow;
    /**
     * Set in onAttach, which runs before onCreateView, so initViews, the pickers and focusInput
     * can use it.
     */
    private Activity hostActivity;
    private TextView yearlyReserveUnitView;
    EditText yearlyReserveInput;
    public TextView riskPreferenceView;
    public TextView yieldUnitView;
    public EditText yieldRateInput;
    TextView purchaseYearView;
    TextView loanYearView;
    TextView repaymentMethodView;
    /**
     * Set from outside through setSelectListener and called when the risk-preference row is
     * tapped, so it must be set before that tap.
     */
    private SelectOnclickListener selectListener;
    /**
     * Created on the first tap on the repayment row and reused for later taps, so its listener is
     * attached only once.
     */
    private RepaymentSelectorDialogBuilder repaymentDialogBuilder;
    private WaitProgressDialog waitDialog;
    private RelativeLayout yearlyReserveRow;
    /**
     * Snapshot of the trimmed field texts taken at the last successful save. All of these stay
     * null until the first UpdateQuickBuyHousePlanInfo reply, and onClick treats an empty
     * savedClientName as "nothing saved yet".
     */
    private String savedRiskPreference;
    private String savedYieldRate;
    private String savedLoanAmount;
    private String savedReserveLoan;
    private String savedLoanYear;
    private String savedRepaymentMethod;
    private String savedYearlyReserve;
    private String savedClientName;
    private String savedHousePrice;
    private String savedPurchaseYear;
    private String savedAvailableFunds;
    /**
     * Read from the host intent extra "clientData" in initViews. When present, its customerName
     * pre-fills the name field.
     */
    public ClientInformation clientInfo;

    /**
     * Implemented by the host activity. isNew is true right after a fresh server reply and false
     * when the cached planBean URLs are reopened without a new request.
     */
    public interface OnBuyHouseFragmentListener {
        public void openPlanPage(String url,String repUrl,boolean isNew);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null root, so it is not attached here, and the fragment
        // framework adds the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_buy_house, null);
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so later code can read the intent, get system services and build dialogs without
        // calling getActivity again.
        hostActivity = activity;
    }

    /**
     * Each row is a layout whose children share ids such as tv_two_col_txt and et_two_col_input,
     * so every lookup starts from the row rather than from v. Watchers added here run in the order
     * they were added.
     */
    private void initViews(View v) {
        //客户名称
        RelativeLayout nameRow = (RelativeLayout) v.findViewById(R.id.rl_client_name);
        TextView nameLabel = (TextView) nameRow.findViewById(R.id.tv_edit_col_txt);
        nameLabel.setText("姓名");
        clientNameInput = (EditText) nameRow.findViewById(R.id.et_one_col_input);
        clientNameInput.setHint("必填项");
        // If the extra is absent, the name falls back to "客户". The 4-character filter below limits
        // typing, not this initial text.
        clientInfo = (ClientInformation) hostActivity.getIntent().getSerializableExtra("clientData");
        if (clientInfo != null){
            clientNameInput.setText(clientInfo.customerName);
        }else {
            clientNameInput.setText("客户");
        }
        InputFilter[] nameFilters = {new InputFilter.LengthFilter(4)};
        clientNameInput.setFilters(nameFilters);
        JinFuTextWatcher tempTW = new JinFuTextWatcher(hostActivity, clientNameInput, null, "", false);
        // This is the only JinFuTextWatcher with setFormatEnabled(false) called on it. The other
        // rows keep the default and also pass a unit view and unit text.
        tempTW.setFormatEnabled(false);
        clientNameInput.addTextChangedListener(tempTW);
        nameRow.setOnClickListener(this);
        //目前房价
        RelativeLayout priceRow = (RelativeLayout) v.findViewById(R.id.rl_house_price);
        TextView priceLabel = (TextView) priceRow.findViewById(R.id.tv_two_col_txt);
        priceLabel.setText("目前房价");
        TextView priceUnit = (TextView) priceRow.findViewById(R.id.tv_unit);
        priceUnit.setText("（万元）");
        housePriceInput = (EditText) priceRow.findViewById(R.id.et_two_col_input);
        housePriceInput.setText("100");
        // LengthFilter limits the number of characters, not the numeric value. Six characters
        // allow at most "999999" or a decimal such as "1234.5".
        InputFilter[] minFilters4 = {new InputFilter.LengthFilter(6)};
        housePriceInput.setFilters(minFilters4);
        JinFuTextWatcher tempTW3 = new JinFuTextWatcher(hostActivity, housePriceInput, priceUnit, "（万元）", false);
        housePriceInput.addTextChangedListener(tempTW3);
        //预计购房年份
        RelativeLayout purchaseYearRow = (RelativeLayout) v.findViewById(R.id.rl_purchase_year);
        TextView purchaseYearLabel = (TextView) purchaseYearRow.findViewById(R.id.tv_one_col_txt);
        purchaseYearLabel.setText("预计购房年份");
        purchaseYearView = (TextView) purchaseYearRow.findViewById(R.id.tv_one_col_input);
        // Default shown until a year is picked from the dialog. submitPlan strips a trailing "年"
        // before sending.
        purchaseYearView.setText("2017");
        purchaseYearRow.setOnClickListener(this);
        //现有购房资金
        RelativeLayout fundsRow = (RelativeLayout) v.findViewById(R.id.rl_available_funds);
        TextView fundsLabel = (TextView) fundsRow.findViewById(R.id.tv_two_col_txt);
        fundsLabel.setText("现有购房资金");
        TextView fundsUnit = (TextView) fundsRow.findViewById(R.id.tv_unit);
        fundsUnit.setText("（万元）");
        availableFundsInput = (EditText) fundsRow.findViewById(R.id.et_two_col_input);
        availableFundsInput.setText("25");
        InputFilter[] minFilters8 = {new InputFilter.LengthFilter(7)};
        availableFundsInput.setFilters(minFilters8);
        JinFuTextWatcher tempTW8 = new JinFuTextWatcher(hostActivity, availableFundsInput, fundsUnit, "（万元）", true);
        availableFundsInput.addTextChangedListener(tempTW8);
        fundsRow.setOnClickListener(this);
        //家庭投资风险偏好
        RelativeLayout rishPrefRow = (RelativeLayout) v.findViewById(R.id.rl_family_invest_risk_preference);
        TextView riskPreferenceLabel = (TextView) rishPrefRow.findViewById(R.id.tv_one_col_txt);
        riskPreferenceLabel.setText("家庭投资风险偏好");
        riskPreferenceView = (TextView) rishPrefRow.findViewById(R.id.tv_one_col_input);
        // The text has the form score plus a bracketed label. stripRiskLabel keeps the part before
        // the first bracket, and submitPlan parses it as an int, so any replacement text must
        // start with an integer.
        riskPreferenceView.setText("45(较低)");
        rishPrefRow.setOnClickListener(this);
        //平均年资收益率
        RelativeLayout yieldRateRow = (RelativeLayout) v.findViewById(R.id.rl_yeild_rate);
        TextView yeildRateLabel = (TextView) yieldRateRow.findViewById(R.id.tv_two_col_txt);
        yeildRateLabel.setText("平均年资收益率");
        yieldUnitView = (TextView) yieldRateRow.findViewById(R.id.tv_unit);
        yieldUnitView.setText("%");
        yieldRateInput = (EditText) yieldRateRow.findViewById(R.id.et_two_col_input);
        // Four characters allow values such as "8.4" or "50". The watcher added later resets
        // anything above 50.
        yieldRateInput.setText("8.4");
        InputFilter[] minFilters7 = {new InputFilter.LengthFilter(4)};
        yieldRateInput.setFilters(minFilters7);
        JinFuTextWatcher tempTW7 = new JinFuTextWatcher(hostActivity, yieldRateInput, yieldUnitView, "%", true);
        yieldRateInput.addTextChangedListener(tempTW7);
        yieldRateRow.setOnClickListener(this);
        //购房能够贷款金额
        RelativeLayout loanAmountRow = (RelativeLayout) v.findViewById(R.id.rl_loan_amount);
        TextView loanAmountLabel = (TextView) loanAmountRow.findViewById(R.id.tv_two_col_txt);
        loanAmountLabel.setText("购房能够贷款金额");
        TextView loanAmountUnit = (TextView) loanAmountRow.findViewById(R.id.tv_unit);
        loanAmountUnit.setText("（万元）");
        loanAmountInput = (EditText) loanAmountRow.findViewById(R.id.et_two_col_input);
        // A non-zero default keeps the reserve-loan, loan-year and repayment rows enabled when the
        // form first opens.
        loanAmountInput.setText("90");
        InputFilter[] minFilters6 = {new InputFilter.LengthFilter(4)};
        loanAmountInput.setFilters(minFilters6);
        JinFuTextWatcher tempTW6 = new JinFuTextWatcher(hostActivity, loanAmountInput, loanAmountUnit, "（万元）", true);
        loanAmountInput.addTextChangedListener(tempTW6);
        loanAmountRow.setOnClickListener(this);
        //住房公积金贷款金额
        reserveLoanRow = (RelativeLayout) v.findViewById(R.id.rl_reserve_loan);
        TextView reserveLoanLabel = (TextView) reserveLoanRow.findViewById(R.id.tv_two_col_txt);
        reserveLoanLabel.setText("住房公积金贷款金额");
        TextView reserveLoanUnit = (TextView) reserveLoanRow.findViewById(R.id.tv_unit);
        reserveLoanUnit.setText("（万元）");
        reserveLoanInput = (EditText) reserveLoanRow.findViewById(R.id.et_two_col_input);
        // "0" passes the reserve watcher's 120 limit and is the value the loan-amount watcher
        // writes back when there is no loan.
        reserveLoanInput.setText("0");
        InputFilter[] minFilters5 = {new InputFilter.LengthFilter(4)};
        reserveLoanInput.setFilters(minFilters5);
        JinFuTextWatcher tempTW5 = new JinFuTextWatcher(hostActivity, reserveLoanInput, reserveLoanUnit, "（万元）", true);
        reserveLoanInput.addTextChangedListener(tempTW5);
        reserveLoanRow.setOnClickListener(this);
        //预计还款年限
        loanYearRow = (RelativeLayout) v.findViewById(R.id.rl_loan_year);
        TextView loanYearLabel = (TextView) loanYearRow.findViewById(R.id.tv_one_col_txt);
        loanYearLabel.setText("预计还款年限");
        loanYearView = (TextView) loanYearRow.findViewById(R.id.tv_one_col_input);
        // Default term shown until a value is picked from the 0 to 30 dialog. submitPlan strips a
        // trailing "年" before sending.
        loanYearView.setText("20");
        loanYearRow.setOnClickListener(this);
        //还款方式
        repaymentRow = (RelativeLayout) v.findViewById(R.id.rl_repayment);
        TextView repaymentMethodLabel = (TextView) repaymentRow.findViewById(R.id.tv_one_col_txt);
        repaymentMethodLabel.setText("还款方式");
        repaymentMethodView = (TextView) repaymentRow.findViewById(R.id.tv_one_col_input);
        // Any text other than "等额本息" maps to code 2 in repaymentTypeCode, so this default is sent
        // as 2.
        repaymentMethodView.setText("等额本金");
        repaymentRow.setOnClickListener(this);
        //年购房资金储备金额
        yearlyReserveRow = (RelativeLayout) v.findViewById(R.id.rl_yearly_reserve);
        TextView yearlyReserveLabel = (TextView) yearlyReserveRow.findViewById(R.id.tv_two_col_txt);
        yearlyReserveLabel.setText("年购房资金储备金额");
        yearlyReserveUnitView = (TextView) yearlyReserveRow.findViewById(R.id.tv_unit);
        yearlyReserveUnitView.setText("（万元）");
        yearlyReserveInput = (EditText) yearlyReserveRow.findViewById(R.id.et_two_col_input);
        yearlyReserveInput.setText("6");
        InputFilter[] minFilters3 = {new InputFilter.LengthFilter(7)};
        yearlyReserveInput.setFilters(minFilters3);
        JinFuTextWatcher tempTW3_1 = new JinFuTextWatcher(hostActivity, yearlyReserveInput, yearlyReserveUnitView, "(万元)", true);
        yearlyReserveInput.addTextChangedListener(tempTW3_1);
        yearlyReserveRow.setOnClickListener(this);
        TextView submitButton = (TextView) v.findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);

        // Only an empty field or the exact text "0" counts as no loan. For example, "0.0" or "00"
        // take the else branch and leave the rows enabled.
        loanAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(loanAmountInput.getText().toString().trim()) || "0".equals(loanAmountInput.getText().toString().trim())) {
                    reserveLoanRow.setEnabled(false);
                    loanYearRow.setEnabled(false);
                    repaymentRow.setEnabled(false);
                    reserveLoanInput.setEnabled(false);
                    // Writing "0" here also triggers the reserve field's own watchers. Zero is
                    // below the 120 limit, so no snackbar appears.
                    reserveLoanInput.setText("0");
                    loanYearView.setText("0");
                } else if (!TextUtils.isEmpty(loanAmountInput.getText().toString().trim())) {
                    reserveLoanRow.setEnabled(true);
                    loanYearRow.setEnabled(true);
                    repaymentRow.setEnabled(true);
                    reserveLoanInput.setEnabled(true);
                }
            }
        });

        // Values above 50 are replaced with "0". That setText runs this watcher again, and 0 is
        // not above 50, so it stops after one reset.
        yieldRateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(yieldRateInput.getText().toString().trim())){
                    return;
                }else if (Double.parseDouble(yieldRateInput.getText().toString().trim()) > 50){
                    yieldRateInput.setText("0");
                    SnackBarManager.showSnackBar(getActivity(), "请输入0~50之间的数值");
                }
            }
        });
        // Same pattern as the yield watcher, but with a limit of 120. For example, "130" is reset
        // to "0", while "120" stays.
        reserveLoanInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(reserveLoanInput.getText().toString().trim())){
                    return;
                }else if (Double.parseDouble(reserveLoanInput.getText().toString().trim()) > 120){
                    reserveLoanInput.setText("0");
                    SnackBarManager.showSnackBar(getActivity(), "请输入0~120之间的数值");
                }
            }
        });
        // Zero or negative values are replaced with "6". The repeated callback then reads 6, which
        // is above 0, so it does not loop.
        yearlyReserveInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(yearlyReserveInput.getText().toString().trim())){
                    return;
                }else if (Double.parseDouble(yearlyReserveInput.getText().toString().trim()) <= 0){
                    yearlyReserveInput.setText("6");
                    SnackBarManager.showSnackBar(getActivity(), "请输入大于0的数值");
                }
            }
        });
    }

    /**
     * Returns 1 only for the exact text "等额本息" and 2 for anything else, including the default
     * "等额本金" and an empty string.
     */
    public int repaymentTypeCode(String methodName) {
        return ("等额本息").equals(methodName) ? 1 : 2;
    }

    @Override
    public void onClick(View v) {
        // Input rows only focus their field and show the keyboard. The year, term and repayment
        // rows open pickers, the risk row calls out to selectListener, and tv_submit validates and
        // sends the form.
        switch (v.getId()) {
            case R.id.rl_client_name:
                focusInput(hostActivity, clientNameInput);
                break;

            case R.id.rl_house_price:
                focusInput(hostActivity, housePriceInput);
                break;

            case R.id.rl_purchase_year:
                // The current year comes from the system clock formatted as "yyyy". The picker
                // receives currentYear + 1 and currentYear + 31 as its two numeric arguments.
                long ts = System.currentTimeMillis();
                Date date = new Date(ts);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                int currentYear = Integer.parseInt(sdf.format(date));
                NewPlanDialog mPlanDialog1 = NewPlanDialog.getInstance(hostActivity, currentYear + 1, currentYear + 31, "年", "预计购房年份");
                mPlanDialog1.setOnSaveTimeListener(new NewPlanDialog.OnSaveTimeListener() {
                    @Override
                    public void onSaveTime(String orginValue, String pushUp) {
                        // The picked value is shown as it is. Any trailing "年" is removed only
                        // when the form is submitted.
                        purchaseYearView.setText(orginValue);
                    }
                });
                mPlanDialog1.show();
                break;

            case R.id.rl_available_funds:
                focusInput(hostActivity, availableFundsInput);
                break;

            case R.id.rl_family_invest_risk_preference:
                // Nothing here changes riskPreferenceView. The view is public, so the listener's
                // owner can write the chosen score and label into it.
                selectListener.onSelect();
                break;

            case R.id.rl_yeild_rate:
                focusInput(hostActivity, yieldRateInput);
                break;

            case R.id.rl_loan_amount:
                focusInput(hostActivity,loanAmountInput );
                break;

            case R.id.rl_reserve_loan:
                focusInput(hostActivity, reserveLoanInput);
                break;

            case R.id.rl_loan_year:
                // Same picker with fixed arguments 0 and 30. The chosen value replaces
                // loanYearView's text.
                NewPlanDialog mPlanDialog2 = NewPlanDialog.getInstance(hostActivity, 0, 30, "年", "预计还款年限");
                mPlanDialog2.setOnSaveTimeListener(new NewPlanDialog.OnSaveTimeListener() {
                    @Override
                    public void onSaveTime(String orginValue, String pushUp) {
                        loanYearView.setText(orginValue);
                    }
                });
                mPlanDialog2.show();
                break;

            case R.id.rl_repayment:
                // The builder and its listener are created only on the first tap. Later taps show
                // the same instance again.
                if (repaymentDialogBuilder == null) {
                    repaymentDialogBuilder = RepaymentSelectorDialogBuilder.getInstance(hostActivity);
                    repaymentDialogBuilder.setOnSaveSelectedGenderListener(new RepaymentSelectorDialogBuilder.OnSaveSelectedGenderListener() {
                        @Override
                        public void onSaveSelected(String repaymentName, View view) {
                            repaymentMethodView.setText(repaymentName);
                        }
                    });
                }
                repaymentDialogBuilder.show();
                break;

            case R.id.rl_yearly_reserve:
                focusInput(hostActivity, yearlyReserveInput);
                break;

            case R.id.tv_submit:
                // Each field is checked in order, and the first empty one produces the only
                // snackbar for that tap. Numeric range checks run only after every field has text.
                if (TextUtils.isEmpty(clientNameInput.getText().toString().trim())) {
                    SnackBarManager.showSnackBar(getActivity(), "姓名不能为空");
                } else if (TextUtils.isEmpty(housePriceInput.getText().toString().trim())) {
                    SnackBarManager.showSnackBar(getActivity(), "目前房价不能为空");
                } else if (TextUtils.isEmpty(purchaseYearView.getText().toString().trim())) {
                    SnackBarManager.showSnackBar(getActivity(), "预计购房年份不能为空");
                } else if (TextUtils.isEmpty(availableFundsInput.getText().toString().trim())) {
                    SnackBarManager.showSnackBar(getActivity(), "现有购房资金不能为空");
                } else if (TextUtils.isEmpty(riskPreferenceView.getText().toString().trim())) {
                    SnackBarManager.showSnackBar(getActivity(), "家庭投资风险偏好不能为空");
                } else if (TextUtils.isEmpty(yieldRateInput.getText().toString().trim())) {
                    SnackBarManager.showSnackBar(getActivity(), "平均年资收益率不能为空");
                } else if (TextUtils.isEmpty(loanAmountInput.getText().toString().trim())) {
                    SnackBarManager.showSnackBar(getActivity(), "购房能够贷款金额不能为空");
                } else if (TextUtils.isEmpty(reserveLoanInput.getText().toString().trim())) {
                    SnackBarManager.showSnackBar(getActivity(), "住房公积金贷款金额不能为空");
                } else if (TextUtils.isEmpty(loanYearView.getText().toString().trim())) {
                    SnackBarManager.showSnackBar(getActivity(), "预计还款年限不能为空");
                } else if (TextUtils.isEmpty(repaymentMethodView.getText().toString().trim())) {
                    SnackBarManager.showSnackBar(getActivity(), "还款方式不能为空");
                // The yearly reserve input is checked (and snapshot below), not its unit label.
                } else if (TextUtils.isEmpty(yearlyReserveInput.getText().toString().trim())) {
                    SnackBarManager.showSnackBar(getActivity(), "年购房资金储备金额不能为空");
                } else if (Double.parseDouble(loanAmountInput.getText().toString().trim()) > 500 ){
                    loanAmountInput.setText("0");
                    SnackBarManager.showSnackBar(getActivity(), "请输入0~500之间的数值");
                } else if (Double.parseDouble(availableFundsInput.getText().toString().trim()) < 0 || Double.valueOf(availableFundsInput.getText().toString().trim()) > 9999.99){
                    SnackBarManager.showSnackBar(getActivity(), "请输大于0，小于9999.99的数值");
                } else {
                    // An empty savedClientName means no save has succeeded yet, so the form is
                    // always sent. After a success, it is sent again only if a field differs.
                    // Otherwise the host reopens the cached URLs with isNew false.
                    if (TextUtils.isEmpty(savedClientName)) {
                        submitPlan();
                    } else if (hasInputChanged()) {
                        submitPlan();
                    } else if (hostActivity instanceof OnBuyHouseFragmentListener) {
                        ((OnBuyHouseFragmentListener) hostActivity).openPlanPage(planBean.data.url,planBean.data.repUrl, false);
                    }
                }
                break;
        }

    }

    /**
     * Used by hasInputChanged so both sides of each comparison are trimmed the same way as the
     * saved snapshot.
     */
    public String readText(TextView tv) {
        return tv.getText().toString().trim();
    }

    /**
     * EditText is a subclass of TextView, so EditText arguments pick this more specific overload.
     */
    public String readText(EditText et) {
        return et.getText().toString().trim();
    }

    //软键盘获得焦点
    protected void focusInput(Context context, EditText et) {
        // The field is made focusable in both modes before requestFocus, so focusing from a row
        // tap can take effect. The keyboard is then requested through the host activity's
        // InputMethodManager.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        //请求获得焦点
        et.requestFocus();
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et, 0);
    }

    /**
     * Needed before the risk-preference row is tapped, because onClick calls the listener without
     * a null check.
     */
    public void setSelectListener(SelectOnclickListener onclickListener) {
        this.selectListener = onclickListener;
    }

    public interface SelectOnclickListener {
        public void onSelect();
    }

    /**
     * The wait dialog is closed for every reply. Only the UpdateQuickBuyHousePlanInfo reply is
     * handled further; other method names are ignored.
     */
    @Override
    public void onSucceed(String methodName, String jsonStr) {
        if (waitDialog != null) {
            waitDialog.cancel();
        }

        switch (methodName) {
            case "UpdateQuickBuyHousePlanInfo":
                // Values are read when the reply arrives, not when the request was sent. An edit
                // made while waiting is therefore recorded as already saved.
                savedClientName = clientNameInput.getText().toString().trim();
                savedHousePrice = housePriceInput.getText().toString().trim();
                savedPurchaseYear = purchaseYearView.getText().toString().trim();
                savedAvailableFunds = availableFundsInput.getText().toString().trim();
                savedRiskPreference = riskPreferenceView.getText().toString().trim();
                savedYieldRate = yieldRateInput.getText().toString().trim();
                savedLoanAmount = loanAmountInput.getText().toString().trim();
                savedReserveLoan = reserveLoanInput.getText().toString().trim();
                savedLoanYear = loanYearView.getText().toString().trim();
                savedRepaymentMethod = repaymentMethodView.getText().toString().trim();
                savedYearlyReserve = yearlyReserveInput.getText().toString().trim();

                // GsonUtils maps the reply onto BuyHousePlanBean. Its data.url and data.repUrl are
                // handed to the host, and the same object is reused when an unchanged form is
                // submitted again.
                planBean = GsonUtils.fromJson(jsonStr, BuyHousePlanBean.class);
                // The URL is logged at error level under the tag "TestURL".
                Log.e("TestURL", planBean.data.url);
                if (hostActivity instanceof OnBuyHouseFragmentListener) {
                    ((OnBuyHouseFragmentListener) hostActivity).openPlanPage(planBean.data.url,planBean.data.repUrl, true);
                }
                break;
        }
    }

    @Override
    public void onFailed(String methodName, String jsonStr) {
        if (waitDialog != null) {
            waitDialog.cancel();
        }
    }

    /**
     * The wait dialog is built once and shown again on each call. It is closed in onSucceed or
     * onFailed when NetRequest reports back with the method name "UpdateQuickBuyHousePlanInfo".
     */
    private void submitPlan() {
        if (waitDialog == null) {
            waitDialog = new WaitProgressDialog(hostActivity,"");
            waitDialog.setTextColor(Color.BLACK);
        }
        waitDialog.show();
        // 提交
        RequestParams paramsAdd = new RequestParams("jsonStr");
        paramsAdd.put("PlanId","0");
        // The stored user id is passed through NetUtil.decrypt before it is sent.
        paramsAdd.put("UserId", NetUtil.decrypt(JinFuPreference.getUserId()));
        paramsAdd.put("ClientName", clientNameInput.getText().toString().trim());
        paramsAdd.put("PurchaseAmount", housePriceInput.getText().toString().trim());
        paramsAdd.put("PurchaseYear", JinFuUtils.removeSuffix(purchaseYearView.getText().toString().trim(),"年"));
        paramsAdd.put("AvailableFunds", availableFundsInput.getText().toString().trim());
        // The score before the bracket becomes an int. Text that does not start with an integer
        // makes Integer.parseInt throw before any request is sent.
        paramsAdd.put("Investhobby", Integer.parseInt(stripRiskLabel(riskPreferenceView.getText().toString().trim())));
        // Yield and yearly deposit are sent as numbers, while the money amounts are sent as the
        // raw trimmed strings.
        paramsAdd.put("InvestIncome", Double.parseDouble(yieldRateInput.getText().toString().trim()));
        paramsAdd.put("LoanAmount",loanAmountInput.getText().toString().trim());
        paramsAdd.put("ReserveLoanAmount", reserveLoanInput.getText().toString().trim());
        paramsAdd.put("LoanYear", JinFuUtils.removeSuffix(loanYearView.getText().toString().trim(),"年"));
        // Sent as 1 or 2 according to repaymentTypeCode.
        paramsAdd.put("LoanType", repaymentTypeCode(repaymentMethodView.getText().toString().trim()));
        paramsAdd.put("YearDeposit", Double.valueOf(yearlyReserveInput.getText().toString().trim()));
        // This method name must match the case in onSucceed, otherwise the reply would close the
        // dialog but not save or open the plan.
        NetRequest.request("UpdateQuickBuyHousePlanInfo", paramsAdd,this, BaseContents.SERVER_URL);
    }

    // 去掉风险偏好末尾的"(较低)"之类说明，只保留分值
    private String stripRiskLabel(String riskPreferName) {
        // Keeps the text before the bracket, so "45(较低)" and "40（低）" give "45" and "40" (it used
        // to drop four characters, which cut one-character levels such as "低" wrongly).
        return riskPreferName.split("[(（]")[0].trim();
    }

    /**
     * Called only after a successful save, when every saved field is non-null. Each current text
     * is trimmed, so adding spaces around a value does not count as a change.
     */
    private boolean hasInputChanged() {
        return !savedClientName.equals(readText(clientNameInput))
                || !savedHousePrice.equals(readText(housePriceInput))
                || !savedPurchaseYear.equals(readText(purchaseYearView))
                || !savedAvailableFunds.equals(readText(availableFundsInput))
                || !savedRiskPreference.equals(readText(riskPreferenceView))
                || !savedYieldRate.equals(readText(yieldRateInput))
                || !savedLoanAmount.equals(readText(loanAmountInput))
                || !savedReserveLoan.equals(readText(reserveLoanInput))
                || !savedLoanYear.equals(readText(loanYearView))
                || !savedRepaymentMethod.equals(readText(repaymentMethodView))
                || !savedYearlyReserve.equals(readText(yearlyReserveInput));
    }
}
