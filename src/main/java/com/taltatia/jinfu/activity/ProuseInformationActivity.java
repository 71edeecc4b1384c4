/*
 * Shows and saves the spouse record of one customer's family. The form is filled either from a
 * FamilyInformationItem passed in the launching intent or from family data loaded from the server,
 * and the edited record is posted back. Text inputs are read only at save time by validateInput,
 * while the birthday, education, career and social security type pickers and the three location
 * screens write their values into fields as soon as a choice is made. Those fields and the three
 * MicroCardItem holders are state shared by populateForm, onSucceed, onActivityResult and onClick,
 * and addMember or updateMember sends them. Each network reply returns through onSucceed or
 * onFailed, keyed by the request's method name.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.FamilyInformationItem;
import com.taltatia.jinfu.bean.FamilyListOutData;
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
import com.taltatia.jinfu.widget.CareerTypeBuilder;
import com.taltatia.jinfu.widget.DateTimeBirthdaySelectorDialogBuilder;
import com.taltatia.jinfu.widget.EducationBackgroundBuilder;
import com.taltatia.jinfu.widget.JinFuBirthdayDateWheelView;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 配偶基本信息
 */
public class ProuseInformationActivity extends BaseActivity implements View.OnClickListener, NetResultListener {
    /**
     * Holder of the form's views, created in initViews; every method that touches it needs
     * initViews to have run first.
     */
    BeanClientInformationLayout layout;
    /**
     * Also reused for each outgoing Intent, so after onCreate it no longer holds the launching
     * intent.
     */
    private Intent intent;                                //接收传递过来的intent
    private WaitProgressDialog progressDialog;
    /**
     * The spouse record being edited, set from the intent or replaced by the loaded spouseData;
     * non-null with a memberId makes save an update, otherwise save adds.
     */
    private FamilyInformationItem item;
    /**
     * Non-empty means the caller passed fromFamilyList, so after an add this screen just finishes
     * instead of opening the list again.
     */
    private String fromFamilyList;
    /**
     * Residence pick, sent to LocationActivity and replaced by its reply under request code 4;
     * location2 and location3 do the same for the social security (code 5) and household (code 6)
     * locations.
     */
    private MicroCardItem location = new MicroCardItem();
    private MicroCardItem location2 = new MicroCardItem();
    private MicroCardItem location3 = new MicroCardItem();
    /**
     * The fields below hold exactly what the add and update requests send; validateInput,
     * populateForm and the pickers overwrite them.
     */
    private String memberName = "";
    private String memberId;
    /**
     * Fixed relation code sent with both add and update requests; nothing in this screen changes
     * it.
     */
    private String relation = "1";
    private String customerId;
    /**
     * Age and birthday are kept as strings: age is either typed or derived from the birthday, and
     * birthday holds the picker's dash-separated date text.
     */
    String age = "";
    String birthday = "";
    private String remark = "";
    private String sex = "";
    private String mobilePhone = "";
    /**
     * Province and city ids for the three locations; the requests send these ids, while the labels
     * show names.
     */
    private String dwellProvinceId = "";
    private String dwellCityId = "";
    private String sbProvinceId = "";
    private String sbCityId = "";
    /**
     * Codes set in onClick from the text the user picks; populateForm shows the item's display
     * text separately.
     */
    String eduBackground = "";
    String professionType = "";
    private String hkProvinceId = "";
    private String hkCityId = "";
    String sbType = "";

