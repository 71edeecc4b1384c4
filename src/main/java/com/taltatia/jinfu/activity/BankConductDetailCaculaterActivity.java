/*
 * Calculates the income estimate for the product passed in the intent bundle, as the user types.
 * Each of the two input fields has a watcher that reads both fields, computes term × money × 0.45
 * / 365 and shows the result with two decimals. Tapping a field's clear icon empties that field,
 * which runs a watcher again. The focus listeners move the highlight border and the clear icon to
 * whichever field changed focus.
 */
package com.taltatia.jinfu.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.BankConductBean;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.widget.TitleBar;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class BankConductDetailCaculaterActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.id_bank_caculater_titlebar)
    TitleBar idBankCaculaterTitlebar;
    @Bind(R.id.id_bank_detail_icon)
    ImageView idBankDetailIcon;
    @Bind(R.id.id_bank_caculater_name)
    TextView idBankCaculaterName;
    @Bind(R.id.id_bank_detail_tv_proValue)
    TextView idBankDetailTvProValue;
    @Bind(R.id.id_year_income_value)
    TextView idYearIncomeValue;
    @Bind(R.id.id_et_bank_caculater_invest_money_value)
    EditText idEtBankCaculaterInvestMoneyValue;
    @Bind(R.id.id_iv_bank_caculater_invest_money)
    ImageView idIvBankCaculaterInvestMoney;
    @Bind(R.id.id_et_bank_caculater_invest_term_value)
    EditText idEtBankCaculaterInvestTermValue;
    @Bind(R.id.id_iv_bank_caculater_invest_term)
    ImageView idIvBankCaculaterInvestTerm;
    @Bind(R.id.id_ll_et_money)
    LinearLayout idLlEtMoney;
    @Bind(R.id.id_ll_et_term)
    LinearLayout idLlEtTerm;
    @Bind(R.id.id_tv_invest_term_no_set)
    TextView idTvInvestTermNoSet;

    /**
     * Read from the intent in initViews; only fpName is shown here.
     */
    private BankConductBean.DataBean.BasicinfoListBean basicInfo;


    /**
     * Needs ButterKnife.bind done and an intent carrying "CACULATER_BUNDLE" with a
     * "CACULATER_BEAN" entry, since neither lookup is null-checked.
     */
    private void initViews()
    {
        // The money field starts focused, which the starting highlight below and the delayed
        // keyboard both assume.
        idEtBankCaculaterInvestMoneyValue.requestFocus();
        Bundle bundle = getIntent().getBundleExtra("CACULATER_BUNDLE");
        basicInfo = (BankConductBean.DataBean.BasicinfoListBean) bundle.getSerializable("CACULATER_BEAN");
        idBankCaculaterTitlebar.setMiddleText("计算收益").setLeftIcon(R.drawable.icon_arrows);
        idBankCaculaterTitlebar.setOnClickListener(this);
        idBankDetailIcon.setBackgroundResource(R.drawable.bank_icon);
        idBankCaculaterName.setText(basicInfo.fpName);
        idIvBankCaculaterInvestMoney.setOnClickListener(this);
        idIvBankCaculaterInvestTerm.setOnClickListener(this);
        //投资金额修改时重新计算收益
        idEtBankCaculaterInvestMoneyValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are read, not just s, so either watcher yields the same figure. An
                // empty field counts as "0", which makes the result 0.00.
                String money = idEtBankCaculaterInvestMoneyValue.getText().toString().trim();
                String term = idEtBankCaculaterInvestTermValue.getText().toString().trim();
                if (TextUtils.isEmpty(term)) {
                    term = "0";
                }
                if (TextUtils.isEmpty(money)) {
                    money = "0";
                }
                // Input that is not a number, such as a lone ".", makes parseFloat throw; the
                // result then shows 0.00.
                float v = 0F;
                float m = 0F;
                try {
                    v = Float.parseFloat(term);
                    m = Float.parseFloat(money);
                } catch (NumberFormatException e) {
                    m = 0F;
                }
                // Example: term 30, money 10000 gives 30 × 10000 × 0.45 / 365 = 369.863…, shown as
                // "369.86".
                float p = v * m * 0.45F / 365.0F;
                // "##0.00" always gives two decimals and at least one integer digit, so zero shows
                // as "0.00".
                DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                idBankDetailTvProValue.setText(decimalFormat.format(p) + "");
            }
        });
        //投资期限修改时重新计算收益
        idEtBankCaculaterInvestTermValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same computation as the money watcher, so the result does not depend on which
                // field was edited.
                String money = idEtBankCaculaterInvestMoneyValue.getText().toString().trim();
                String term = idEtBankCaculaterInvestTermValue.getText().toString().trim();
                if (TextUtils.isEmpty(term)) {
                    term = "0";
                }
                if (TextUtils.isEmpty(money)) {
                    money = "0";
                }
                float v = 0F;
                float m = 0F;
                try {
                    v = Float.parseFloat(term);
                    m = Float.parseFloat(money);
                } catch (NumberFormatException e) {
                    m = 0F;
                }
                float p = v * m * 0.45F / 365.0F;
                DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                idBankDetailTvProValue.setText(decimalFormat.format(p) + "");
            }
        });
        //限制输入框的长度
        idEtBankCaculaterInvestMoneyValue.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(5)
        });
        // Together with the money field's filter, caps each input at five characters, which bounds
        // both factors of the product.
        idEtBankCaculaterInvestTermValue.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(5)
        });
        //进入的时候默认将输入法打开
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                JinFuUtils.showKeyboard(BankConductDetailCaculaterActivity.this, idEtBankCaculaterInvestMoneyValue);
            }
        }, 200);
        //输入框是否获取焦点的处理
        if (idEtBankCaculaterInvestMoneyValue.isFocusable()) {
            idLlEtMoney.setBackgroundResource(R.drawable.jin_shadow_caculater_borader);
            idIvBankCaculaterInvestMoney.setVisibility(View.VISIBLE);
            idLlEtTerm.setBackgroundResource(R.drawable.caculater_income_bg);
            idIvBankCaculaterInvestTerm.setVisibility(View.GONE);
        } else {
            idLlEtMoney.setBackgroundResource(R.drawable.caculater_income_bg);
            idIvBankCaculaterInvestMoney.setVisibility(View.GONE);
        }
        // Neither listener checks hasFocus, so each applies its field's highlight when that field
        // gains or loses focus.
        idEtBankCaculaterInvestMoneyValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                idLlEtMoney.setBackgroundResource(R.drawable.jin_shadow_caculater_borader);
                idIvBankCaculaterInvestMoney.setVisibility(View.VISIBLE);
                idLlEtTerm.setBackgroundResource(R.drawable.caculater_income_bg);
                idIvBankCaculaterInvestTerm.setVisibility(View.GONE);
            }
        });
        idEtBankCaculaterInvestTermValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                idLlEtTerm.setBackgroundResource(R.drawable.jin_shadow_caculater_borader);
                idIvBankCaculaterInvestTerm.setVisibility(View.VISIBLE);
                idLlEtMoney.setBackgroundResource(R.drawable.caculater_income_bg);
                idIvBankCaculaterInvestMoney.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_left_layout:
                finish();
                break;

            case R.id.id_iv_bank_caculater_invest_money:
                idEtBankCaculaterInvestMoneyValue.setText("");
                break;
            case R.id.id_iv_bank_caculater_invest_term:
                idEtBankCaculaterInvestTermValue.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, and binding must happen before initViews touches
        // the fields.
        setContentView(R.layout.activity_detail_caculater);
        ButterKnife.bind(this);
        initViews();
    }
}
