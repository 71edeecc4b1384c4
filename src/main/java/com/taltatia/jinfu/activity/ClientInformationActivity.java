/*
 * Shows and edits one client's profile: name, age, gender, birthday, marital status, three
 * province/city locations, education, career, social security type and email. On creation the form
 * is filled either from a FamilyInformationItem passed in the intent or from a
 * GetPFPS_Customer_InfoEasyByApp request for the given customerId. Selector dialogs and
 * LocationActivity results write their choices into the String code fields, which save() sends
 * with AlterPFPS_Customer_InfoByApp. Both requests answer through onSucceed/onFailed, keyed by
 * action name. Back navigation compares the form against the loaded snapshot (clientInfo or
 * familyItem) and asks whether to save only when something differs.
 */
package com.taltatia.jinfu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ClientDetailOutData;
import com.taltatia.jinfu.bean.ClientInformation;
import com.taltatia.jinfu.bean.FamilyInformationItem;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanClientInformationLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.CareerTypeBuilder;
import com.taltatia.jinfu.widget.DateTimeBirthdaySelectorDialogBuilder;
import com.taltatia.jinfu.widget.EducationBackgroundBuilder;
import com.taltatia.jinfu.widget.GenderSelectorDialogBuilder;
import com.taltatia.jinfu.widget.JinFuBirthdayDateWheelView;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener for every row and button and as the NetResultListener for both
 * requests, so onSucceed and onFailed must tell the calls apart by the action string.
 */
