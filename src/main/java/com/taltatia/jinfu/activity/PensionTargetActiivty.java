/*
 * Shows the pension target form for one customer and saves it as a new plan or as an edit of an
 * existing one. onCreate picks the married or single layout from the "isMarry" extra and asks the
 * server for the customer's family record. initViews runs when that record arrives, so the form is
 * filled and wired only from then on. Saving validates every field and copies the values into
 * fields. If the name, spouse name or spouse age differ from the family record, the user may first
 * sync them to the customer record. The server calls are chained in onSucceed, each response
 * starting the next call, and the chain ends on the target list screen.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.FamilyListOutData;
import com.taltatia.jinfu.bean.PlansItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanPensionTargetLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.TimePickerforpensionDialog;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 养老目标
 */
public class PensionTargetActiivty extends BaseActivity implements View.OnClickListener, NetResultListener {

    /**
     * View holder for the form; stays null until initViews runs after the family response.
     */
    private BeanPensionTargetLayout layout;
    /**
     * Created on first use and reused by every call in a save chain, so one spinner stays up
     * across chained requests.
     */
    private WaitProgressDialog progressDialog;
    /**
     * Customer whose family record and pension target are loaded and saved; read from the
     * launching intent.
     */
    private String customerId;
    TwoButtonDialog dialog;
    /**
     * Existing plan when the screen is opened with "what" set to 1; null means savePlan creates a
     * new target instead of altering one.
     */
    private PlansItem plan;