    /**
     * 填充数据
     *
     * @param item
     */
    private void populateForm(FamilyInformationItem item) {
        //记录内容
        customerId = item.customerId;
        // Ids and codes are copied from the item as they are, replacing earlier values, so a save
        // sends what the server returned unless the user changes it.
        memberName = item.memberName;
        memberId = item.memberId;
        sex = item.sex;
        mobilePhone = item.mobilePhone;
        age = item.age;
        remark = item.remark;
        birthday = item.birthday;
        dwellProvinceId = item.dwellProvinceId;
        dwellCityId = item.dwellCityId;
        sbProvinceId = item.sbProvinceId;
        sbCityId = item.sbCityId;
        eduBackground = item.eduBackground;
        professionType = item.professionType;
        hkProvinceId = item.hkProvinceId;
        hkCityId = item.hkCityId;
        sbType = item.sbType;
        //记录便于显示的内容
        String dwell_location = item.dwellProvince + "  " + item.dwellCity;
        String sb_loction = item.sbProvince + "  " + item.sbCity;
        String hk_location = item.hkProvince + "  " + item.hkCity;
        String edu = item.eduBackgroundText;
        String career = item.profession;
        String sbleix = item.sbTypeText;
        //初始化可能会更改的对象内容
        location.provinceId = dwellProvinceId;
        location.cityId = dwellCityId;
        location2.provinceId = sbProvinceId;
        location2.cityId = sbCityId;
        location3.provinceId = hkProvinceId;
        location3.cityId = hkCityId;
        //显示到界面上
        layout.nameInput.setText(memberName);
        // Age is set even when empty, while each other field falls back to a 未设置 hint when blank.
        layout.ageInput.setText(age);
        if (!TextUtils.isEmpty(mobilePhone)) {
            layout.phoneInput.setText(mobilePhone);
        } else {
            layout.phoneInput.setHint("未设置");
        }
        if (!TextUtils.isEmpty(birthday)) {
            layout.birthdayLabel.setText(birthday);
            // When a birthday is known the age box cannot take focus, because age then comes from
            // the birthday rather than typing.
            layout.ageInput.setFocusable(false);
        } else {
            layout.birthdayLabel.setHint("未设置");
        }
        if (!TextUtils.isEmpty(dwell_location.trim())) {
            layout.residenceLabel.setText(dwell_location);
        } else {
            layout.residenceLabel.setHint("未设置");
        }
        if (!TextUtils.isEmpty(sb_loction.trim())) {
            layout.socialSecurityLocationLabel.setText(sb_loction);
        } else {
            layout.socialSecurityLocationLabel.setHint("未设置");
        }
        if (!TextUtils.isEmpty(hk_location.trim())) {
            layout.householdLocationLabel.setText(hk_location);
        } else {
            layout.householdLocationLabel.setHint("未设置");
        }
        if (!TextUtils.isEmpty(edu)) {
            layout.educationLabel.setText(edu);
        } else {
            layout.educationLabel.setHint("未设置");
        }
        if (!TextUtils.isEmpty(career)) {
            layout.careerLabel.setText(career);
        } else {
            layout.careerLabel.setHint("未设置");
        }
        if (!TextUtils.isEmpty(sbleix)) {
            layout.socialSecurityTypeLabel.setText(sbleix);
        } else {
            layout.socialSecurityTypeLabel.setHint("未设置");
        }
        if (!TextUtils.isEmpty(remark)) {
            layout.remarkInput.setText(remark);
        } else {
            layout.remarkInput.setHint("未设置");
        }
    }

    /**
     * 更新成员
     */
    private void updateMember() {
        // Nothing is sent and no dialog appears unless validateInput passes; that call also
        // refreshes memberName, mobilePhone, age and remark from the inputs.
        if (validateInput()) {
            // The dialog is created once and reused, so its text is whichever of 加载中 or 添加中 was
            // used when it was first built.
            if (progressDialog == null) {
                progressDialog = new WaitProgressDialog(this, "加载中...", R.anim.waitprogress_dialog_anim);
            }
            progressDialog.show();
            RequestParams params = new RequestParams("jsonStr");
            //基于当前家庭
            params.put("customerId", customerId);
            //修改那一个成员
            params.put("memberId", memberId);
            //输入的信息来源于界面
            params.put("memberName", memberName);
            // Unlike addMember, no userId is sent here; memberId names the record to change.
            params.put("relation", relation);
            params.put("age", age);
            params.put("birthday", birthday);
            params.put("remark", remark);
            params.put("sex", sex);
            params.put("mobilePhone", mobilePhone);
            params.put("dwellProvinceId", dwellProvinceId);
            params.put("dwellCityId", dwellCityId);
            params.put("sbProvinceId", sbProvinceId);
            params.put("sbCityId", sbCityId);
            params.put("eduBackground", eduBackground);
            params.put("professionType", professionType);
            params.put("hkProvinceId", hkProvinceId);
            params.put("hkCityId", hkCityId);
            params.put("sbType", sbType);
            // The reply comes back in onSucceed or onFailed under this same method name.
            NetRequest.request("AlterPFPS_FamalilyMemberByApp", params, this, BaseContents.userCustomerServiceUrl);
        }
    }

