/*
 * Lets the user create or edit a house-buying financial goal: purchase year, total and minimum
 * acceptable price, an optional loan (share, term, rate, repayment type) and a priority level.
 * When the launching intent marks edit mode, the stored plan prefills the form. Text watchers and
 * focus listeners cap and reformat the numeric inputs as they are typed. The save tap runs a chain
 * of checks in onClick, then saveTarget builds the request. The network callbacks close the
 * progress dialog and either open the goal list or show the error.
 */
package com.taltatia.jinfu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.PlansItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanBuyhouseTargetLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.TimePickerforpensionDialog;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * Acts as its own click, switch-change and network-result listener, so each handler tells sources
 * apart by view id or by the callback that fires.
 */
public class BuyHouseTargetActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
        ,NetResultListener {

    /**
     * Holds the form's input views; it is built in initView, and every later handler reads the
     * inputs through it.
     */
    BeanBuyhouseTargetLayout targetLayout;
    private LinearLayout creditLayout;
    private RelativeLayout typeOneLayout;
    private RelativeLayout typeTwoLayout;
    private ImageView typeOneCheck;
    private ImageView typeTwoCheck;
    private String userId; //用户id
    private String customerId; //客户id
    /**
     * Mirrors the loan switch through onCheckedChanged. saveTarget reads it to decide whether the
     * loan fields are sent or blanked.
     */
    private boolean credit; //是否贷款
    private String buyYear; //购房年份
    private String totalPrice;//房子总价
    private String acceptTotalPrice; //接收房子总价
    private String creditFlag; //贷款标志
    private String creditScale; //贷款比例
    private String creditYears; //贷款年限
    private String creditRate; //贷款利率
    private String creditType; //贷款类型
    private String planLevel; //优先级别
    //修改房屋目标
    private PlansItem plan;
    /**
     * Created on the first save and reused after that; onSucceed and onFailed cancel it.
     */
    private WaitProgressDialog waitDialog;
    /**
     * Built once in showCancelDialog and shown again on later back presses.
     */
    TwoButtonDialog cancelDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An extra "what" equal to 1 selects edit mode; any other value, or none, leaves plan null
        // and the screen adds a new goal.
        int intExtra = getIntent().getIntExtra("what", 0);
        if (1 == intExtra) {
            plan = (PlansItem) getIntent().getSerializableExtra("item");
        }
        // plan has to be read before initView runs, because initView only prefills when plan is
        // already non-null.
        setContentView(R.layout.activity_buy_house_target);
        customerId = getIntent().getStringExtra("customerId");
        userId = JinFuPreference.getUserId();
        initView();
    }

    private void initView(){
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.back).setMiddleText("购房目标").setRightText("保存");
        targetLayout = new BeanBuyhouseTargetLayout(this);
        // The switch is unchecked before its listener is attached, so no callback fires here and
        // credit keeps its default false.
        targetLayout.switchButton.setChecked(false);
        targetLayout.switchButton.setOnCheckedChangeListener(this);
        creditLayout = (LinearLayout) findViewById(R.id.layout_credit);
        View relativeLayout = findViewById(R.id.ponser_layout);
        relativeLayout.setOnClickListener(this);
        typeOneLayout = (RelativeLayout) findViewById(R.id.rl_credit_type1);
        typeTwoLayout = (RelativeLayout) findViewById(R.id.rl_credit_type2);
        typeOneCheck = (ImageView) findViewById(R.id.img_credit_type1);
        typeTwoCheck = (ImageView) findViewById(R.id.img_credit_type2);
        typeOneLayout.setOnClickListener(this);
        typeTwoLayout.setOnClickListener(this);
        targetLayout.creditYearNumInput.setText("");
        // The loan share and rate inputs also go through setupEditText below. That adds a 9999.99
        // cap, but this watcher's cap of 100 is the one that takes effect first.
        targetLayout.creditScaleInput.addTextChangedListener(new CreditScalTextWatcher(this,targetLayout.creditScaleInput));
        targetLayout.creditRateInput.addTextChangedListener(new CreditScalTextWatcher(this,targetLayout.creditRateInput));
        // In edit mode every saved field is written back into the inputs. Setting the switch to
        // checked runs onCheckedChanged, which shows the loan section and sets credit.
        if (plan != null){
            targetLayout.totalPriceInput.setText(plan.totalPrice); //房屋总价
            targetLayout.acceptPriceInput.setText(plan.acceptTotalPrice);  //房屋最低价
            EditText editText = (EditText)findViewById(R.id.et_buy_year);
            editText.setText(plan.buyYear);  //购房年份
            if ("1".equals(plan.isCredit)) {
                targetLayout.switchButton.setChecked(true);
                targetLayout.creditScaleInput.setText(plan.creditScale); //贷款比例
                targetLayout.creditYearNumInput.setText(plan.creditYearNum); //贷款年限
                targetLayout.creditRateInput.setText(plan.creditRate);  //贷款利率
                // A stored creditType of "1" selects the second option; anything else selects the
                // first. This is the same mapping saveTarget reverses when it sends the type back.
                if ("1".equals(plan.creditType)) {  //贷款方式
                    typeTwoCheck.setVisibility(View.VISIBLE);
                    typeOneCheck.setVisibility(View.INVISIBLE);
                }else {
                    typeOneCheck.setVisibility(View.VISIBLE);
                    typeTwoCheck.setVisibility(View.INVISIBLE);
                }

            } else {
                targetLayout.switchButton.setChecked(false);
            }
            // The level is shown with an "LV" prefix; saveTarget strips the first two characters
            // when it reads the level back.
            targetLayout.levelText.setText("LV" + plan.level); //优先级
        }
        // Each of these labels focuses its matching input and forces the soft keyboard open (see
        // onClick).
        TextView textView3 = (TextView)findViewById(R.id.textView3);
        textView3.setOnClickListener(this);
        TextView textView5 =(TextView)findViewById(R.id.textView5);
        textView5.setOnClickListener(this);
        TextView textView8 = (TextView)findViewById(R.id.textView8);
        textView8.setOnClickListener(this);
        TextView textView11 = (TextView) findViewById(R.id.textView11);
        textView11.setOnClickListener(this);

        bindFocusListeners();
    }

    /**
     * Only a lone "." counts. Text such as "1." or ".5" returns false and is parsed normally,
     * because Float.parseFloat and Double.parseDouble both accept it.
     */
    public static boolean isDot(String result){
        boolean isDot = false;
        if (".".equals(result)) {
            isDot = true;
        }
        return isDot;
    }

    /**
     * Adds blur-time formatting and the 9999.99 cap to all four decimal inputs. The loan-term
     * input is not one of them.
     */
    private void bindFocusListeners(){

        setupEditText(targetLayout.totalPriceInput);
        setupEditText(targetLayout.acceptPriceInput);
        setupEditText(targetLayout.creditRateInput);
        setupEditText(targetLayout.creditScaleInput);
    }

    /**
     * Caps the loan share and loan rate at 100. It is static and takes the activity explicitly so
     * it can show the snackbar.
     */
    static class CreditScalTextWatcher implements TextWatcher {

        final BuyHouseTargetActivity activity;
        private EditText editText;

        public CreditScalTextWatcher(BuyHouseTargetActivity activity, EditText editText){
            this.activity = activity;
            this.editText = editText;
        }
        @Override
        public void afterTextChanged(final Editable editable) {
            // Empty text and a lone "." are skipped because neither can be parsed as a number yet.
            String close = editable.toString().trim();
            if (!TextUtils.isEmpty(close)) {
                if (!isDot(close)) {
                    Float curClose = Float.parseFloat(close);
                    if (curClose > 100) {
                        SnackBarManager.showShort(activity,"您输入的数值过大，请输入0~100之间的数值！");
                        // Setting "100" re-enters this watcher, but 100 is not above the cap, so
                        // that pass changes nothing. For example, typing 150 ends with the
                        // formatted value of "100" in the field.
                        editText.setText("100");
                        editText.setText(JinFuUtils.formatDecimal(editText.getText().toString().trim()));
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }
    /**
     * Installs two behaviours on one input. On blur the text is normalised through
     * JinFuUtils.formatDecimal, and while typing the value is capped at 9999.99.
     */
    public void setupEditText(final EditText text){

        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Formatting runs only when focus leaves the field, so partial entries such as
                // "12." are not rewritten while the user is still typing.
                if(!hasFocus){
                    String number = text.getText().toString();
                    text.setText(JinFuUtils.formatDecimal(text.getText().toString().trim()));
                }
            }
        });
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                String totalMoney = editable.toString().trim();
                if (!TextUtils.isEmpty(totalMoney)) {
                    if (!isDot(totalMoney)) {
                        Double curTotalPrice = Double.parseDouble(totalMoney);
                        // For example, typing 12000 shows the warning and replaces the text with
                        // the formatted form of "9999.99". That replacement re-enters this watcher
                        // but is not above the cap, so the change stops there.
                        if (curTotalPrice > 9999.99) {
                            SnackBarManager.showShort(BuyHouseTargetActivity.this,"您输入的数值过大，请输入0~9999.99之间的数值！");
                            text.setText("9999.99");
                            text.setText(JinFuUtils.formatDecimal(text.getText().toString().trim()));
                        }
                    }
                }
            }
        });

    }

    /**
     * The save request succeeded. Any receiver registered for the action "1" is notified, the goal
     * list is opened, and this screen closes.
     */
    @Override
    public void onSucceed(String actionName, String result) {
        if (null != waitDialog)waitDialog.cancel();
        sendBroadcast(new Intent("1"));
        startActivity(new Intent(this,FinancialTargetListActivity.class));
        finish();
    }

    //显示取消弹出框
    public void showCancelDialog() {
        // The dialog is created lazily and kept. Confirming closes the screen without saving;
        // cancelling only dismisses the dialog.
        if(cancelDialog==null){
            cancelDialog = TwoButtonDialog.getInstance(this).setMessage("您确认取消此理财目标吗？");
            cancelDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {    //取消监听器
                @Override
                public void onCancel() {
                    cancelDialog.dismiss();
                }
            });
            cancelDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {    //确定监听器
                @Override
                public void onSave() {
                    finish();
                }
            });
        }
        cancelDialog.show();
    }

    /**
     * Must run only after onClick's checks pass, because it formats and sends the inputs without
     * validating them. The credit flag decides whether the loan fields carry values or are sent as
     * empty strings.
     */
    private void saveTarget(){
        //读取界面上已校验的输入
        buyYear = ((EditText) findViewById(R.id.et_buy_year)).getText().toString().trim();
        totalPrice = ((EditText) findViewById(R.id.et_tatal_price)).getText().toString().trim();
        // Prices and the loan share and rate are normalised through formatDecimal. The loan term
        // is sent exactly as typed, only trimmed.
        totalPrice = JinFuUtils.formatDecimal(totalPrice);
        acceptTotalPrice = ((EditText) findViewById(R.id.et_accept_price)).getText().toString().trim();
        acceptTotalPrice = JinFuUtils.formatDecimal(acceptTotalPrice);
        if (credit) {
            creditFlag = "1";
            creditScale = ((EditText) findViewById(R.id.et_credit_scale)).getText().toString().trim();
            creditScale = JinFuUtils.formatDecimal(creditScale);
            creditYears = ((EditText) findViewById(R.id.et_credit_year_num)).getText().toString().trim();
            creditRate = ((EditText) findViewById(R.id.et_credit_rate)).getText().toString().trim();
            creditRate = JinFuUtils.formatDecimal(creditRate);
        } else {
            creditFlag = "0";
            creditScale = "";
            creditYears = "";
            creditRate = "";
        }
        // The repayment type is read from which check icon is visible, even when credit is off. A
        // visible first icon sends "2", otherwise "1", which mirrors the mapping initView uses
        // when it prefills.
        if (typeOneCheck.getVisibility() == View.VISIBLE) {
            creditType = "2";
        } else {
            creditType = "1";
        }
        //去掉等级文字前的 "LV"
        planLevel = ((TextView) findViewById(R.id.textView12)).getText().toString().trim();
        // For example, "LV3" becomes "3". The substring(2) assumes the text read from textView12
        // carries the two-letter prefix.
        if (!TextUtils.isEmpty(planLevel)) {
            planLevel = planLevel.substring(2);
        }

        // The dialog is shown before the request goes out and stays up until onSucceed or onFailed
        // cancels it.
        if (waitDialog==null){
            waitDialog = new WaitProgressDialog(this, "保存中...", R.style.WaitProgressDialog);
        }
        waitDialog.show();
        // Edit mode sends the plan's detailId to the alter action. Add mode omits it and calls the
        // add action. Both use the same service URL and report back to this activity.
        if (null != plan) {
            RequestParams params = new RequestParams("jsonStr");
            params.put("customerId", customerId);
            params.put("userId", userId);
            params.put("detailId", plan.detailId);
            params.put("buyYear", buyYear);
            params.put("totalPrice", totalPrice);
            params.put("acceptTotalPrice", acceptTotalPrice);
            params.put("isCredit", creditFlag);
            params.put("creditScale", creditScale);
            params.put("creditYearNum", creditYears);
            params.put("creditRate", creditRate);
            params.put("creditType", creditType);
            params.put("planLevel", planLevel);
            NetRequest.request("AlterPFPS_Customer_HouseByApp", params, this, BaseContents.userCustomerServiceUrl);
        } else {
            RequestParams params = new RequestParams("jsonStr");
            params.put("userId", userId);
            params.put("customerId", customerId);
            params.put("buyYear", buyYear);
            params.put("totalPrice", totalPrice);
            params.put("acceptTotalPrice", acceptTotalPrice);
            params.put("isCredit", creditFlag);
            params.put("creditScale", creditScale);
            params.put("creditYearNum", creditYears);
            params.put("creditRate", creditRate);
            params.put("creditType", creditType);
            params.put("planLevel", planLevel);
            NetRequest.request("AddPFPS_Customer_HouseByApp", params, this, BaseContents.userCustomerServiceUrl);
            // An analytics event is recorded only for new goals, and only when the request is
            // sent, not when it succeeds.
            MobclickAgent.onEvent(this,"add_target_home");
        }
    }

    /**
     * Returns true and warns only for a lone "." so that the caller skips parsing it. Other
     * non-numeric text is not caught here.
     */
    public boolean checkInvalidInput(String checkNumber){
        boolean isInvalid = false;
        if (isDot(checkNumber)) {
            isInvalid = true;
            SnackBarManager.showShort(this,"输入数据格式不合法！");
        }
        return isInvalid;
    }
    /**
     * Closes the progress dialog and shows the error text the request layer passed back; the form
     * keeps its values so the user can retry.
     */
    @Override
    public void onFailed(String actionName, String error) {
        if (null != waitDialog)waitDialog.cancel();
        SnackBarManager.showShort(this,error);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Showing or hiding the loan section here is the only place its visibility follows the
        // switch. GONE also removes the section from the layout space.
        credit = isChecked;
        if (credit) {
            creditLayout.setVisibility(View.VISIBLE);
        } else {
            creditLayout.setVisibility(View.GONE);
        }
    }


    /**
     * All clickable views registered in initView, plus the title-bar ids, come through here and
     * are told apart by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // The picker's result string is put straight into the level text. onClick's check
            // later compares that text against "未设置".
            case R.id.ponser_layout:
                TimePickerforpensionDialog pickerforpensionDialog = TimePickerforpensionDialog.getInstance((Context) this);
                pickerforpensionDialog.setOnSaveTimeListener(new TimePickerforpensionDialog.OnSaveTimeListener() { //保存监听器
                    @Override
                    public void onTimeSaved(String res, String flag) {
                        targetLayout.levelText.setText(res);
                    }
                });
                pickerforpensionDialog.show();
                break;
            // The two repayment options act as a radio pair: selecting one makes its icon visible
            // and hides the other's.
            case R.id.rl_credit_type1:
                typeOneCheck.setVisibility(View.VISIBLE);
                typeTwoCheck.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_credit_type2:
                typeTwoCheck.setVisibility(View.VISIBLE);
                typeOneCheck.setVisibility(View.INVISIBLE);
                break;
            // Moving focus onto the input and forcing the soft keyboard lets a tap on the label
            // start editing its field.
            case R.id.textView3:
                targetLayout.totalPriceInput.requestFocus();
                InputMethodManager imm1 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.showSoftInput(targetLayout.totalPriceInput, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.textView5:
                targetLayout.acceptPriceInput.requestFocus();
                InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.showSoftInput(targetLayout.acceptPriceInput, InputMethodManager.SHOW_FORCED);
                break;

            case R.id.textView8:
                targetLayout.creditScaleInput.requestFocus();
                InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.showSoftInput(targetLayout.creditScaleInput, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.textView10:
                targetLayout.creditYearNumInput.requestFocus();
                InputMethodManager imm4 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm4.showSoftInput(targetLayout.creditYearNumInput, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.textView11:
                targetLayout.creditRateInput.requestFocus();
                InputMethodManager imm5 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm5.showSoftInput(targetLayout.creditRateInput, InputMethodManager.SHOW_FORCED);
                break;
            //返回
            case R.id.tv_title_actionbar_back:
            // Both back ids in the title bar lead to the same cancel confirmation as the hardware
            // back key.
            case R.id.title_bar_left_layout:
                showCancelDialog();
                break;
            case R.id.tv_title_actionbar_save:
            // Runs the checks in a fixed order and stops at the first failure with a snackbar. The
            // order is year, total price, minimum price, level, then, if the loan switch is on,
            // share, term and rate. saveTarget is reached only when every check passes.
            case R.id.title_bar_right_layout:
                String tempBuyYear = ((EditText)findViewById(R.id.et_buy_year)).getText().toString().trim();
                if (TextUtils.isEmpty(tempBuyYear)) {
                    SnackBarManager.showShort(this,"购买年份不能为空");
                } else {
                    // Field 1 of Calendar is Calendar.YEAR. For example, with the current year
                    // 2030, an entered year of 2029 is rejected and 2030 is accepted.
                    int curYear = Calendar.getInstance().get(1);
                    if (Integer.parseInt(tempBuyYear) < curYear) {
                        SnackBarManager.showShort(this,"购买年份必须大于等于当前年份");
                    } else {
                        if (TextUtils.isEmpty(targetLayout.totalPriceInput.getText().toString().trim())) {
                            SnackBarManager.showShort(this,"房屋总价不能为空");
                        } else {
                            String totalPriceTemp1 = targetLayout.totalPriceInput.getText().toString().trim();
                            if (!checkInvalidInput(totalPriceTemp1)) {
                                Float totalPriceTemp = Float.parseFloat(totalPriceTemp1);
                                if (totalPriceTemp <= 0) {
                                    SnackBarManager.showShort(this,"房屋总价必须大于0");
                                } else {
                                    if (TextUtils.isEmpty(targetLayout.acceptPriceInput.getText().toString().trim())) {
                                        SnackBarManager.showShort(this,"房屋最低价不能为空");
                                    } else {
                                        String acceptTotalPriceTemp = targetLayout.acceptPriceInput.getText().toString().trim();
                                        if (!checkInvalidInput(acceptTotalPriceTemp)) {
                                            Float acceptTotalPriceTemp1 = Float.parseFloat(acceptTotalPriceTemp);
                                            // The minimum must be above 0 and no more than the
                                            // total. For example, with a total of 200 and a
                                            // minimum of 250 the message shows the range as
                                            // "0~200.0", because a Float prints with one decimal.
                                            if (acceptTotalPriceTemp1 <= 0 || acceptTotalPriceTemp1 > totalPriceTemp) {
                                                SnackBarManager.showShort(this,"房屋最低价应在0~" + totalPriceTemp + "万元之间");
                                            } else {
                                                // The level text must have been changed from its
                                                // placeholder by the level picker or by the
                                                // edit-mode prefill.
                                                if ("未设置".equals(targetLayout.levelText.getText().toString())) {
                                                    SnackBarManager.showShort(this,"优先等级未设置");
                                                } else {
                                                    // With the loan switch off, the share, term and rate
                                                    // checks are skipped and saveTarget blanks those
                                                    // fields.
                                                    if (targetLayout.switchButton.isChecked()) {
                                                        if (TextUtils.isEmpty(targetLayout.creditScaleInput.getText().toString().trim())) {
                                                            SnackBarManager.showShort(this,"贷款比例不能为空");
                                                        } else {
                                                            String creditScalTemp = targetLayout.creditScaleInput.getText().toString().trim();
                                                            if (!checkInvalidInput(creditScalTemp)) {
                                                                float creditScalTemp1 = Float.parseFloat(creditScalTemp);
                                                                // The accepted share is above 0 and at most 100, so
                                                                // a value such as 0.5 passes.
                                                                if (creditScalTemp1 <= 0 || creditScalTemp1 > 100) {
                                                                    SnackBarManager.showShort(this,"贷款比例范围是1%~100%");
                                                                } else {
                                                                    if (TextUtils.isEmpty(targetLayout.creditYearNumInput.getText().toString().trim())) {
                                                                        SnackBarManager.showShort(this,"贷款年限不能为空");
                                                                    } else {
                                                                        // The term is parsed as a Float, so a fractional
                                                                        // entry such as 2.5 is checked against the limit
                                                                        // like any other number.
                                                                        Float creditYears = Float.parseFloat(targetLayout.creditYearNumInput.getText().toString().trim());
                                                                        // The term limit depends on the stored client gender
                                                                        // and age: "1" gives 60 minus the age, any other
                                                                        // value gives 55 minus the age.
                                                                        if ("1".equals(JinFuPreference.getClientGender())) {
                                                                            // For example, age 30 gives a limit of 30, so a term
                                                                            // of 31 is rejected. The term must also be above 0.
                                                                            int ageCur = 60 - Integer.parseInt(JinFuPreference.getClientAge());
                                                                            if (creditYears > ageCur || creditYears <= 0) {
                                                                                SnackBarManager.showShort(this,"您贷款年限应为1~" + ageCur + "年");
                                                                            } else {
                                                                                if (TextUtils.isEmpty(targetLayout.creditRateInput.getText().toString().trim())) {
                                                                                    SnackBarManager.showShort(this,"贷款年利率不能为空");
                                                                                } else {
                                                                                    String creditRateTemp = targetLayout.creditRateInput.getText().toString().trim();
                                                                                    if (!checkInvalidInput(creditRateTemp)) {
                                                                                        float creditRateTemp1 = Float.parseFloat(creditRateTemp);
                                                                                        // The accepted rate runs from 0 to 100 inclusive, so
                                                                                        // a rate of 0 passes through to saveTarget.
                                                                                        if (creditRateTemp1 < 0 || creditRateTemp1 > 100) {
                                                                                            SnackBarManager.showShort(this,"贷款年利率范围为1%~100%");
                                                                                        } else {
                                                                                            saveTarget();
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        } else {
                                                                            // For example, age 40 gives a limit of 15, so a term
                                                                            // of 20 is rejected with the message "1~15年".
                                                                            int ageCur = 55 - Integer.parseInt(JinFuPreference.getClientAge());
                                                                            if (creditYears > ageCur || creditYears <= 0) {
                                                                                SnackBarManager.showShort(this,"您贷款年限应为1~" + ageCur + "年");
                                                                            } else {
                                                                                if (TextUtils.isEmpty(targetLayout.creditRateInput.getText().toString().trim())) {
                                                                                    SnackBarManager.showShort(this,"贷款年利率不能为空");
                                                                                } else {
                                                                                    String creditRateTemp = targetLayout.creditRateInput.getText().toString().trim();
                                                                                    if (!checkInvalidInput(creditRateTemp)) {
                                                                                        float creditRateTemp1 = Float.parseFloat(creditRateTemp);
                                                                                        if (creditRateTemp1 < 0 || creditRateTemp1 > 100) {
                                                                                            SnackBarManager.showShort(this,"贷款年利率范围为1%~100%");
                                                                                        } else {
                                                                                            saveTarget();
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // No loan: all the earlier checks have already
                                                        // passed, so the goal is saved straight away.
                                                        saveTarget();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }



    /**
     * The back key opens the cancel confirmation instead of reaching the base handler, so leaving
     * happens only through the dialog's confirm button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * These lifecycle overrides only delegate to the superclass and hold no screen state.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