    /**
     * Family record from the first server response; it is the baseline the form is compared
     * against when saving, and the source of unchanged fields sent back to the server.
     */
    private FamilyListOutData familyData;
    /**
     * This field and the string fields after it hold validated, formatted values copied in
     * onClick; savePlan sends them, so they must be set before any save request starts.
     */
    private String customerName;
    private String startYear;
    private String personFund;
    private String otherIncome;
    private String spouseName;
    private String spouseStartYear;
    private String spousePersonFund;
    private String spouseOtherIncome;
    private String yearPay;
    private String yearLowPay;
    private String planLevel;
    /**
     * Spouse age input in the married layout; set only in onSucceed, and read again by onClick for
     * the spouse range checks and change detection.
     */
    private EditText spouseAgeInput;
    private String userId;
    /**
     * Launching extras; "isMarry" is read from here each time the code branches between the
     * married form (3) and the single form (4).
     */
    Bundle extras;
    /**
     * Set in onClick from comparisons with familyData; showDialog and onSucceed read them to
     * decide which customer or spouse requests to chain before savePlan.
     */
    boolean customerChanged;
    boolean spouseChanged;
    /**
     * True when the family record already has a spouse name; picks whether a changed spouse is
     * altered or added as a new member.
     */
    boolean hasSpouse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are kept before setContentView because the layout choice and later branches all
        // depend on "isMarry".
        extras = getIntent().getExtras();
        customerId = getIntent().getStringExtra("customerId");
        userId = JinFuPreference.getUserId();
        // A "what" value of 1 marks edit mode; the serialized plan then prefills the form in
        // initViews.
        if (1 == (getIntent().getIntExtra("what", 0))) {
            plan = (PlansItem) getIntent().getSerializableExtra("item");
        }
        // Value 3 inflates the married layout with spouse fields, and value 4 inflates the single
        // layout.
        if (3 == extras.getInt("isMarry")) {
            setContentView(R.layout.activity_pension_target_married);
        } else if (4 == extras.getInt("isMarry")) {
            setContentView(R.layout.activity_pension_target_single);
        }
        // The form is not wired yet; initViews waits for this request's success callback.
        requestFamilyInfo();

    }

    /**
     * Posts the user and customer ids as a "jsonStr" parameter set; the reply comes back through
     * onSucceed or onFailed under the method name used here.
     */
    private void requestFamilyInfo() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId", customerId);
        NetRequest.request("GetPFPS_Customer_FamilyAllInfoByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * Only a lone "." matches; other strings, such as "1." or "", return false.
     */
    public static boolean isDot(String str) {
        return ".".equals(str);
    }

    /**
     * Spouse inputs editText5 and editText6 are null-checked because the single layout has no
     * spouse fields, while the four customer money inputs are bound unconditionally.
     */
    private void setupMoneyInputs() {
        bindEditTextListeners(layout.editText2);
        bindEditTextListeners(layout.editText3);
        bindEditTextListeners(layout.editText7);
        bindEditTextListeners(layout.editText8);
        if (layout.editText5 != null) {
            bindEditTextListeners(layout.editText5);
        }
        if (layout.editText6 != null) {
            bindEditTextListeners(layout.editText6);
        }
    }

    /**
     * Called from onSucceed after the family data is applied, so it can overwrite the name set
     * there with the saved plan's values in edit mode.
     */
    public void initViews() {
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.ic_back).setMiddleText("养老目标").setRightText("保存");
        layout = new BeanPensionTargetLayout(this);
        // Edit mode fills every input from the saved plan; spouse values are written only for the
        // married layout, whose views exist.
        if (plan != null) {
            layout.editText.setText(plan.customerName);
            layout.editText2.setText(plan.personFund);
            layout.editText3.setText(plan.otherIncome);
            layout.editText7.setText(plan.yearPay);
            layout.editText8.setText(plan.yearLowPay);
            // The level is shown with an "LV" prefix; onClick later strips the first two
            // characters to get the bare level back.
            layout.textView11.setText("LV" + plan.level);
            layout.textView.setText(plan.startYear);
            if (3 == extras.getInt("isMarry")) {
                layout.textView4.setText(plan.pStartYear);
                layout.editText4.setText(plan.spouseName);
                layout.editText5.setText(plan.spousePersonFund);
                layout.editText6.setText(plan.spouseOtherIncome);
            }
        }
        layout.textView2.setOnClickListener(this);
        layout.textView3.setOnClickListener(this);
        layout.textView7.setOnClickListener(this);
        layout.textView8.setOnClickListener(this);
        layout.textView11.setOnClickListener(this);
        // Spouse rows exist only in the married layout, so their click listeners are attached only
        // there.
        if (3 == extras.getInt("isMarry")) {
            layout.textView5.setOnClickListener(this);
            layout.textView6.setOnClickListener(this);
        }
        setupMoneyInputs();

    }


    /**
     * Gives a money input two behaviours: it is reformatted when focus leaves, and it is capped
     * while typing.
     */
    public void bindEditTextListeners(final EditText text) {
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On blur the text is run through JinFuUtils.formatDecimal, so values saved later
                // share that formatting.
                if (!hasFocus) {
                    String val = text.getText().toString();
                    val = JinFuUtils.formatDecimal(val);
                    text.setText(val);
                }
            }
        });
        text.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and a lone "." are skipped, so the user can clear the field or start
                // typing a decimal without a parse attempt.
                String val = s.toString().trim();
                if (TextUtils.isEmpty(val)) {
                    return;
                }
                if (isDot(val)) {
                    return;
                }
                Double value = Double.parseDouble(val);

                // Values above 9999.99 are replaced with "9999.99" and a warning is shown; the
                // setText calls fire this watcher again, but 9999.99 is not greater than the
                // limit, so the nested call stops without another change.
                if (value > 9999.99) {
                    SnackBarManager
                            .showShort(PensionTargetActiivty.this, "您输入的数值过大，请输入0~9999.99之间的数值！");
                    text.setText("9999.99");
                    val = text.getText().toString().trim();
                    val = JinFuUtils.formatDecimal(val);
                    text.setText(val);
                }
            }
        });
    }

    /**
     * Drives the save chain by method name: load family → (optional customer update → optional
     * spouse alter/add) → plan alter/add → list screen.
     */
    @Override
    public void onSucceed(String method, String result) {
        switch (method) {
            case "GetPFPS_Customer_FamilyAllInfoByApp":
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // The parsed record is kept in familyData for the later comparisons and for the
                // unchanged fields that updateCustomerInfo and submitSpouseMember send back.
                familyData = GsonUtils.fromJson(result, FamilyListOutData.class);
                if (familyData.data.customerData != null)
                    ((EditText) findViewById(R.id.lay_choose_data_et_money)).setText(familyData.data.customerData.customerName);
                if (3 == extras.getInt("isMarry")) {
                    spouseAgeInput = (EditText) findViewById(R.id.layout_pension_target_et_dl);
                    // An empty spouse member name counts as no spouse, so a later spouse change
                    // goes to addSpouseMember instead of submitSpouseMember.
                    if (TextUtils.isEmpty(familyData.data.spouseData.memberName)) {
                        hasSpouse = false;
                    } else {
                        hasSpouse = true;
                        ((EditText) findViewById(R.id.layout_pension_target_et_customer)).setText(familyData.data.spouseData.memberName);
                        spouseAgeInput.setText(familyData.data.spouseData.age);
                    }
                    // The spouse age input is locked when the record has a spouse birthday and
                    // editable when it does not.
                    if (!TextUtils.isEmpty(familyData.data.spouseData.birthday)) {
                        spouseAgeInput.setEnabled(false);
                    } else {
                        spouseAgeInput.setEnabled(true);
                    }
                }
                // Only now are the layout holder and listeners created, after the family data is
                // on screen.
                initViews();
                break;

            // Reply to updateCustomerInfo: without a spouse change the plan is saved at once,
            // otherwise the spouse alter or add request goes first and its reply triggers
            // savePlan.
            case "AlterPFPS_Customer_InfoByApp":
                if (!spouseChanged) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    savePlan();
                } else {
                    if (hasSpouse) {
                        submitSpouseMember();
                    } else {
                        addSpouseMember();
                    }
                }
                break;
            // Both spouse replies continue the chain with savePlan, which keeps the spinner up if
            // it is still showing.
            case "AlterPFPS_FamalilyMemberByApp":
                savePlan();
                break;
            case "AddPFPS_FamalilyMemberByApp":
                savePlan();
                break;
            // Final step for an edited plan; the add branch below also logs an analytics event
            // before doing the same.
            case "AlterPFPS_Customer_PensionByApp":
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // Broadcasts an intent with action "1" before opening the target list and closing
                // this screen.
                sendBroadcast(new Intent("1"));
                startActivity(new Intent(this, FinancialTargetListActivity.class));
                finish();
                break;
            case "AddPFPS_Customer_PensionByApp":
                MobclickAgent.onEvent(this, "add_target_Retirement");
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                sendBroadcast(new Intent("1"));
                startActivity(new Intent(this, FinancialTargetListActivity.class));
                finish();
                break;
        }
    }

    /**
     * Asks for confirmation before leaving; cancel only dismisses the dialog, and save closes the
     * activity without saving.
     */
    public void showCancelDialog() {
        dialog = TwoButtonDialog.getInstance(this).setMessage("您确认取消此理财目标吗？");
        dialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {

            @Override
            public void onSave() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Any failed request hides the spinner and shows the server message, and the chain stops there
     * because no next request is started.
     */
    @Override
    public void onFailed(String method, String message) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        SnackBarManager.showShort(this, message);
    }

    /**
     * 修改配偶家庭成员信息
     */
    public void submitSpouseMember() {
        // Called from the customer-update reply or from showDialog, so the spinner may already be
        // showing and is only shown if it is not.
        if (!progressDialog.isShowing()) {
            if (progressDialog == null) {
                progressDialog = new WaitProgressDialog(this, "加载中...", R.anim.waitprogress_dialog_anim);
            }
            progressDialog.show();
        }
        // Sends the edited spouse name and age, with every other spouse field copied unchanged
        // from familyData so the server record keeps them.
        RequestParams params = new RequestParams("jsonStr");
        params.put("customerId", customerId);
        params.put("memberId", familyData.data.spouseData.memberId);
        params.put("memberName", layout.editText4.getText().toString());
        params.put("relation", familyData.data.spouseData.relation);
        params.put("age", ((EditText) findViewById(R.id.layout_pension_target_et_dl)).getText().toString());
        params.put("birthday", familyData.data.spouseData.birthday);
        params.put("remark", familyData.data.spouseData.remark);
        params.put("sex", familyData.data.spouseData.sex);
        params.put("mobilePhone", familyData.data.spouseData.mobilePhone);
        params.put("dwellProvinceId", familyData.data.spouseData.dwellProvinceId);
        params.put("dwellCityId", familyData.data.spouseData.dwellCityId);
        params.put("sbProvinceId", familyData.data.spouseData.sbProvinceId);
        params.put("sbCityId", familyData.data.spouseData.sbCityId);
        params.put("eduBackground", familyData.data.spouseData.eduBackground);
        params.put("professionType", familyData.data.spouseData.professionType);
        params.put("hkProvinceId", familyData.data.spouseData.hkProvinceId);
        params.put("hkCityId", familyData.data.spouseData.hkCityId);
        params.put("sbType", familyData.data.spouseData.sbType);
        NetRequest.request("AlterPFPS_FamalilyMemberByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * Returns true after showing a format error when the value is a lone "."; callers return early
     * on true.
     */
    public boolean rejectDotInput(String val) {
        if (isDot(val)) {
            SnackBarManager
                    .showShort(this, "输入数据格式不合法！");
            return true;
        }
        return false;
    }

    /**
     * Creates the spouse as a new family member with relation "1"; only name and age come from the
     * form, and all other fields are sent as empty strings.
     */
    public void addSpouseMember() {
        if (!progressDialog.isShowing()) {
            if (progressDialog == null) {
                progressDialog = new WaitProgressDialog(this, "加载中...", R.anim.waitprogress_dialog_anim);
            }
            progressDialog.show();
        }
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId", customerId);
        params.put("memberName", layout.editText4.getText().toString());
        params.put("relation", "1");
        params.put("age", ((EditText) findViewById(R.id.layout_pension_target_et_dl)).getText().toString());
        params.put("birthday", "");
        params.put("remark", "");
        params.put("sex", "");
        params.put("mobilePhone", "");
        params.put("dwellProvinceId", "");
        params.put("dwellCityId", "");
        params.put("sbProvinceId", "");
        params.put("sbCityId", "");
        params.put("eduBackground", "");
        params.put("professionType", "");
        params.put("hkProvinceId", "");
        params.put("hkCityId", "");
        params.put("sbType", "");
        NetRequest.request("AddPFPS_FamalilyMemberByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * Syncs the edited customer name to the customer record while copying the remaining customer
     * fields from familyData; tags is sent as "-1".
     */
    public void updateCustomerInfo() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId", customerId);
        params.put("customerName", layout.editText.getText().toString());
        params.put("sex", familyData.data.customerData.sex);
        params.put("mobilePhone", familyData.data.customerData.mobilePhone);
        params.put("age", familyData.data.customerData.age);
        params.put("tags", "-1");
        params.put("remark", familyData.data.customerData.remark);
        params.put("birthday", familyData.data.customerData.birthday);
        params.put("dwellProvinceId", familyData.data.customerData.dwellProvinceId);
        params.put("dwellCityId", familyData.data.customerData.dwellCityId);
        params.put("sbProvinceId", familyData.data.customerData.sbProvinceId);
        params.put("sbCityId", familyData.data.customerData.sbCityId);
        params.put("eduBackground", familyData.data.customerData.eduBackground);
        params.put("professionType", familyData.data.customerData.professionType);
        params.put("hkProvinceId", familyData.data.customerData.hkProvinceId);
        params.put("hkCityId", familyData.data.customerData.hkCityId);
        params.put("sbType", familyData.data.customerData.sbType);
        params.put("email", familyData.data.customerData.email);
        params.put("isMarry", familyData.data.customerData.isMarry);
        NetRequest.request("AlterPFPS_Customer_InfoByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * Sends the values that onClick already validated and formatted; it does not read the inputs
     * itself.
     */
    public void savePlan() {
        if (!progressDialog.isShowing()) {
            if (progressDialog == null) {
                progressDialog = new WaitProgressDialog(this, "加载中...", R.anim.waitprogress_dialog_anim);
            }
            progressDialog.show();
        }
        // The spouse's start year goes as pStartYear, the name the list and this screen read back.
        if (plan != null) {
            // Edit mode alters the existing plan identified by plan.detailId.
            RequestParams params = new RequestParams("jsonStr");
            params.put("customerId", customerId);
            params.put("detailId", plan.detailId);
            params.put("customerName", customerName);
            params.put("startYear", startYear);
            params.put("personFund", personFund);
            params.put("otherIncome", otherIncome);
            params.put("yearPay", yearPay);
            params.put("yearLowPay", yearLowPay);
            params.put("planLevel", planLevel);
            if (3 == extras.getInt("isMarry")) {
                params.put("spouseName", spouseName);
                params.put("pStartYear", spouseStartYear);
                params.put("spousePersonFund", spousePersonFund);
                params.put("spouseOtherIncome", spouseOtherIncome);
            } else {
                // Single customers send empty spouse fields, so the request has the same keys in
                // both cases.
                params.put("spouseName", "");
                params.put("pStartYear", "");
                params.put("spousePersonFund", "");
                params.put("spouseOtherIncome", "");
            }


            NetRequest.request("AlterPFPS_Customer_PensionByApp", params, this, BaseContents.userCustomerServiceUrl);
        } else {
            // Without a loaded plan, a new target is added for the user taken from preferences in
            // onCreate.
            RequestParams params = new RequestParams("jsonStr");
            params.put("customerId", customerId);
            params.put("userId", userId);
            params.put("customerName", customerName);
            params.put("startYear", startYear);
            params.put("personFund", personFund);
            params.put("otherIncome", otherIncome);
            params.put("yearPay", yearPay);
            params.put("yearLowPay", yearLowPay);
            params.put("planLevel", planLevel);
            if (3 == extras.getInt("isMarry")) {
                params.put("spouseName", spouseName);
                params.put("pStartYear", spouseStartYear);
                params.put("spousePersonFund", spousePersonFund);
                params.put("spouseOtherIncome", spouseOtherIncome);
            } else {
                params.put("spouseName", "");
                params.put("pStartYear", "");
                params.put("spousePersonFund", "");
                params.put("spouseOtherIncome", "");
            }
            NetRequest.request("AddPFPS_Customer_PensionByApp", params, this, BaseContents.userCustomerServiceUrl);
        }
    }

    /**
     * Handles the save and cancel buttons in the title bar, the priority picker, and the rows that
     * focus an input and open the keyboard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_title_right:
            case R.id.title_bar_right_layout:
                String age;
                Calendar ca1;
                int currentYear;
                int startYearInt;
                int maxAge;
                String pensionFund;
                String otherIncome;
                String yearPay;
                String yearLowPay;
                String spouseAge;
                int startYearInt1;
                String pensionFund1;
                String otherIncome1;
                // Checks stop at the first failure, each showing a snackbar and returning, so
                // nothing is copied into fields unless every earlier check passed.
                if (TextUtils.isEmpty(layout.editText.getText().toString().trim())) {
                    SnackBarManager.showShort(this, "姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(((EditText) findViewById(R.id.tv_startyear)).getText().toString().trim())) {
                    SnackBarManager.showShort(this, "养老年份不能为空");
                    return;
                }
                // Despite the variable name, this is the customer's retirement start year as
                // typed.
                age = ((EditText) findViewById(R.id.tv_startyear)).getText().toString().trim();
                ca1 = Calendar.getInstance();
                currentYear = ca1.get(Calendar.YEAR);
                startYearInt = Integer.parseInt(age);
                // The customer's age comes from the family record, not from the form.
                customerAge = Integer.parseInt(familyData.data.customerData.age);
                if ("1".equals(JinFuPreference.getClientGender())) {
                    // The latest allowed year is the current year plus (78 or 81 minus age), with
                    // gender "1" using 78; for example a 40-year-old with gender "1" may start no
                    // later than 38 years from now.
                    maxAge = (78 - customerAge) + currentYear;
                } else {
                    maxAge = (81 - customerAge) + currentYear;
                }

                // The start year must fall between the current year and maxAge, inclusive at both
                // ends.
                if (startYearInt < currentYear || startYearInt > maxAge) {
                    SnackBarManager.showShort(this, "养老年份必须大于等于当前年份且小于等于" + maxAge + "年");
                    return;
                }
                if (TextUtils.isEmpty(layout.editText2.getText().toString().trim())) {
                    SnackBarManager.showShort(this, "年社保养老金不能为空");
                    return;
                }
                pensionFund = layout.editText2.getText().toString().trim();
                if (rejectDotInput(pensionFund)) {
                    return;
                }
                // Each money value must parse and be strictly positive; a lone "." is rejected
                // first by rejectDotInput.
                Float personFundf = Float.parseFloat(pensionFund);
                if (personFundf <= 0) {
                    SnackBarManager.showShort(this, "年社保养老金必须大于0");
                    return;
                }
                if (TextUtils.isEmpty(layout.editText3.getText().toString().trim())) {
                    SnackBarManager.showShort(this, "其他退休后收入不能为空");
                    return;
                }
                otherIncome = layout.editText3.getText().toString().trim();
                if (rejectDotInput(otherIncome)) {
                    return;
                }
                Float otherIncomef = Float.parseFloat(otherIncome);
                if (otherIncomef <= 0) {
                    SnackBarManager.showShort(this, "其他退休后收入必须大于0");
                    return;
                }
                if (TextUtils.isEmpty(layout.editText7.getText().toString().trim())) {
                    SnackBarManager.showShort(this, "家庭养老年花费不能为空");
                    return;
                }
                yearPay = layout.editText7.getText().toString().trim();
                if (rejectDotInput(yearPay)) {
                    return;
                }
                Float yearPayf = Float.parseFloat(yearPay);
                if (yearPayf <= 0) {
                    SnackBarManager.showShort(this, "家庭养老年花费必须大于0");
                    return;
                }
                if (TextUtils.isEmpty(layout.editText8.getText().toString().trim())) {
                    SnackBarManager.showShort(this, "最低养老年花费不能为空");
                    return;
                }
                yearLowPay = layout.editText8.getText().toString().trim();
                if (rejectDotInput(yearLowPay)) {
                    return;
                }
                Float yearLowPayf = Float.parseFloat(yearLowPay);
                // The minimum yearly spending must be above 0 and at most the family yearly
                // spending; for example, 10 and 12 fail because 12 exceeds 10.
                if (yearLowPayf <= 0 || yearLowPayf > yearPayf) {
                    SnackBarManager.showShort(this, "最低养老年花费应在0~" + yearPayf + "万元之间");
                    return;
                }

                // "未设置" is the unset priority label; a level must be picked before saving.
                if ("未设置".equals(layout.textView11.getText().toString())) {
                    SnackBarManager.showShort(this, "优先等级未设置");
                    return;
                }

                // Values are copied into fields and formatted here, so savePlan and the chained
                // requests send the same numbers the user saw.
                customerName = ((EditText) findViewById(R.id.lay_choose_data_et_money)).getText().toString();
                startYear = ((EditText) findViewById(R.id.tv_startyear)).getText().toString();
                personFund = ((EditText) findViewById(R.id.layout_pension_target_et_name)).getText().toString();
                personFund = JinFuUtils.formatDecimal(personFund);
                this.otherIncome = ((EditText) findViewById(R.id.layout_pension_target_et_money)).getText().toString();
                this.otherIncome = JinFuUtils.formatDecimal(this.otherIncome);
                this.yearPay = ((EditText) findViewById(R.id.tv_total)).getText().toString();
                this.yearPay = JinFuUtils.formatDecimal(this.yearPay);
                this.yearLowPay = ((EditText) findViewById(R.id.tv_low)).getText().toString();
                this.yearLowPay = JinFuUtils.formatDecimal(this.yearLowPay);
                planLevel = ((TextView) findViewById(R.id.layout_pension_tar_et_yx)).getText().toString();
                // Drops the first two characters, turning "LV3" into "3", to match the "LV" prefix
                // written in initViews.
                planLevel = planLevel.substring(2);
                // Spouse checks run only for the married layout, after the customer values have
                // already been copied into fields.
                if (3 == extras.getInt("isMarry")) {
                    if (TextUtils.isEmpty(layout.editText4.getText().toString().trim())) {
                        SnackBarManager.showShort(this, "配偶姓名不能为空");
                        return;
                    }
                    spouseAge = ((EditText) findViewById(R.id.layout_pension_target_et_dl)).getText().toString().trim();
                    if (TextUtils.isEmpty(spouseAge)) {
                        SnackBarManager.showShort(this, "配偶现年龄不能为空");
                        return;
                    }
                    // The spouse age limit uses the opposite pair from the customer's year rule:
                    // gender "1" allows 1 to 81, and any other gender allows 1 to 78.
                    int age1 = Integer.parseInt(spouseAge);
                    int maxAge1;
                    if ("1".equals(JinFuPreference.getClientGender())) {
                        maxAge1 = 81;
                    } else {
                        maxAge1 = 78;
                    }

                    if (age1 < 1 || age1 > maxAge1) {
                        if ("1".equals(JinFuPreference.getClientGender())) {
                            SnackBarManager.showShort(this, "配偶现年龄范围是1~" + "81");
                        } else {
                            SnackBarManager.showShort(this, "配偶现年龄范围是1~" + "78");

                        }
                        return;
                    }

                    // The spouse retirement year is required and checked against a window based on
                    // the spouse's age, the same way as the customer's.
                    spouseStartYear = ((EditText) findViewById(R.id.layout_pension_target_et_lx)).getText().toString().trim();
                    if (TextUtils.isEmpty(spouseStartYear)) {
                        SnackBarManager.showShort(this, "配偶养老年份不能为空");
                        return;
                    }
                    int currentYear1 = ca1.get(Calendar.YEAR);
                    startYearInt1 = Integer.parseInt(spouseStartYear);
                    // The spouse's age from the form; with gender "1" and age 50, the spouse may
                    // start no later than 31 years from the current year.
                    int startYearInt2 = Integer.parseInt(spouseAgeInput.getText().toString().trim());
                    int maxAge2;
                    if ("1".equals(JinFuPreference.getClientGender())) {

                        maxAge2 = (81 - startYearInt2) + currentYear1;
                    } else {
                        maxAge2 = (78 - startYearInt2) + currentYear1;
                    }

                    if (startYearInt1 < currentYear1 || startYearInt1 > maxAge2) {
                        SnackBarManager.showShort(this, "配偶养老年份必须大于等于当前年份且小于等于" + maxAge2 + "年");
                        return;
                    }
                    if (TextUtils.isEmpty(layout.editText5.getText().toString().trim())) {
                        SnackBarManager.showShort(this, "配偶年社保养老金不能为空");
                        return;
                    }
                    pensionFund1 = layout.editText5.getText().toString().trim();
                    if (rejectDotInput(pensionFund1)) {
                        return;
                    }
                    Float f = Float.parseFloat(pensionFund1);
                    if (f <= 0) {
                        SnackBarManager.showShort(this, "配偶年社保必须大于0");
                        return;
                    }
                    if (TextUtils.isEmpty(layout.editText6.getText().toString().trim())) {
                        SnackBarManager.showShort(this, "配偶其他退休收入不能为空");
                        return;
                    }
                    otherIncome1 = layout.editText6.getText().toString().trim();
                    if (rejectDotInput(otherIncome1)) {
                        return;
                    }
                    Float f1 = Float.parseFloat(otherIncome1);
                    if (f1 <= 0) {
                        SnackBarManager.showShort(this, "配偶其他退休收入必须大于0");
                        return;
                    }
                    // Spouse values are copied and formatted only after all spouse checks pass.
                    spouseName = ((EditText) findViewById(R.id.layout_pension_target_et_customer)).getText().toString();
                    spouseStartYear = ((EditText) findViewById(R.id.layout_pension_target_et_lx)).getText().toString();
                    spousePersonFund = ((EditText) findViewById(R.id.tv_wife_shebao)).getText().toString();
                    spousePersonFund = JinFuUtils.formatDecimal(spousePersonFund);
                    spouseOtherIncome = ((EditText) findViewById(R.id.tv_wife_other)).getText().toString();
                    spouseOtherIncome = JinFuUtils.formatDecimal(spouseOtherIncome);

                    // True when the trimmed name differs from the record's customer name;
                    // showDialog uses it to decide whether to start with the customer update.
                    customerChanged = !layout.editText.getText().toString().trim()
                            .equals(familyData.data.customerData.customerName);

                    // spouseChanged compares the spouse name field against spouseData.memberName,
                    // together with the spouse age. This flag decides whether onSucceed chains a
                    // spouse update or insert after the customer update.
                    if (layout.editText4.getText().toString().trim().equals(familyData.data.spouseData.memberName) && familyData.data.spouseData.age.equals(spouseAgeInput.getText().toString())) {

                        spouseChanged = false;
                    } else {
                        spouseChanged = true;
                    }


                    // With no difference from the record, the plan is saved directly; otherwise
                    // the user is asked whether to sync the changes to the customer record first.
                    if (layout.editText.getText().toString().trim().equals(familyData.data.customerData.customerName) && layout.editText4.getText().toString().trim().equals(familyData.data.spouseData.memberName) && familyData.data.spouseData.age.equals(spouseAgeInput.getText().toString())) {
                        // 姓名、配偶姓名和配偶年龄均未改变，直接保存理财信息

                        savePlan();
                    } else {
                        showDialog();
                    }
                } else {
                    // For single customers only the name is compared; spouseChanged keeps its
                    // false default, so the customer-update reply goes straight on to savePlan.
                    if (!layout.editText.getText().toString().trim().equals(familyData.data.customerData.customerName)) {
                        showDialog();
                    } else {
                        // 姓名未改变，直接保存理财目标信息
                        savePlan();
                    }
                }
                break;

            // The title-bar cancel and back buttons share the confirmation used by the hardware
            // back key.
            case R.id.imageView_title_right1:
            case R.id.title_bar_left_layout:
                showCancelDialog();
                break;
            case R.id.layout_pension_tar_et_yx:
                // 优先等级, picked as on the sibling target screens
                TimePickerforpensionDialog levelPicker = TimePickerforpensionDialog.getInstance(this);
                // The picker's level label is shown as is; onClick later reads it back and strips
                // its first two characters.
                levelPicker.setOnSaveTimeListener(new TimePickerforpensionDialog.OnSaveTimeListener() {
                    @Override
                    public void onTimeSaved(String level, String value) {
                        layout.textView11.setText(level);
                    }
                });
                levelPicker.show();
                break;
            // Each tappable row focuses its matching money input and forces the soft keyboard
            // open, so the whole row acts as the input's touch area.
            case R.id.layout_pension_target_et_pp:
                layout.editText2.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(layout.editText2,
                        InputMethodManager.SHOW_FORCED);
                break;
            case R.id.layout_pension_target_et_ll:
                layout.editText3.requestFocus();
                InputMethodManager inputMethodManager1 = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                inputMethodManager1.showSoftInput(layout.editText3,
                        InputMethodManager.SHOW_FORCED);
                break;
            case R.id.layout_pension_tar_et_bb:
                layout.editText7.requestFocus();
                InputMethodManager inputMethodManager2 = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                inputMethodManager2.showSoftInput(layout.editText7,
                        InputMethodManager.SHOW_FORCED);
                break;
            case R.id.layout_pension_tar_et_cc:
                layout.editText8.requestFocus();
                InputMethodManager inputMethodManager3 = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                inputMethodManager3.showSoftInput(layout.editText8,
                        InputMethodManager.SHOW_FORCED);
                break;

            case R.id.layout_pension_target_et_pp1:
                layout.editText5.requestFocus();
                InputMethodManager inputMethodManager4 = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                inputMethodManager4.showSoftInput(layout.editText5,
                        InputMethodManager.SHOW_FORCED);
                break;
            case R.id.layout_pension_target_et_ll1:
                layout.editText6.requestFocus();
                InputMethodManager inputMethodManager5 = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                inputMethodManager5.showSoftInput(layout.editText6,
                        InputMethodManager.SHOW_FORCED);
                break;
        }
    }

    /**
     * Set during save validation from familyData and used only for the retirement year limit.
     */
    private int customerAge;

    /**
     * Back is routed to the cancel confirmation and does not reach super, so the activity stays
     * open until the dialog's confirm calls finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            return false;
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

    /**
     * Shown when the form differs from the family record; either choice ends in savePlan, directly
     * or through the chained sync requests in onSucceed.
     */
    public void showDialog() {
        dialog = TwoButtonDialog.getInstance(this).setMessage("此处信息与客户信息中不一致，是否同步至客户信息中？");
        dialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
            @Override
            public void onCancel() {
                // Declining the sync saves the plan without touching the customer or spouse
                // records.
                savePlan();
            }
        });
        dialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {

            @Override
            public void onSave() {
                // Married: a customer change starts with updateCustomerInfo, whose reply chains
                // the spouse request if needed; a spouse-only change goes straight to the spouse
                // alter or add.
                if (3 == extras.getInt("isMarry")) {
                    if (customerChanged) {
                        updateCustomerInfo();
                    }
                    if (!customerChanged) {
                        if (spouseChanged) {
                            if (hasSpouse) {
                                submitSpouseMember();
                            } else {
                                addSpouseMember();
                            }
                        }
                    }
                } else {
                    // Single customers reach this dialog only after a name change, so the customer
                    // update is always sent here.
                    updateCustomerInfo();
                }
            }
        });
        dialog.show();
    }

}
