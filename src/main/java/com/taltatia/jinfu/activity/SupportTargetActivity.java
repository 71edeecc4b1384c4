/*
 * Screen for adding or editing a support target, which is a supported person's name, sex, birth
 * year, the year support starts, yearly cost, minimum yearly cost, number of years and priority
 * level. onCreate reads an optional plan item for edit mode and requests the customer's family
 * list; the form is built only when that reply arrives in onSucceed. Saving checks the fields in
 * onClick, copies them into fields, and may first sync the linked family member through
 * updateFamilyMember before saveTarget. Every request reports back to onSucceed or onFailed, which
 * choose the next step from the method name.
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
import android.widget.EditText;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.FamilyInformationItem;
import com.taltatia.jinfu.bean.FamilyListOutData;
import com.taltatia.jinfu.bean.PlansItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanSupportTargetLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.GenderSelectorDialogBuilder;
import com.taltatia.jinfu.widget.TimePickerforpensionDialog;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 赡养目标设置页面
 */

public class SupportTargetActivity extends BaseActivity implements View.OnClickListener, NetResultListener {
    /**
     * View holder created in initView, so it is null until the family-list reply has arrived;
     * click and result handlers use it without a null check.
     */
    BeanSupportTargetLayout layout;
    /**
     * Shared by showCancelDialog and showDialog; each one replaces it and sets its own listeners
     * before showing it.
     */
    TwoButtonDialog twoButtonDialog;
    /**
     * customerId comes from the launching intent and userId from stored preferences; both are sent
     * with the requests below.
     */
    private String customerId, userId;// 客户id、用户id
    /**
     * Form values copied in onClick just before saving and then read by saveTarget and
     * updateFamilyMember; sex holds "1" or "0", and planLevel holds the level without its
     * two-character prefix.
     */
    private String memberName, sex, birthdayYear, startYear, yearPay,
            yearLowPay, supportNums, planLevel;
    /**
     * Created lazily by whichever request runs first and reused afterwards, so its text stays what
     * that first caller set.
     */
    private WaitProgressDialog progressDialog;
    /**
     * familyMember is the person returned by the family picker, or it is taken from matchedMember
     * in edit mode; matchedMember is the loaded family entry whose name equals the plan's
     * supportName.
     */
    private FamilyInformationItem familyMember, matchedMember;
    /**
     * Non-null only when the intent extra "what" is 1; this switches the screen into edit mode and
     * makes saveTarget send an alter request.
     */
    private PlansItem planItem;
    /**
     * Replaced by the server list only when that list is non-empty; otherwise it stays an empty
     * list.
     */
    ArrayList<FamilyInformationItem> familyList = new ArrayList<FamilyInformationItem>();

    /**
     * True only for the exact string "."; a lone dot cannot be parsed as a number, so the money
     * checks treat it separately.
     */
    public static boolean isDotValue(String value) {
        return ".".equals(value);
    }