    /**
     * 加载家庭信息
     *
     * @param userId
     * @param customerId
     */
    private void loadFamilyInfo(String userId, String customerId) {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", userId);
        params.put("customerId", customerId);
        // The reply is handled by the GetPFPS_Customer_FamilyAllInfoByApp case in onSucceed, which
        // either fills the form or pre-fills two locations.
        NetRequest.request("GetPFPS_Customer_FamilyAllInfoByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * 输入验证
     *
     * @return
     */
    private boolean validateInput() {
        // Checks run in the order name, phone, age and stop at the first failure with one
        // snackbar; only when all pass does this return true and read the remark.
        boolean canRequest = false;
        //必填项
        memberName = layout.nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(memberName)) {
            SnackBarManager.showShort(ProuseInformationActivity.this, "请输入姓名");
        } else {
            mobilePhone = layout.phoneInput.getText().toString().trim();
            // An empty phone is allowed; otherwise it must be 11 digits: a 1, then one of 3, 4, 5,
            // 7 or 8, then nine more digits.
            if ((!TextUtils.isEmpty(mobilePhone)) && !Pattern.matches("^1[34578][0-9]{9}$", mobilePhone)) {
                SnackBarManager.showShort(ProuseInformationActivity.this, "手机号格式不正确");
            } else {
                age = layout.ageInput.getText().toString().trim();
                if (TextUtils.isEmpty(age)) {
                    SnackBarManager.showShort(ProuseInformationActivity.this, "请输入年龄");
                } else if (Integer.parseInt(age) > 100 || Integer.parseInt(age) == 0) {
                    SnackBarManager.showShort(ProuseInformationActivity.this, "年龄不合法，请输入0-100");
                } else {
                    canRequest = true;
                    //选填数值
                    remark = layout.remarkInput.getText().toString().trim();
                }
            }
        }
        return canRequest;
    }

    /**
     * 取消输入框焦点
     */
    private void clearAllFocus() {
        // Called after each picker opens so no text field keeps focus while a dialog or another
        // screen is shown.
        layout.nameInput.clearFocus();
        layout.ageInput.clearFocus();
        layout.remarkInput.clearFocus();
        layout.phoneInput.clearFocus();
    }

    public void initViews() {
        initTitleBar();
        // onClick routes title_bar_left_layout to finish and title_bar_right_layout to add or
        // update.
        titleBar.setLeftIcon(R.drawable.ic_back).setMiddleText("配偶信息").setRightText("保存");
        layout = new BeanClientInformationLayout(this);
        layout.nameLayout.setVisibility(View.VISIBLE);
        layout.remarkInput.setVisibility(View.VISIBLE);
        layout.remarkLabel.setVisibility(View.VISIBLE);
        // Only the rows used for a spouse stay visible; the phone row is hidden, though
        // validateInput still reads phoneInput.
        layout.layoutOne.setVisibility(View.GONE);
        layout.socialSecurityTypeLayout.setVisibility(View.GONE);
        layout.layoutThree.setVisibility(View.GONE);
        layout.confirmButton.setVisibility(View.GONE);
        layout.phoneLayout.setVisibility(View.GONE);
        //设置监听
        layout.layoutTwo.setOnClickListener(this);
        layout.layoutFour.setOnClickListener(this);
        layout.residenceLayout.setOnClickListener(this);
        layout.socialSecurityLocationLayout.setOnClickListener(this);
        layout.householdLocationLayout.setOnClickListener(this);
        layout.educationLayout.setOnClickListener(this);
        layout.careerLayout.setOnClickListener(this);
        //设置输入规则
        layout.ageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Removes one leading zero when more than one character is present, so 05 becomes
                // 5, while a lone 0 stays.
                if (editable.toString().length() > 1 && s.substring(0, 1).equals("0")) {
                    editable.replace(0, 1, "");
                }

            }
        });
    }

    @Override
    public void onSucceed(String method, String content) {
        // The dialog is dismissed before any reply is handled, whether the request was an add, an
        // update or a load.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (method) {
            case "AddPFPS_FamalilyMemberByApp":
                // After an add, a caller other than the family list gets the list opened for this
                // customer; in both cases this screen then finishes.
                if (TextUtils.isEmpty(fromFamilyList)) {
                    intent = new Intent(ProuseInformationActivity.this, FamilyInformationListActivity.class);
                    intent.putExtra("customerId", customerId);
                    startActivity(intent);
                }
                finish();
                break;
            case "AlterPFPS_FamalilyMemberByApp":
                // After an update, the list is opened only when item is null; otherwise the screen
                // simply finishes back to its caller.
                if (item == null) {
                    intent = new Intent(ProuseInformationActivity.this, FamilyInformationListActivity.class);
                    intent.putExtra("customerId", customerId);
                    startActivity(intent);
                }
                finish();
                break;
            case "GetPFPS_Customer_FamilyAllInfoByApp":
                //data里面的customerData和spouseData都是FamilyInformationItem
                FamilyListOutData entity = GsonUtils.fromJson(content, FamilyListOutData.class);
                // If parsing yields null, nothing on screen changes.
                if (entity != null) {
                    FamilyInformationItem customer = entity.data.customerData;
                    item = entity.data.spouseData;
                    // A spouse without a memberId counts as no spouse, so item stays without one
                    // and a later save adds; only the customer's own social security and household
                    // locations are copied as defaults.
                    if (item == null || item.memberId == null) {
                        //如果配偶信息为空，则填充本人的社保和户口所在地
                        sbProvinceId = customer.sbProvinceId;
                        sbCityId = customer.sbCityId;
                        hkProvinceId = customer.hkProvinceId;
                        hkCityId = customer.hkCityId;
                        //记录便于显示的内容
                        String sb_loction = customer.sbProvince + "  " + customer.sbCity;
                        String hk_location = customer.hkProvince + "  " + customer.hkCity;
                        //初始化可能会更改的对象内容
                        location2.provinceId = sbProvinceId;
                        location2.cityId = sbCityId;
                        location3.provinceId = hkProvinceId;
                        location3.cityId = hkCityId;
                        //显示到界面上
                        if (!TextUtils.isEmpty(sb_loction.trim())) {
                            layout.socialSecurityLocationLabel.setText(sb_loction);
                        } else {
                            layout.socialSecurityLocationLabel.setHint("请输入您的社保所在地");
                        }
                        if (!TextUtils.isEmpty(hk_location.trim())) {
                            layout.householdLocationLabel.setText(hk_location);
                        } else {
                            layout.householdLocationLabel.setHint("请输入您的户口所在地");
                        }
                    } else {
                        // With an existing spouse, the form is filled and item keeps its memberId,
                        // so save sends an update.
                        populateForm(item);
                    }
                }
                break;
        }
    }

    /**
     * 新增配偶成员
     */
    public void addMember() {
        if (validateInput()) {
            if (progressDialog == null) {
                progressDialog = new WaitProgressDialog(this, "添加中...", R.anim.waitprogress_dialog_anim);
            }
            progressDialog.show();
            RequestParams params = new RequestParams("jsonStr");
            // Adds send the logged-in user's id from JinFuPreference and no memberId, the reverse
            // of updateMember.
            params.put("userId", JinFuPreference.getUserId());
            params.put("customerId", customerId);
            params.put("memberName", memberName);
            params.put("relation", relation);
            params.put("age", age);
            params.put("birthday", birthday);
            params.put("remark", remark);
            params.put("sex", sex);
            params.put("mobilePhone", mobilePhone);
            params.put("dwellProvinceId", dwellProvinceId);
            params.put("dwellCityId", dwellCityId);
            params.put("sbProvinceId", sbProvinceId);
            params.put("sbCityId", sbCityId);
            params.put("eduBackground", eduBackground);
            params.put("professionType", professionType);
            params.put("hkProvinceId", hkProvinceId);
            params.put("hkCityId", hkCityId);
            params.put("sbType", sbType);
            // The reply's method name selects the AddPFPS_FamalilyMemberByApp branch in onSucceed.
            NetRequest.request("AddPFPS_FamalilyMemberByApp", params, this, BaseContents.userCustomerServiceUrl);
        }
    }

    @Override
    public void onFailed(String method, String content) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Every failure, whatever the method, shows the content text in a snackbar; the named
        // cases only fall through to default.
        switch (method) {
            case "AddPFPS_FamalilyMemberByApp":
            case "AlterPFPS_FamalilyMemberByApp":
            default:
                SnackBarManager.showShort(ProuseInformationActivity.this, content);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns without RESULT_OK leaves all location fields as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    // The returned holder replaces location; the label changes only when a
                    // province id came back, but the ids are copied in either case.
                    location = (MicroCardItem) data.getSerializableExtra("from_client_information");
                    if (!TextUtils.isEmpty(location.provinceId)) {
                        layout.residenceLabel.setText(location.provinceName + "     " + location.cityName);
                    }
                    dwellProvinceId = location.provinceId;
                    dwellCityId = location.cityId;
                    break;
                // Same handling for request code 5, the social security location.
                case 5:
                    location2 = (MicroCardItem) data.getSerializableExtra("from_client_information");
                    if (!TextUtils.isEmpty(location2.provinceId)) {
                        layout.socialSecurityLocationLabel.setText(location2.provinceName + "     " + location2.cityName);
                    }
                    sbProvinceId = location2.provinceId;
                    sbCityId = location2.cityId;
                    break;
                // Same handling for request code 6, the household location.
                case 6:
                    location3 = (MicroCardItem) data.getSerializableExtra("from_client_information");
                    if (!TextUtils.isEmpty(location3.provinceId)) {
                        layout.householdLocationLabel.setText(location3.provinceName + "     " + location3.cityName);
                    }
                    hkProvinceId = location3.provinceId;
                    hkCityId = location3.cityId;
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.title_bar_right_layout:
                // An item carrying a memberId means the spouse already exists, so save updates it;
                // otherwise save adds a new member.
                if ((item != null) && (item.memberId != null)) {
                    updateMember();
                } else {
                    addMember();
                }
                break;
            case R.id.layout_two://出生日期
                DateTimeBirthdaySelectorDialogBuilder builder = DateTimeBirthdaySelectorDialogBuilder.getInstance(this);
                builder.setTitle("出生日期");
                builder.setOnSaveListener(new DateTimeBirthdaySelectorDialogBuilder.OnSaveListener() {
                    @Override
                    public void onSave(JinFuBirthdayDateWheelView wheelDialogView) {
                        // Dates are compared as yyyyMMdd integers, in effect year*10000 +
                        // month*100 + day, so a later date is always the larger number and a
                        // negative difference means the chosen birthday is after today.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        String now = sdf.format(new Date(System.currentTimeMillis()));
                        String selectedDate = wheelDialogView.getSelectedDate().replace("-", "");
                        int nowNumber = Integer.parseInt(now);
                        int birthdayNumber = Integer.parseInt(selectedDate);
                        int difference = nowNumber - birthdayNumber;
                        if (difference < 0) {
                            SnackBarManager.showShort(ProuseInformationActivity.this, "出生日期无效");
                        } else {
                            // Label and birthday take the picker's dashed text; the age is then
                            // computed from it and the age box is locked.
                            layout.birthdayLabel.setText(wheelDialogView.getSelectedDate());
                            birthday = wheelDialogView.getSelectedDate();
                            SimpleDateFormat birthday_sdf = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                int myage = JinFuUtils.getAge(birthday_sdf.parse(birthday));
                                age = "" + myage;
                                layout.ageInput.setText(age);
                                layout.ageInput.setFocusable(false);//不让获取焦点修改内容
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                builder.show();
                clearAllFocus();
                break;
            case R.id.layout_five:
                intent = new Intent(ProuseInformationActivity.this, LocationActivity.class);
                if (location.provinceId == null) {    //如果没有数据的话，则传递回去的也是空的
                    location.provinceId = "";
                    location.cityId = "";
                }
                // Request code 4 ties the reply to the residence fields in onActivityResult;
                // WHICH_LOCATION names which place is being chosen.
                intent.putExtra("from_client_information", location);
                intent.putExtra("WHICH_LOCATION", "CURRENT_LOCATION");
                startActivityForResult(intent, 4);
                clearAllFocus();
                break;
            case R.id.layout_six:
                intent = new Intent(ProuseInformationActivity.this, LocationActivity.class);
                if (location2.provinceId == null) {    //如果没有数据的话，则传递回去的也是空的
                    location2.provinceId = "";
                    location2.cityId = "";
                }
                intent.putExtra("from_client_information", location2);
                intent.putExtra("WHICH_LOCATION", "SOCIAL_INSURANCE_LOCATION");
                // Code 5 routes the reply to location2 and the social security ids.
                startActivityForResult(intent, 5);
                clearAllFocus();
                break;
            case R.id.layout_seven:
                intent = new Intent(ProuseInformationActivity.this, LocationActivity.class);
                if (location3.provinceId == null) {    //如果没有数据的话，则传递回去的也是空的
                    location3.provinceId = "";
                    location3.cityId = "";
                }
                intent.putExtra("from_client_information", location3);
                intent.putExtra("WHICH_LOCATION", "HOUSEHOLD_LOCATION");
                // Code 6 routes the reply to location3 and the household ids.
                startActivityForResult(intent, 6);
                clearAllFocus();
                break;
            case R.id.layout_eight:
                EducationBackgroundBuilder dialog = EducationBackgroundBuilder.getInstance(this);
                //设置按钮点击监听器
                dialog.setOnSaveSelectedEducationListener(new EducationBackgroundBuilder.OnSaveSelectedEducationListener() {
                    @Override
                    public void onEducationSelected(String educationBackground, View v) {
                        layout.educationLabel.setText(educationBackground);
                        // The shown text maps to codes 1 to 3; any other text leaves eduBackground
                        // unchanged.
                        switch (educationBackground) {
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
                //对单选框对话框，显示
                dialog.show();
                clearAllFocus();
                break;
            case R.id.layout_nine:
                CareerTypeBuilder careerTypeBuilder = CareerTypeBuilder.getInstance(this);
                // The entries in this array match the codes below in order: the first maps to 1,
                // and the last, 其他, maps to 7.
                String[] careerType = {"企业职工",
                        "企业主",
                        "公务员",
                        "专业人士",
                        "自由职业",
                        "家庭主妇",
                        "其他"};
                careerTypeBuilder.setCareerTypes(careerType);
                careerTypeBuilder.setCareerListener(new CareerTypeBuilder.OnSaveSelectedCareerListener() {
                    @Override
                    public void onCareerSelected(String type, View view) {
                        layout.careerLabel.setText(type);
                        switch (type) {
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
                careerTypeBuilder.show();
                clearAllFocus();
                break;
            case R.id.layout_ten://社保类型
                // The same single-choice builder is reused with social security options and title,
                // so its education-named listener receives the chosen social security type.
                dialog = EducationBackgroundBuilder.getInstance(this);
                dialog.setOptions("企业社保", "机关事业单位社保", "无社保");
                dialog.setTitle("社保类型");
                dialog.setOnSaveSelectedEducationListener(new EducationBackgroundBuilder.OnSaveSelectedEducationListener() {
                    @Override
                    public void onEducationSelected(String educationBackground, View v) {
                        layout.socialSecurityTypeLabel.setText(educationBackground);
                        // Each option maps to a fixed code sent as sbType; any other text leaves
                        // sbType unchanged.
                        switch (educationBackground) {
                            case "企业社保":
                                sbType = "386";
                                break;
                            case "机关事业单位社保":
                                sbType = "388";
                                break;
                            case "无社保":
                                sbType = "384";
                                break;
                        }
                    }
                });
                //对单选框对话框，显示
                dialog.show();
                clearAllFocus();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prouse_information);
        // The extras decide how the screen starts: an item fills the form at once, otherwise a
        // customerId triggers a server load, and with neither the form stays empty for a new
        // entry.
        intent = getIntent();
        item = (FamilyInformationItem) intent.getSerializableExtra("FamilyInformationItem");
        fromFamilyList = intent.getStringExtra("fromFamilyList");
        customerId = intent.getStringExtra("customerId");
        // initViews must run before populateForm or loadFamilyInfo, since both use layout.
        initViews();
        if (item != null) {
            populateForm(item);
        } else {
            if (customerId != null) {
                loadFamilyInfo(JinFuPreference.getUserId(), customerId);
            }
        }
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