public class ClientInformationActivity extends BaseActivity implements
        View.OnClickListener, NetResultListener {
    /**
     * View holder for the form; built in initViews, so it is null until onCreate has called
     * initViews and every fill method depends on that order.
     */
    BeanClientInformationLayout layout;
    /**
     * Created on the first back press that finds changes, then reused with the same listeners.
     */
    TwoButtonDialog confirmDialog;
    private Intent intent;
    /**
     * Province/city id pairs handed to LocationActivity and replaced by its result; they mirror
     * the dwell, social and household id fields below, which are what save() actually sends.
     */
    private MicroCardItem currentLocation = new MicroCardItem();
    private MicroCardItem socialLocation = new MicroCardItem();
    private MicroCardItem householdLocation = new MicroCardItem();

    /**
     * Set from the intent extra and then overwritten by whichever source fills the form; save()
     * and the post-save navigation both send it.
     */
    private String customerId = "";
    private String customerName = "";
    String sex = "";
    private String mobilePhone = "";
    String age = "";
    /**
     * Never changed here, so every save sends tags as "-1".
     */
    private String tags = "-1";
    private String remark = "";
    String birthday = "";
    private String dwellProvinceId = "";
    private String dwellCityId = "";
    private String socialProvinceId = "";
    private String socialCityId = "";
    String eduBackground = "";
    String professionType = "";
    private String householdProvinceId = "";
    private String householdCityId = "";
    String socialType = "";
    private String email = "";
    String isMarry = "";

    /**
     * Snapshot from the last successful load, used by isDataChanged; stays null when the form came
     * from familyItem or the load has not returned.
     */
    private ClientInformation clientInfo;
    /**
     * When present, it takes precedence over customerId as the data source and as the snapshot for
     * change detection.
     */
    private FamilyInformationItem familyItem;
    /**
     * Only tested for emptiness; a non-empty value makes the post-save intent carry the
     * fromFamilyList extra forward.
     */
    private String fromFamilyListTag;
    /**
     * Set only by the confirm button, it picks which screen opens after a successful save.
     */
    private boolean fromFamilyFlow;
    /**
     * Created lazily by whichever of save() or loadClientInfo() runs first and shared by both;
     * each response callback cancels it.
     */
    private WaitProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_client_information);
        intent = getIntent();
        familyItem = (FamilyInformationItem) intent
                .getSerializableExtra("FamilyInformationItem");
        customerId = intent.getStringExtra("customerId");
        fromFamilyListTag = intent.getStringExtra("fromFamilyList");
        initViews();
        // A passed item fills the form at once with no network call; only without one is the
        // client fetched by id.
        if (familyItem != null) {
            fillFieldsFromItem();
        } else if (customerId != null) {
            loadClientInfo();
        }
    }

    /**
     * Copies every item field into the code fields and location pairs, then renders them. An empty
     * text or a location made only of blanks shows the hint 未设置 instead of text. Assumes layout
     * already exists.
     */
    private void fillFieldsFromItem() {
        customerId = familyItem.customerId;
        customerName = familyItem.customerName;
        sex = familyItem.sex;
        mobilePhone = familyItem.mobilePhone;
        age = familyItem.age;
        remark = familyItem.remark;
        birthday = familyItem.birthday;
        dwellProvinceId = familyItem.dwellProvinceId;
        dwellCityId = familyItem.dwellCityId;
        socialProvinceId = familyItem.sbProvinceId;
        socialCityId = familyItem.sbCityId;
        eduBackground = familyItem.eduBackground;
        professionType = familyItem.professionType;
        householdProvinceId = familyItem.hkProvinceId;
        householdCityId = familyItem.hkCityId;
        socialType = familyItem.sbType;
        email = familyItem.email;
        isMarry = familyItem.isMarry;
        // Joined with two spaces, so the later trim() turns an all-empty pair into the empty
        // string and selects the hint branch.
        String dwellSite = familyItem.dwellProvince + "  "
                + familyItem.dwellCity;
        String socialSite = familyItem.sbProvince + "  "
                + familyItem.sbCity;
        String householdSite = familyItem.hkProvince + "  "
                + familyItem.hkCity;
        String education = familyItem.eduBackgroundText;
        String career = familyItem.profession;
        String socialInsurance = familyItem.sbTypeText;

        // Keeps the location pairs in step with the id fields, so opening a location picker starts
        // from the current values.
        currentLocation.provinceId = dwellProvinceId;
        currentLocation.cityId = dwellCityId;
        socialLocation.provinceId = socialProvinceId;
        socialLocation.cityId = socialCityId;
        householdLocation.provinceId = householdProvinceId;
        householdLocation.cityId = householdCityId;
        layout.nameInput.setText(customerName);
        layout.ageInput.setText(age);
        // Any sex value other than "0", including null or empty, shows 男.
        if ("0".equals(sex)) {
            layout.genderLabel.setText("女");
        } else {
            layout.genderLabel.setText("男");
        }
        // The spouse section is shown only for isMarry "1"; "0" and any other value hide it, the
        // latter also showing 未设置.
        if ("0".equals(isMarry)) {
            layout.marriageLabel.setText("未婚");
            layout.spouseLayout.setVisibility(View.GONE);
        } else if ("1".equals(isMarry)) {
            layout.marriageLabel.setText("已婚");
            layout.spouseLayout.setVisibility(View.VISIBLE);
        } else {
            layout.marriageLabel.setText("未设置");
            layout.spouseLayout.setVisibility(View.GONE);
        }
        // A known birthday locks the age input, since age is then derived from the birthday picker
        // rather than typed.
        if (!TextUtils.isEmpty(birthday)) {
            layout.birthdayLabel.setText(birthday);
            layout.ageInput.setFocusable(false);
        } else {
            layout.birthdayLabel.setText("未设置");
        }
        if (!TextUtils.isEmpty(dwellSite.trim())) {
            layout.residenceLabel.setText(dwellSite);
        } else {
            layout.residenceLabel.setHint("未设置");
        }
        if (!TextUtils.isEmpty(socialSite.trim())) {
            layout.socialSecurityLocationLabel.setText(socialSite);
        } else {
            layout.socialSecurityLocationLabel.setHint("未设置");
        }
        if (!TextUtils.isEmpty(householdSite.trim())) {
            layout.householdLocationLabel.setText(householdSite);
        } else {
            layout.householdLocationLabel.setHint("未设置");
        }
        if (!TextUtils.isEmpty(education)) {
            layout.educationLabel.setText(education);
        } else {
            layout.educationLabel.setHint("未设置");
        }
        if (!TextUtils.isEmpty(career)) {
            layout.careerLabel.setText(career);
        } else {
            layout.careerLabel.setHint("未设置");
        }
        if (!TextUtils.isEmpty(socialInsurance)) {
            layout.socialSecurityTypeLabel.setText(socialInsurance);
        } else {
            layout.socialSecurityTypeLabel.setHint("未设置");
        }
        if (!TextUtils.isEmpty(email)) {
            layout.emailInput.setText(email);
        } else {
            layout.emailInput.setHint("未设置");
        }
    }

    /**
     * Called after each selector or picker opens, so none of the three text inputs keeps focus
     * behind it.
     */
    private void clearEditFocus() {
        layout.nameInput.clearFocus();
        layout.ageInput.clearFocus();
        layout.emailInput.clearFocus();
    }

    /**
     * Reads name, email and age from the inputs into the fields save() sends, then checks them in
     * order and shows only the first failure. Returns true only when every check passes.
     */
    private boolean validateInput() {
        boolean validate = false;
        // These three are the only values taken from text inputs; all other fields already hold
        // codes set by selectors or a load.
        customerName = layout.nameInput.getText().toString().trim();
        email = layout.emailInput.getText().toString().trim();
        age = layout.ageInput.getText().toString().trim();
        if (TextUtils.isEmpty(customerName)) {
            SnackBarManager.showShort(this, "请输入姓名");
        } else if (TextUtils.isEmpty(age)) {
            SnackBarManager.showShort(this, "请输入年龄");
        } else if (Integer.parseInt(age) > 100 || Integer.parseInt(age) == 0) {
            SnackBarManager.showShort(this, "年龄不合法，请输入0-100");
        } else if (!TextUtils.isEmpty(email.trim())
                && !Pattern.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}",
                email)) {
            SnackBarManager.showShort(this, "邮箱格式不正确");
        } else {
            validate = true;
        }
        return validate;
    }

    /**
     * Sets the title bar to back, 客户信息 and 保存, builds the layout holder and wires each row to this
     * activity's onClick.
     */
    public void initViews() {
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.back_blue).setMiddleText("客户信息")
                .setRightText("保存");
        layout = new BeanClientInformationLayout(this);
        // Starts visible; both fill paths hide it unless isMarry is "1".
        layout.spouseLayout.setVisibility(View.VISIBLE);
        layout.confirmButton.setOnClickListener(this);
        layout.layoutTwo.setOnClickListener(this);
        layout.layoutOne.setOnClickListener(this);
        layout.layoutThree.setOnClickListener(this);
        layout.layoutFour.setOnClickListener(this);
        layout.residenceLayout.setOnClickListener(this);
        layout.socialSecurityLocationLayout.setOnClickListener(this);
        layout.householdLocationLayout.setOnClickListener(this);
        layout.educationLayout.setOnClickListener(this);
        layout.careerLayout.setOnClickListener(this);
        // 社保类型 has a case in onClick but was never given the listener
        layout.socialSecurityTypeLayout.setOnClickListener(this);
        // Only afterTextChanged acts; the other two callbacks are required by the interface.
        layout.ageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // strip a leading zero from the age input
                String age = s.toString();
                // Changing the Editable inside afterTextChanged calls this method again, so "007"
                // becomes "07" and then "7", while a single "0" is left because the length must
                // exceed 1.
                if (s.toString().length() > 1 && age.substring(0, 1).equals("0")) {
                    s.replace(0, 1, "");
                }
            }
        });
    }

    /**
     * Cancels the shared wait dialog first, whatever the action, then handles either the load
     * result or the save result.
     */
    @Override
    public void onSucceed(String action, String json) {
        if (waitDialog != null) {
            waitDialog.cancel();
        }
        switch (action) {
            // Load response: the JSON is parsed into ClientDetailOutData and its data becomes the
            // change-detection snapshot before the fields and views are filled.
            case "GetPFPS_Customer_InfoEasyByApp":
                ClientDetailOutData customerInfo = GsonUtils.fromJson(json,
                        ClientDetailOutData.class);
                // A null data leaves the form unchanged and clientInfo null, so isDataChanged will
                // then report a change.
                clientInfo = customerInfo.data;
                if (clientInfo != null) {
                    customerId = clientInfo.customerId;
                    customerName = clientInfo.customerName;
                    sex = clientInfo.sex;
                    mobilePhone = clientInfo.mobilePhone;
                    age = clientInfo.age;
                    remark = clientInfo.remark;
                    birthday = clientInfo.birthday;
                    dwellProvinceId = clientInfo.dwellProvinceId;
                    dwellCityId = clientInfo.dwellCityId;
                    socialProvinceId = clientInfo.sbProvinceId;
                    socialCityId = clientInfo.sbCityId;
                    eduBackground = clientInfo.eduBackground;
                    professionType = clientInfo.professionType;
                    householdProvinceId = clientInfo.hkProvinceId;
                    householdCityId = clientInfo.hkCityId;
                    socialType = clientInfo.sbType;
                    email = clientInfo.email;
                    isMarry = clientInfo.isMarry;

                    String dwellSite = clientInfo.dwellProvince + "  "
                            + clientInfo.dwellCity;
                    String socialSite = clientInfo.sbProvince + "  "
                            + clientInfo.sbCity;
                    String householdSite = clientInfo.hkProvince + "  "
                            + clientInfo.hkCity;
                    String education = clientInfo.eduBackgroundText;
                    String career = clientInfo.profession;
                    String socialInsurance = clientInfo.sbTypeText;

                    // Same field-to-location sync as fillFieldsFromItem, so the pickers open on
                    // the loaded ids.
                    currentLocation.provinceId = dwellProvinceId;
                    currentLocation.cityId = dwellCityId;
                    socialLocation.provinceId = socialProvinceId;
                    socialLocation.cityId = socialCityId;
                    householdLocation.provinceId = householdProvinceId;
                    householdLocation.cityId = householdCityId;
                    layout.nameInput.setText(customerName);
                    layout.ageInput.setText(age);
                    // Here only "1" shows 男; any other value, including null, shows 女.
                    if ("1".equals(sex)) {
                        layout.genderLabel.setText("男");
                    } else {
                        layout.genderLabel.setText("女");
                    }
                    // As with the item path, a known birthday disables typing an age.
                    if (TextUtils.isEmpty(birthday)) {
                        layout.birthdayLabel.setText("未设置");
                    } else {
                        layout.birthdayLabel.setText(birthday);
                        layout.ageInput.setFocusable(false);
                    }
                    if ("0".equals(isMarry)) {
                        layout.marriageLabel.setText("未婚");
                        layout.spouseLayout.setVisibility(View.GONE);
                    } else if ("1".equals(isMarry)) {
                        layout.marriageLabel.setText("已婚");
                        layout.spouseLayout.setVisibility(View.VISIBLE);
                    } else {
                        layout.marriageLabel.setHint("未设置");
                        layout.spouseLayout.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(dwellSite.trim())) {
                        layout.residenceLabel.setText(dwellSite);
                    } else {
                        layout.residenceLabel.setHint("未设置");
                    }
                    if (!TextUtils.isEmpty(socialSite.trim())) {
                        layout.socialSecurityLocationLabel.setText(socialSite);
                    } else {
                        layout.socialSecurityLocationLabel.setHint("未设置");
                    }
                    if (!TextUtils.isEmpty(householdSite.trim())) {
                        layout.householdLocationLabel.setText(householdSite);
                    } else {
                        layout.householdLocationLabel.setHint("未设置");
                    }
                    if (!TextUtils.isEmpty(education)) {
                        layout.educationLabel.setText(education);
                    } else {
                        layout.educationLabel.setHint("未设置");
                    }
                    if (!TextUtils.isEmpty(career)) {
                        layout.careerLabel.setText(career);
                    } else {
                        layout.careerLabel.setHint("未设置");
                    }
                    if (!TextUtils.isEmpty(socialInsurance)) {
                        layout.socialSecurityTypeLabel.setText(socialInsurance);
                    } else {
                        layout.socialSecurityTypeLabel.setHint("未设置");
                    }
                    if (!TextUtils.isEmpty(email)) {
                        layout.emailInput.setText(email);
                    } else {
                        layout.emailInput.setHint("未设置");
                    }
                }
                break;
            // Save response: the next screen depends on how the save was started, and this
            // activity always finishes afterwards.
            case "AlterPFPS_Customer_InfoByApp":
                // Confirm-button saves continue to ProuseInformationActivity with the customerId.
                if (fromFamilyFlow) {
                    intent = new Intent(ClientInformationActivity.this,
                            ProuseInformationActivity.class);
                    if (!TextUtils.isEmpty(fromFamilyListTag)) {
                        intent.putExtra("fromFamilyList", "fromFamilyList");
                    }
                    intent.putExtra("customerId", customerId);
                    startActivity(intent);
                } else {
                    // Title-bar and dialog saves open FamilyInformationListActivity only when the
                    // form was not opened from a family item; otherwise the activity just closes.
                    if (familyItem == null) {
                        intent = new Intent(ClientInformationActivity.this,
                                FamilyInformationListActivity.class);
                        intent.putExtra("customerId", customerId);
                        startActivity(intent);
                    }
                }
                // Runs on every successful save, so a successful save always leaves this screen.
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when validation fails; otherwise shows the wait dialog and sends every code
     * field with the current userId. The result arrives in onSucceed or onFailed under the same
     * action name.
     */
    public void save() {
        if (validateInput()) {
            if (waitDialog == null) {
                waitDialog = new WaitProgressDialog(this, "玩命加载中...",
                        R.anim.waitdialog_frame);
            }
            waitDialog.show();
            // The parameters are grouped under the name jsonStr.
            RequestParams rp = new RequestParams("jsonStr");
            rp.put("userId", JinFuPreference.getUserId());
            rp.put("customerId", customerId);
            rp.put("customerName", customerName);
            rp.put("sex", sex);
            rp.put("mobilePhone", mobilePhone);
            rp.put("age", age);
            // Keys sb*, hk* and dwell* carry the social security, household and residence location
            // ids respectively.
            rp.put("tags", tags);
            rp.put("remark", remark);
            rp.put("birthday", birthday);
            rp.put("dwellProvinceId", dwellProvinceId);
            rp.put("dwellCityId", dwellCityId);
            rp.put("sbProvinceId", socialProvinceId);
            rp.put("sbCityId", socialCityId);
            rp.put("eduBackground", eduBackground);
            rp.put("professionType", professionType);
            rp.put("hkProvinceId", householdProvinceId);
            rp.put("hkCityId", householdCityId);
            rp.put("sbType", socialType);
            rp.put("email", email);
            rp.put("isMarry", isMarry);

            // Asynchronous; navigation happens only once onSucceed receives this action.
            NetRequest.request("AlterPFPS_Customer_InfoByApp", rp, this,
                    BaseContents.userCustomerServiceUrl);
        }
    }

    /**
     * Used by both requests: the dialog is cancelled and the server message shown, and the
     * activity stays open, so a failed save keeps the edits.
     */
    @Override
    public void onFailed(String action, String msg) {
        if (waitDialog != null) {
            waitDialog.cancel();
        }
        SnackBarManager.showShort(this, msg);
    }

    /**
     * Fetches the client by customerId; the reply fills the form in onSucceed and sets clientInfo.
     */
    public void loadClientInfo() {
        if (waitDialog == null) {
            waitDialog = new WaitProgressDialog(this, "玩命加载中...",
                    R.anim.waitdialog_frame);
        }
        waitDialog.show();
        RequestParams rp = new RequestParams("jsonStr");
        rp.put("userId", JinFuPreference.getUserId());
        rp.put("customerId", customerId);
        NetRequest.request("GetPFPS_Customer_InfoEasyByApp", rp, this,
                BaseContents.userCustomerServiceUrl);
    }

    /**
     * Shared by the title-bar back button and the hardware back key. With no changes it finishes
     * at once; otherwise it asks whether to save.
     */
    public void handleBackPressed() {
        if (isDataChanged()) {

            // Listeners are attached once, at creation, and the same dialog is shown on later back
            // presses.
            if (confirmDialog == null) {
                confirmDialog = TwoButtonDialog.getInstance(this).setMessage(
                        "是否保存当前编辑数据？");
                confirmDialog
                        .setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {

                            // Declining to save discards the edits by closing the activity.
                            @Override
                            public void onCancel() {
                                ClientInformationActivity.this.finish();
                                confirmDialog.dismiss();
                            }
                        });
                confirmDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {

                    @Override
                    public void onSave() {
                        // Choosing save runs the normal save path, so the activity closes only if
                        // validation passes and the server call succeeds.
                        save();
                    }
                });
            }
            confirmDialog.show();
        } else {
            this.finish();
        }
    }

    /**
     * Compares the current form with whichever snapshot filled it: familyItem when present,
     * otherwise clientInfo. Labels are turned back into codes before comparing, and ids use the
     * null-safe TextUtils.equals.
     */
    public boolean isDataChanged() {
        // Without any snapshot, such as a blank form or a load that returned no data, the form
        // always counts as changed.
        if (familyItem == null) {
            return clientInfo == null
                    || !layout.nameInput.getText().toString().trim()
                    .equals(clientInfo.customerName)
                    || !(layout.genderLabel.getText().toString().trim()
                    .equals("男") ? "1" : "0")
                    .equals(clientInfo.sex)
                    || !layout.ageInput.getText().toString().trim()
                    .equals(clientInfo.age)
                    || !(layout.birthdayLabel.getText().toString().trim()
                    .equals(clientInfo.birthday) || layout.birthdayLabel
                    .getText().toString().trim().equals("未设置"))
                    || !(layout.marriageLabel.getText().toString().trim()
                    .equals("已婚") ? "1" : "0")
                    .equals(clientInfo.isMarry)
                    || !TextUtils.equals(dwellProvinceId, clientInfo.dwellProvinceId)
                    || !TextUtils.equals(dwellCityId, clientInfo.dwellCityId)
                    || !TextUtils.equals(socialProvinceId, clientInfo.sbProvinceId)
                    || !TextUtils.equals(socialCityId, clientInfo.sbCityId)
                    || !TextUtils.equals(householdProvinceId, clientInfo.hkProvinceId)
                    || !TextUtils.equals(householdCityId, clientInfo.hkCityId)
                    || !TextUtils.equals(eduBackground, clientInfo.eduBackground)
                    || !TextUtils.equals(professionType, clientInfo.professionType)
                    || !TextUtils.equals(socialType, clientInfo.sbType) || !layout.emailInput
                    .getText().toString().trim()
                    .equals(clientInfo.email);
        } else {
            // Gender maps 男 to "1" and anything else to "0", marriage maps 已婚 to "1" and anything
            // else to "0", and a birthday label of 未设置 counts as unchanged. String.equals is false
            // against null, so a null stored name, age or email counts as changed.
            return familyItem == null
                    || !layout.nameInput.getText().toString().trim()
                    .equals(familyItem.customerName)
                    || !(layout.genderLabel.getText().toString().trim()
                    .equals("男") ? "1" : "0")
                    .equals(familyItem.sex)
                    || !layout.ageInput.getText().toString().trim()
                    .equals(familyItem.age)
                    || !(layout.birthdayLabel.getText().toString().trim()
                    .equals(familyItem.birthday) || layout.birthdayLabel
                    .getText().toString().trim().equals("未设置"))
                    || !(layout.marriageLabel.getText().toString().trim()
                    .equals("已婚") ? "1" : "0")
                    .equals(familyItem.isMarry)
                    || !TextUtils.equals(dwellProvinceId, familyItem.dwellProvinceId)
                    || !TextUtils.equals(dwellCityId, familyItem.dwellCityId)
                    || !TextUtils.equals(socialProvinceId, familyItem.sbProvinceId)
                    || !TextUtils.equals(socialCityId, familyItem.sbCityId)
                    || !TextUtils.equals(householdProvinceId, familyItem.hkProvinceId)
                    || !TextUtils.equals(householdCityId, familyItem.hkCityId)
                    || !TextUtils.equals(eduBackground, familyItem.eduBackground)
                    || !TextUtils.equals(professionType, familyItem.professionType)
                    || !TextUtils.equals(socialType, familyItem.sbType) || !layout.emailInput
                    .getText().toString().trim()
                    .equals(familyItem.email);
        }
    }

    /**
     * Receives the choices from the three location pickers started in onClick; a cancelled or
     * failed pick returns early and keeps the previous values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancellation leaves the label and the ids as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request codes 1, 2 and 3 match the residence, social security and household picker
            // launches in onClick.
            case 1:
                currentLocation = (MicroCardItem) data
                        .getSerializableExtra("from_client_information");
                // The label is rewritten only when a province was chosen, but the ids below are
                // copied in either case.
                if (!TextUtils.isEmpty(currentLocation.provinceId)) {
                    layout.residenceLabel.setText(currentLocation.provinceName
                            + "     " + currentLocation.cityName);
                }
                // These ids are what save() sends and what isDataChanged compares.
                dwellProvinceId = currentLocation.provinceId;
                dwellCityId = currentLocation.cityId;
                break;
            case 2:
                socialLocation = (MicroCardItem) data
                        .getSerializableExtra("from_client_information");
                if (!TextUtils.isEmpty(socialLocation.provinceId)) {
                    layout.socialSecurityLocationLabel.setText(socialLocation.provinceName
                            + "     " + socialLocation.cityName);
                }
                socialProvinceId = socialLocation.provinceId;
                socialCityId = socialLocation.cityId;
                break;
            case 3:
                householdLocation = (MicroCardItem) data
                        .getSerializableExtra("from_client_information");
                if (!TextUtils.isEmpty(householdLocation.provinceId)) {
                    layout.householdLocationLabel.setText(householdLocation.provinceName
                            + "     " + householdLocation.cityName);
                }
                householdProvinceId = householdLocation.provinceId;
                householdCityId = householdLocation.cityId;
                break;
            default:
                break;
        }
    }

    /**
     * Each row opens its own selector; selectors write both the visible label and the code field
     * that save() sends, and each case clears input focus afterwards.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                handleBackPressed();
                break;
            case R.id.confirm_button:
                // This flag makes the post-save navigation go on to ProuseInformationActivity
                // instead of the family list.
                fromFamilyFlow = true;
                save();
                break;
            // Saves without setting fromFamilyFlow.
            case R.id.title_bar_right_layout:
                save();
                break;
            case R.id.layout_one://性别
                // The same builder class also serves the marriage row with other options and
                // title.
                GenderSelectorDialogBuilder genderDialog = GenderSelectorDialogBuilder.getInstance((Context) this);
                genderDialog.setOnSaveSelectedGenderListener(new GenderSelectorDialogBuilder.OnSaveSelectedGenderListener() {
                    @Override
                    public void onGenderSelected(String gender, View v) {
                        layout.genderLabel.setText(gender);
                        // Only the two known labels change the code; any other text updates the
                        // label but leaves sex as it was.
                        if ("男".equals(gender)) {
                            sex = "1";
                        } else if ("女".equals(gender)) {
                            sex = "0";
                        }
                    }
                });
                genderDialog.show();
                clearEditFocus();
                break;
            case R.id.layout_three://出生日期
                DateTimeBirthdaySelectorDialogBuilder birthdayDialog = DateTimeBirthdaySelectorDialogBuilder.getInstance((Context) this);
                birthdayDialog.setTitle("出生日期");
                birthdayDialog.setOnSaveListener(new DateTimeBirthdaySelectorDialogBuilder.OnSaveListener() {
                    @Override
                    public void onSave(JinFuBirthdayDateWheelView wheelView) {
                        // Both dates become yyyyMMdd digit strings, so as integers they sort like
                        // the calendar and a positive difference means the chosen day is in the
                        // past.
                        String currentTime = new SimpleDateFormat("yyyyMMdd")
                                .format(new Date(System.currentTimeMillis()));
                        String selectedTime = wheelView.getSelectedDate()
                                .replace("-", "");
                        // Only a future date is rejected; choosing today gives a difference of 0
                        // and is accepted.
                        if ((Integer.parseInt(currentTime) - Integer.parseInt(selectedTime)) < 0) {
                            SnackBarManager.showShort(ClientInformationActivity.this,
                                    "出生日期无效");
                        } else {
                            layout.birthdayLabel
                                    .setText(wheelView.getSelectedDate());
                            // The birthday is stored in the picker's yyyy-MM-dd form, which is
                            // also the pattern used to parse it below.
                            birthday = wheelView.getSelectedDate();
                            // Age is computed from the birthday and the input is locked; if
                            // parsing fails the new birthday is kept but the age stays as before.
                            try {
                                int age = JinFuUtils.getAge(new SimpleDateFormat(
                                        "yyyy-MM-dd").parse(birthday));
                                ClientInformationActivity.this.age = age + "";
                                layout.ageInput.setText(ClientInformationActivity.this.age);
                                layout.ageInput.setFocusable(false);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                birthdayDialog.show();
                clearEditFocus();
                break;
            case R.id.layout_four://婚姻
                // Reuses the gender selector with 已婚/未婚 options; the choice sets isMarry and shows
                // or hides the spouse section.
                GenderSelectorDialogBuilder marryBuilder = GenderSelectorDialogBuilder.getInstance((Context) this);
                marryBuilder.setOptions("已婚", "未婚");
                marryBuilder.setTitle("婚姻状况");
                marryBuilder.setOnSaveSelectedGenderListener(new GenderSelectorDialogBuilder.OnSaveSelectedGenderListener() {

                    @Override
                    public void onGenderSelected(String gender, View v) {
                        layout.marriageLabel.setText(gender);
                        // 已婚 becomes "1" and 未婚 "0", the same codes isDataChanged rebuilds from
                        // the label.
                        if ("已婚".equals(gender)) {
                            isMarry = "1";
                            layout.spouseLayout.setVisibility(View.VISIBLE);
                        } else if ("未婚".equals(gender)) {
                            isMarry = "0";
                            layout.spouseLayout.setVisibility(View.GONE);
                        }
                    }
                });
                marryBuilder.show();
                clearEditFocus();
                break;
            // Residence location: sends the current pair to LocationActivity and waits for request
            // code 1.
            case R.id.layout_five://现居住地
                intent = new Intent(ClientInformationActivity.this,
                        LocationActivity.class);
                // Sends empty strings rather than nulls when no province is set yet.
                if (currentLocation.provinceId == null) {
                    currentLocation.provinceId = "";
                    currentLocation.cityId = "";
                }
                intent.putExtra("from_client_information", currentLocation);
                intent.putExtra("WHICH_LOCATION", "CURRENT_LOCATION");
                // The result comes back through onActivityResult, case 1.
                startActivityForResult(intent, 1);
                clearEditFocus();
                break;
            // Same flow for the social security location, with request code 2.
            case R.id.layout_six://社保所在地
                intent = new Intent(ClientInformationActivity.this,
                        LocationActivity.class);
                if (socialLocation.provinceId == null) {
                    socialLocation.provinceId = "";
                    socialLocation.cityId = "";
                }
                intent.putExtra("from_client_information", socialLocation);
                intent.putExtra("WHICH_LOCATION", "SOCIAL_INSURANCE_LOCATION");
                startActivityForResult(intent, 2);
                clearEditFocus();
                break;
            // Same flow for the household location, with request code 3.
            case R.id.layout_seven://户口所在地
                intent = new Intent(ClientInformationActivity.this,
                        LocationActivity.class);
                if (householdLocation.provinceId == null) {
                    householdLocation.provinceId = "";
                    householdLocation.cityId = "";
                }
                intent.putExtra("from_client_information", householdLocation);
                intent.putExtra("WHICH_LOCATION", "HOUSEHOLD_LOCATION");
                startActivityForResult(intent, 3);
                clearEditFocus();
                break;
            case R.id.layout_eight://学历
                EducationBackgroundBuilder eduDialog = EducationBackgroundBuilder.getInstance((Context) this);
                eduDialog.setOnSaveSelectedEducationListener(new EducationBackgroundBuilder.OnSaveSelectedEducationListener() {

                    @Override
                    public void onEducationSelected(String education, View v) {
                        layout.educationLabel.setText(education);
                        // Maps the three labels to codes "1" to "3"; any other text leaves
                        // eduBackground unchanged.
                        switch (education) {
                            case "研究生及以上":
                                eduBackground = "1";
                                break;
                            case "大学":
                                eduBackground = "2";
                                break;
                            case "高中及以下":
                                eduBackground = "3";
                                break;
                        }
                    }
                });
                eduDialog.show();
                clearEditFocus();
                break;
            case R.id.layout_nine://职业
                CareerTypeBuilder careerDialog = CareerTypeBuilder.getInstance((Context) this);
                // Each label maps to a code from "1" to "7" in the order listed.
                careerDialog.setCareerTypes(new String[]{"企业职工", "企业主", "公务员",
                        "专业人士", "自由职业", "家庭主妇", "其他"});
                careerDialog
                        .setCareerListener(new CareerTypeBuilder.OnSaveSelectedCareerListener() {
                            @Override
                            public void onCareerSelected(String career,
                                                         View view) {
                                layout.careerLabel.setText(career);
                                // Unknown text updates the label but leaves professionType
                                // unchanged.
                                switch (career) {
                                    case "企业职工":
                                        professionType = "1";
                                        break;
                                    case "企业主":
                                        professionType = "2";
                                        break;
                                    case "公务员":
                                        professionType = "3";
                                        break;
                                    case "专业人士":
                                        professionType = "4";
                                        break;
                                    case "自由职业":
                                        professionType = "5";
                                        break;
                                    case "家庭主妇":
                                        professionType = "6";
                                        break;
                                    case "其他":
                                        professionType = "7";
                                        break;
                                }
                            }
                        });
                careerDialog.show();
                clearEditFocus();
                break;
            case R.id.layout_ten://社保类型
                EducationBackgroundBuilder choose = EducationBackgroundBuilder.getInstance((Context) this);
                // Reuses the education selector with three social security options; each maps to
                // the numeric code sent as sbType.
                choose.setOptions("企业社保", "机关事业单位社保", "无社保");
                choose.setTitle("社保类型");
                choose.setOnSaveSelectedEducationListener(new EducationBackgroundBuilder.OnSaveSelectedEducationListener() {

                    @Override
                    public void onEducationSelected(String insurance, View v) {

                        layout.socialSecurityTypeLabel.setText(insurance);
                        // A label outside the three cases leaves socialType unchanged.
                        switch (insurance) {
                            case "企业社保":
                                socialType = "386";
                                break;
                            case "机关事业单位社保":
                                socialType = "388";
                                break;
                            case "无社保":
                                socialType = "384";
                                break;
                        }
                    }
                });
                choose.show();
                clearEditFocus();
                break;
        }
    }

    /**
     * Intercepts the back key so it runs the same change check as the title-bar back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // Returns true so the default handling, which would close the activity without the
            // save prompt, does not run.
            case KeyEvent.KEYCODE_BACK:
                handleBackPressed();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Both lifecycle overrides only delegate to the base class; edits live in the fields above and
     * are not saved here.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