    /**
     * First request of the screen, sent from onCreate; its success path builds the view and fills
     * familyList.
     */
    private void requestFamilyInfo() {
        // Because this runs first, the progress dialog it creates keeps the loading text for later
        // saves as well.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "加载中...", R.style.WaitDialog);
        }
        progressDialog.show();
        // Every request wraps its fields under the "jsonStr" key. The userId here comes straight
        // from preferences rather than from the cached field.
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId", customerId);
        NetRequest.request("GetPFPS_Customer_FamilyAllInfoByApp", params, this, BaseContents.REQUEST_URL);
    }

    // 保存赡养目标信息
    final void saveTarget() {
        // Only creates the dialog if no earlier request made one, so the saving text appears only
        // when this is the first request.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "保存中...", R.style.WaitDialog);
        }
        progressDialog.show();
        if (planItem != null) {
            RequestParams params = new RequestParams("jsonStr");
            params.put("customerId", customerId);
            params.put("detailId", planItem.detailId);
            params.put("supportName", memberName);
            params.put("sex", sex);
            params.put("birthdayYear", birthdayYear);
            params.put("startYear", startYear);
            params.put("yearPay", yearPay);
            params.put("yearLowPay", yearLowPay);
            params.put("supportNums", supportNums);
            params.put("planLevel", planLevel);
            NetRequest.request("AlterPFPS_Customer_SupportByApp", params, this, BaseContents.REQUEST_URL);
        } else {
            // 新增赡养目标
            RequestParams params = new RequestParams("jsonStr");
            params.put("userId", userId);
            params.put("customerId", customerId);
            params.put("supportName", memberName);
            params.put("sex", sex);
            params.put("birthdayYear", birthdayYear);
            params.put("startYear", startYear);
            params.put("yearPay", yearPay);
            params.put("yearLowPay", yearLowPay);
            params.put("supportNums", supportNums);
            params.put("planLevel", planLevel);
            NetRequest.request("AddPFPS_Customer_SupportByApp", params, this, BaseContents.REQUEST_URL);
        }

    }

    /**
     * Applies the same range check and focus-loss formatting to both money fields, yearly cost and
     * minimum yearly cost.
     */
    private void initEditTexts() {
        setupMoneyInput(layout.editText);
        setupMoneyInput(layout.editText2);
    }

    /**
     * Sends the edited name, sex and birth year back to the linked family member and copies its
     * other fields unchanged. Precondition: familyMember must be non-null, which holds on the path
     * through hasFamilyMemberChanged and showDialog. On success, onSucceed continues with
     * saveTarget.
     */
    public void updateFamilyMember() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "加载中...", R.style.WaitDialog);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("customerId", customerId);
        params.put("memberId", familyMember.memberId);
        params.put("memberName", memberName);
        params.put("relation", familyMember.relation);
        params.put("age", familyMember.age);
        // With no stored birthday, a date is built as January 1 of the chosen year. Otherwise the
        // first four characters are replaced, so a birthday of "1950-03-12" with year "1952"
        // becomes "1952-03-12".
        if (TextUtils.isEmpty(familyMember.birthday)) {
            params.put("birthday", birthdayYear + "-01-01");
        } else {
            params.put("birthday", birthdayYear + familyMember.birthday.substring(4));
        }
        // Each optional member field is sent as an empty string when it is null or empty, so the
        // request always carries every key.
        if (TextUtils.isEmpty(familyMember.remark)) {
            params.put("remark", "");
        } else {
            params.put("remark", familyMember.remark);
        }
        params.put("sex", sex);
        if (TextUtils.isEmpty(familyMember.mobilePhone)) {
            params.put("mobilePhone", "");
        } else {
            params.put("mobilePhone", familyMember.mobilePhone);
        }
        if (TextUtils.isEmpty(familyMember.dwellProvinceId)) {
            params.put("dwellProvinceId", "");
        } else {
            params.put("dwellProvinceId", familyMember.dwellProvinceId);
        }
        if (TextUtils.isEmpty(familyMember.dwellCityId)) {
            params.put("dwellCityId", "");
        } else {
            params.put("dwellCityId", familyMember.dwellCityId);
        }
        if (TextUtils.isEmpty(familyMember.sbProvinceId)) {
            params.put("sbProvinceId", "");
        } else {
            params.put("sbProvinceId", familyMember.sbProvinceId);
        }
        if (TextUtils.isEmpty(familyMember.sbCityId)) {
            params.put("sbCityId", "");
        } else {
            params.put("sbCityId", familyMember.sbCityId);
        }
        if (TextUtils.isEmpty(familyMember.eduBackground)) {
            params.put("eduBackground", "");
        } else {
            params.put("eduBackground", familyMember.eduBackground);
        }
        if (TextUtils.isEmpty(familyMember.professionType)) {
            params.put("professionType", "");
        } else {
            params.put("professionType", familyMember.professionType);
        }
        if (TextUtils.isEmpty(familyMember.hkProvinceId)) {
            params.put("hkProvinceId", "");
        } else {
            params.put("hkProvinceId", familyMember.hkProvinceId);
        }
        if (TextUtils.isEmpty(familyMember.hkCityId)) {
            params.put("hkCityId", "");
        } else {
            params.put("hkCityId", familyMember.hkCityId);
        }
        if (TextUtils.isEmpty(familyMember.sbType)) {
            params.put("sbType", "");
        } else {
            params.put("sbType", familyMember.sbType);
        }
        NetRequest.request("AlterPFPS_FamalilyMemberByApp", params, this, BaseContents.REQUEST_URL);
    }

    /**
     * Reformats the text through JinFuUtils.formatDecimal when the field loses focus, and caps
     * typed values above 9999.99.
     */
    public void setupMoneyInput(final EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String str = editText.getText().toString();
                    editText.setText(JinFuUtils.formatDecimal(str));
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text and a lone "." are skipped, because Double.parseDouble would throw on
                // them; other text is parsed as entered.
                String etStr = editable.toString().trim();
                if (!TextUtils.isEmpty(etStr)) {
                    if (!isDotValue(etStr)) {
                        Double inputValue = Double.parseDouble(etStr);
                        // Example: typing 12000 shows a message and replaces the text with
                        // "9999.99".
                        if (inputValue > 9999.99) {
                            SnackBarManager.showShort(SupportTargetActivity.this, "您输入的数值过大，请输入0~9999.99之间的数值！");
                            // setText inside afterTextChanged runs this watcher again. The second
                            // pass reads 9999.99, which is not above the limit, so the recursion
                            // stops after one more round.
                            editText.setText("9999.99");
                            editText.setText(JinFuUtils.formatDecimal(editText.getText().toString().trim()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Routes each successful reply by its method name, so requests chain through here: the family
     * list builds the form, a family-member or customer alter leads on to saveTarget, and an add
     * or alter of the support target ends the screen.
     */
    @Override
    public void onSucceed(final String method, final String result) {
        // Broadcast intent with action "1", sent after an alter; the add branch sends its own
        // intent with the same action.
        Intent intent = new Intent("1");
        if (progressDialog != null) {
            // The dialog is cancelled before any branch runs, so a chained saveTarget shows it
            // again through the same object.
            progressDialog.cancel();
        }
        switch (method) {
            case "GetPFPS_Customer_FamilyAllInfoByApp":
                // The form is built here, after the reply, so the layout exists before any parsed
                // data is used.
                initView();
                FamilyListOutData itemData = GsonUtils.fromJson(result, FamilyListOutData.class);
                if (itemData.data.familyData != null && itemData.data.familyData.size() > 0) {
                    familyList = itemData.data.familyData;
                }
                if (planItem != null) {
                    // The loop does not stop at the first match, so when several members share the
                    // plan's name, the last one becomes matchedMember.
                    for (FamilyInformationItem item : familyList) {
                        if (item.memberName.equals(planItem.supportName)) {
                            matchedMember = item;
                        }
                    }
                }
                break;
            case "AlterPFPS_FamalilyMemberByApp":
                saveTarget();
                break;
            case "AddPFPS_Customer_SupportByApp":
                // Only the add path reports this analytics event before notifying listeners and
                // moving to the target list.
                MobclickAgent.onEvent(this, "add_target_support");
                sendBroadcast(new Intent("1"));
                Intent intent1 = new Intent(this, FinancialTargetListActivity.class);
                startActivity(intent1);
                finish();
                break;
            case "AlterPFPS_Customer_InfoByApp":
                saveTarget();
                break;
            case "AlterPFPS_Customer_SupportByApp":
                sendBroadcast(intent);
                Intent intent2 = new Intent(this, FinancialTargetListActivity.class);
                startActivity(intent2);
                finish();
                break;
        }
    }

    /**
     * Builds the title bar and view holder, wires the clicks, and in edit mode fills the fields
     * from planItem before attaching the money-input handling.
     */
    public void initView() {
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.arrow_left)
                .setMiddleText("赡养目标").setRightText("保存");
        layout = new BeanSupportTargetLayout(this);
        findViewById(R.id.llChooseFamily).setOnClickListener(this);
        findViewById(R.id.tvSelectLevel).setOnClickListener(this);
        // Edit mode prefills every field. Sex "0" shows 女 and any other value shows 男, and the
        // level is shown with an "LV" prefix that onClick later strips.
        if (planItem != null) {
            layout.textView.setText(planItem.supportName);
            if ("0".equals(planItem.sex)) {
                layout.textView2.setText("女");
            } else {
                layout.textView2.setText("男");
            }
            layout.editText.setText(planItem.planPuy);
            layout.editText2.setText(planItem.planLowPuy);
            layout.editText3.setText(planItem.supportNums);
            layout.textView10.setText("LV" + planItem.level);
            EditText editText7 = (EditText) findViewById(R.id.editText7);
            editText7.setText(planItem.birthdayYear);
            EditText editText3 = (EditText) findViewById(R.id.editText3);
            editText3.setText(planItem.startYear);
        }
        layout.textView5.setOnClickListener(this);
        layout.textView6.setOnClickListener(this);
        layout.textView7.setOnClickListener(this);
        initEditTexts();
    }

    /**
     * Every failure closes the progress dialog and shows the returned code as a short message; no
     * request is retried.
     */
    @Override
    public void onFailed(String method, String errCode) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        SnackBarManager.showShort(this, errCode);
    }

    /**
     * Decides whether to offer syncing to the family record. With a picked member, any difference
     * in name, sex or birth year, or a missing stored birthday, counts as a change. Without one,
     * edit mode compares only the birth year of matchedMember. With no member at all, it returns
     * false. Precondition: memberName, sex and birthdayYear are already filled by onClick.
     */
    public boolean hasFamilyMemberChanged() {
        boolean changed = false;
        if (familyMember != null) {
            if (!TextUtils.isEmpty(familyMember.birthday)) {
                if (memberName.equals(familyMember.memberName)
                        && sex.equals(familyMember.sex)
                        && birthdayYear.equals(familyMember.birthday.substring(0, 4))) {
                    changed = false;
                } else {
                    changed = true;
                }
            } else {
                changed = true;
            }
        } else {
            if (planItem != null) {
                // Side effect: this stores matchedMember in familyMember, so a later call takes
                // the first branch and updateFamilyMember has a member to send.
                familyMember = matchedMember;
            }
            if (familyMember == null) {
                return false;
            }
            if (!TextUtils.isEmpty(familyMember.birthday)) {
                // The year is the first four characters of the stored birthday, so "1950-03-12" is
                // compared as "1950".
                if (birthdayYear.equals(familyMember.birthday.substring(0, 4))) {
                    changed = false;
                } else {
                    changed = true;
                }
            } else {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Shows a format message and returns true only for a lone "."; callers stop the save when it
     * returns true.
     */
    public boolean isInvalidNumber(String value) {
        boolean invalidNumber = false;
        if (isDotValue(value)) {
            invalidNumber = true;
            SnackBarManager.showShort(this, "输入数据格式不合法！");
        }
        return invalidNumber;
    }

    /**
     * This dialog is rebuilt on each call and kept in twoButtonDialog, which showDialog() also
     * uses, so each caller sets its own message and buttons.
     */
    public void showCancelDialog() {
        // The confirm button closes this screen without saving, and the cancel button only closes
        // the dialog.
        twoButtonDialog = TwoButtonDialog.getInstance(this).setMessage("您确认取消此理财目标吗？");
        twoButtonDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
            @Override
            public void onCancel() {
                twoButtonDialog.dismiss();
            }
        });
        twoButtonDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
            @Override
            public void onSave() {
                finish();
            }
        });
        twoButtonDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            data.getStringExtra("memberName");
            // The fields are cleared first so that nothing from an earlier choice stays behind.
            // Sex is set only for "1" or "0", and the birth year is shown only when a birthday
            // exists.
            familyMember = (FamilyInformationItem) data.getSerializableExtra("familyMemberItem");
            if (familyMember != null) {
                layout.textView.setText(null);
                layout.textView2.setText(null);
                layout.textView3.setText(null);
                layout.textView.setText(familyMember.memberName);
                if ("1".equals(familyMember.sex)) {
                    layout.textView2.setText("男");
                } else if ("0".equals(familyMember.sex)) {
                    layout.textView2.setText("女");
                }
                if (!TextUtils.isEmpty(familyMember.birthday)) {
                    layout.textView3.setText(familyMember.birthday.substring(0, 4));
                }
            }
        }
    }

    private GenderSelectorDialogBuilder genderDialog;

    /**
     * Dispatches form clicks plus the save and back controls, including the title-bar ids.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the family picker with request code 0; the chosen member comes back through
            // onActivityResult.
            case R.id.llChooseFamily:
                Intent intent1 = new Intent(this, FamilyMemberActivity.class);
                intent1.putExtra("from", "support");
                intent1.putExtra("isMarry", JinFuPreference.getIsMarry());
                intent1.putExtra("customerId", customerId);
                intent1.putExtra("from", "support");
                startActivityForResult(intent1, 0);
                break;
            case R.id.tvSex:
                // The gender dialog and its listener are created once and reused on later taps.
                if (genderDialog == null) {
                    genderDialog = GenderSelectorDialogBuilder.getInstance((Context) this);
                    genderDialog.setOnSaveSelectedGenderListener(new GenderSelectorDialogBuilder.OnSaveSelectedGenderListener() {
                        @Override
                        public void onGenderSelected(String data, View view) {
                            layout.textView2.setText(data);
                        }
                    });
                }
                genderDialog.show();
                break;
            // Each label tap focuses its matching input field and forces the soft keyboard open.
            case R.id.textView5:
                layout.editText.requestFocus();
                InputMethodManager inputManager52 =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager52.showSoftInput(layout.editText, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.textView6:
                layout.editText2.requestFocus();
                InputMethodManager inputManager62 =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager62.showSoftInput(layout.editText2, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.textView7:
                layout.editText3.requestFocus();
                InputMethodManager inputManager72 =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager72.showSoftInput(layout.editText3, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.tvSelectLevel:
                // A new level picker is built on each tap; the first string it returns becomes the
                // level text.
                TimePickerforpensionDialog levelDialog = TimePickerforpensionDialog.getInstance((Context) this);
                levelDialog.setOnSaveTimeListener(new TimePickerforpensionDialog.OnSaveTimeListener() {
                    @Override
                    public void onTimeSaved(String month, String year) {
                        layout.textView10.setText(month);
                    }
                });
                levelDialog.show();
                break;
            case R.id.llSave:
            case R.id.title_bar_right_layout:
                // Validation runs in a fixed order and stops at the first problem, showing one
                // message each time. "必填项" is the placeholder the labels show until they are
                // filled.
                if ("必填项".equals(layout.textView.getText().toString())) {
                    SnackBarManager.showShort(this, "被赡养人姓名不能为空");
                } else if ("必填项".equals(layout.textView2.getText().toString())) {
                    SnackBarManager.showShort(this, "性别不能为空");
                } else if ("必填项".equals(layout.textView4.getText().toString())) {
                    SnackBarManager.showShort(this, "出生年份年份不能为空");
                } else {
                    EditText etBirthYear = (EditText) findViewById(R.id.editText7);
                    String strBirthday = etBirthYear.getText().toString().trim();
                    if (TextUtils.isEmpty(strBirthday)) {
                        SnackBarManager.showShort(this, "出生年份不能为空");
                    } else {
                        // With Y as the current year, the birth year must lie between Y-100 and
                        // Y-1. The variable name differs from its value: the lower bound is 100
                        // years back.
                        final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                        int fiveYearAgo = currentYear - 100;
                        // Integer.parseInt is applied to the raw trimmed text, so the field is
                        // expected to hold digits only.
                        int inputYear = Integer.parseInt(strBirthday);
                        if (inputYear >= currentYear || inputYear < fiveYearAgo) {
                            SnackBarManager.showShort(this, "出生年份必须小于当前年份且大于等于" + fiveYearAgo + "年");
                            return;
                        }
                        EditText etStartYear = (EditText) findViewById(R.id.editText3);
                        String startYear = etStartYear.getText().toString().trim();
                        if (TextUtils.isEmpty(startYear)) {
                            SnackBarManager.showShort(this, "开始赡养年份不能为空");
                        } else {
                            int currentStartYear = Calendar.getInstance().get(Calendar.YEAR);
                            int startYearNum = Integer.parseInt(startYear);
                            // The start year must be at least the current year and later than the
                            // birth year; for example, birth year Y-60 with start year Y passes.
                            if (startYearNum < currentStartYear) {
                                SnackBarManager.showShort(this, "开始赡养年份必须大于等于当前年份");
                            } else if (startYearNum <= inputYear) {
                                SnackBarManager.showShort(this, "开始赡养年份必须大于出生年份");
                            } else {
                                if (TextUtils.isEmpty(layout.editText.getText().toString().trim())) {
                                    SnackBarManager.showShort(this, "年花费不能为空");
                                } else {
                                    String str = layout.editText.getText().toString().trim();
                                    if (isInvalidNumber(str)) {
                                        return;
                                    }
                                    Float num = Float.parseFloat(str);
                                    // The yearly cost must be positive, and the minimum must lie
                                    // in (0, yearly cost]; for example, a yearly cost of 5 with a
                                    // minimum of 6 is rejected with a message that shows the bound
                                    // as "5.0".
                                    if (num <= 0) {
                                        SnackBarManager.showShort(this, "年花费必须大于0");
                                    } else {
                                        if (TextUtils.isEmpty(layout.editText2.getText().toString().trim())) {
                                            SnackBarManager.showShort(this, "最低年花费不能为空");
                                        } else {
                                            String str2 = layout.editText2.getText().toString().trim();
                                            if (isInvalidNumber(str2)) {
                                                return;
                                            }
                                            Float num2 = Float.parseFloat(str2);
                                            if (num2 <= 0 || num2 > num) {
                                                SnackBarManager.showShort(this, "最低花费应在0~" + num + "万元之间");
                                            } else {
                                                if (TextUtils.isEmpty(layout.editText3.getText().toString().trim())) {
                                                    SnackBarManager.showShort(this, "赡养年数不能为空");
                                                } else {
                                                    Float num3 = Float.parseFloat(layout.editText3.getText().toString().trim());
                                                    // The number of years must be above 0 and at most
                                                    // 100, and it is parsed as a Float, so a value such
                                                    // as 10.5 passes.
                                                    if (num3 <= 0 || num3 > 100) {
                                                        SnackBarManager.showShort(this, "赡养年数应在0~100年之间");
                                                    } else {
                                                        // "未设置" is the level placeholder; saving is blocked
                                                        // until a level is chosen.
                                                        if ("未设置".equals(layout.textView10.getText().toString())) {
                                                            SnackBarManager.showShort(this, "优先等级未设置");
                                                            return;
                                                        }
                                                        // The values are read back through view ids, not
                                                        // through the layout holder, and copied into fields
                                                        // for saveTarget and updateFamilyMember.
                                                        memberName = ((TextView) findViewById(R.id.tvIncomeNumber)).getText().toString().trim();
                                                        String sexStr = ((TextView) findViewById(R.id.tv_support_sex)).getText().toString().trim();
                                                        // "男" maps to "1" and anything else to "0", the same
                                                        // codes the server data uses for sex.
                                                        if ("男".equals(sexStr)) {
                                                            sex = "1";
                                                        } else {
                                                            sex = "0";
                                                        }
                                                        birthdayYear = ((EditText) findViewById(R.id.editText7)).getText().toString().trim();
                                                        this.startYear = ((EditText) findViewById(R.id.editText3)).getText().toString().trim();
                                                        yearPay = ((EditText) findViewById(R.id.editText)).getText().toString().trim();
                                                        // Both money values are normalized with
                                                        // formatDecimal, the same as on focus loss, before
                                                        // they are sent.
                                                        yearPay = JinFuUtils.formatDecimal(yearPay);
                                                        yearLowPay = ((EditText) findViewById(R.id.editText2)).getText().toString().trim();
                                                        yearLowPay = JinFuUtils.formatDecimal(yearLowPay);
                                                        supportNums = ((EditText) findViewById(R.id.editText4)).getText().toString().trim();
                                                        planLevel = ((TextView) findViewById(R.id.tv_level)).getText().toString().trim();
                                                        if (!TextUtils.isEmpty(planLevel)) {
                                                            // Drops the first two characters, so "LV3" becomes
                                                            // "3", matching the prefix that initView adds.
                                                            planLevel = planLevel.substring(2);
                                                        }
                                                        // When the person's details differ from the family
                                                        // record, the user chooses whether to sync first;
                                                        // otherwise the target is saved directly.
                                                        if (hasFamilyMemberChanged()) {
                                                            showDialog();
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
                    }
                }
                break;
            // Both left title-bar ids ask for confirmation before leaving, the same as the back
            // key.
            case R.id.titlebar_left:
            case R.id.title_bar_left_layout:
                showCancelDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only "what" equal to 1 loads the plan item for editing; any other value, or a missing
        // extra, opens an empty form.
        int what = getIntent().getIntExtra("what", 0);
        if (1 == what) {
            planItem = (PlansItem) getIntent().getSerializableExtra("item");
        }
        setContentView(R.layout.fragment_supporttarget);
        customerId = getIntent().getStringExtra("customerId");
        userId = JinFuPreference.getUserId();
        // The view is not built here; initView runs once this request succeeds.
        requestFamilyInfo();
    }

    /**
     * 监听 Back 键按下事件，弹出取消确认框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the cancel confirmation instead of being passed to super; all other
        // keys keep their default handling.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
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
     * The cancel button saves the target without touching the family record. The confirm button
     * updates the family member first, and its success reply then calls saveTarget.
     */
    public void showDialog() {
        twoButtonDialog = TwoButtonDialog.getInstance(this)
                .setMessage("此处信息与客户信息中不一致，是否同步至客户信息中？");
        twoButtonDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
            @Override
            public void onCancel() {
                saveTarget();
            }
        });
        twoButtonDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
            @Override
            public void onSave() {
                updateFamilyMember();
            }
        });
        twoButtonDialog.show();
    }
}
