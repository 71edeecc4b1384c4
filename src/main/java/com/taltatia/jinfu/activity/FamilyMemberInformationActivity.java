/*
 * Lets the user add a family member for a customer or edit an existing one, then saves it to the
 * server. onCreate builds the form with initView and reads the customer id, marital flag, source
 * and an optional existing item from the launching Intent. When an item is given, fillFromItem
 * prefills the form from it. Relation, gender and birthday are chosen through dialogs in onClick,
 * which write coded values into the shared fields. The title's save action runs validateInput,
 * then addMember or alterMember; the reply arrives in onSucceed or onFailed, and a successful add
 * returns the new member to the caller as a result.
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
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanClientInformationLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.CareerTypeBuilder;
import com.taltatia.jinfu.widget.DateTimeBirthdaySelectorDialogBuilder;
import com.taltatia.jinfu.widget.GenderSelectorDialogBuilder;
import com.taltatia.jinfu.widget.JinFuBirthdayDateWheelView;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 家庭成员信息add&alter
 */
public class FamilyMemberInformationActivity extends BaseActivity implements View.OnClickListener, NetResultListener {

    private Intent intent;
    /**
     * Form wrapper built in initView; every view used here is reached through it, so it must exist
     * before fillFromItem or any click handler runs.
     */
    BeanClientInformationLayout layout;
    /**
     * Created lazily on the first save and reused on later saves; onSucceed and onFailed both
     * cancel it.
     */
    private WaitProgressDialog waitDialog;
    /**
     * Non-null means edit mode: the save action then calls alterMember instead of addMember.
     */
    private FamilyInformationItem familyItem;

    private String customerId;
    private String memberName;
    private String memberId;//成员编号
    /**
     * Gender code, "1" for 男 and "0" for 女, set by the pickers and overwritten from the gender
     * label in validateInput.
     */
    String sex;
    String age;
    /**
     * Stays empty when no date is picked, so both requests send an empty string for it rather than
     * null.
     */
    String birthday = "";
    /**
     * Relation code: "2" father, "3" mother, "4" spouse's father, "5" spouse's mother, "6" child,
     * "7" other. It is null until chosen or prefilled, and validateInput rejects that.
     */
    String relation;
    /**
     * Only the value "1" adds the spouse's parents to the relation choices in onClick.
     */
    private String isMarry;
    /**
     * Any non-empty value limits the relation choices to parents, dropping child and other.
     */
    private String fromSource;


    private String remark = "";


    /**
     * 用已有成员信息填充界面
     */
    private void fillFromItem() {
        // Copies the item into the fields first, so a save with no further edits resends the
        // stored values; the item's customerId replaces the one read from the Intent.
        customerId = familyItem.customerId;
        memberId = familyItem.memberId;
        memberName = familyItem.memberName;

        sex = familyItem.sex;
        age = familyItem.age;
        remark = familyItem.remark;
        birthday = familyItem.birthday;
        relation = familyItem.relation;

        layout.nameInput.setText(memberName);
        layout.ageInput.setText(age);
        if ("1".equals(sex)) {
            layout.genderLabel.setText("男");
        } else if ("0".equals(sex)) {
            layout.genderLabel.setText("女");
        }
        if (!TextUtils.isEmpty(birthday)) {
            layout.birthdayLabel.setText(birthday);
            // With a birthday present, the age is treated as derived from it, so the age box is
            // made non-focusable to keep the two consistent.
            layout.ageInput.setFocusable(false);
        } else {
            layout.birthdayLabel.setHint("未设置");
        }
        if (!TextUtils.isEmpty(remark)) {
            layout.remarkInput.setText(remark);
        } else {
            layout.remarkInput.setHint("未设置");
        }

        // Parent codes "2" to "5" force the gender label and make layoutOne non-clickable; "6" and
        // "7" leave it clickable and keep the stored gender. Any other code changes nothing here.
        switch (relation) {
            case "2":
                layout.relationLabel.setText("父亲");
                layout.genderLabel.setText("男");
                layout.layoutOne.setClickable(false);
                break;
            case "3":
                layout.relationLabel.setText("母亲");
                layout.genderLabel.setText("女");
                layout.layoutOne.setClickable(false);
                break;
            case "4":
                layout.relationLabel.setText("配偶父亲");
                layout.genderLabel.setText("男");
                layout.layoutOne.setClickable(false);
                break;
            case "5":
                layout.relationLabel.setText("配偶母亲");
                layout.genderLabel.setText("女");
                layout.layoutOne.setClickable(false);
                break;
            case "6":
                layout.relationLabel.setText("子女");
                layout.layoutOne.setClickable(true);
                break;
            case "7":
                layout.relationLabel.setText("其他");
                layout.layoutOne.setClickable(true);
                break;
            default:
                break;
        }
    }

    private void alterMember() {
        // Sends the same fields as addMember plus memberId, so the server can tell which member to
        // update; it sends no userId. The profile fields this screen hides are sent as empty
        // strings.
        if (validateInput()) {
            if (waitDialog == null) {
                waitDialog = new WaitProgressDialog(FamilyMemberInformationActivity.this, "加载中...", R.anim.loadings);
            }
            waitDialog.show();
            RequestParams params = new RequestParams("jsonStr");
            params.put("customerId", customerId);
            params.put("memberId", memberId);
            params.put("memberName", memberName);
            params.put("relation", relation);
            params.put("age", age);
            params.put("birthday", birthday);
            params.put("remark", remark);
            params.put("sex", sex);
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

            NetRequest.request("AlterPFPS_FamalilyMemberByApp", params,
                    this, BaseContents.serviceUrl);
        }
    }

    private boolean validateInput() {
        // Checks run in form order and stop at the first failure with a snackbar, returning false.
        // Each check also stores the trimmed value into its field, and the request methods read
        // those fields afterwards.
        boolean flag = false;
        memberName = layout.nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(memberName)) {
            SnackBarManager.showShort(this, "请输入姓名");
            return flag;
        }
        if (TextUtils.isEmpty(relation)) {
            SnackBarManager.showShort(this, "请输入关系");
            return flag;
        }
        // Gender is read from the visible label, not from the picker's field: "男" becomes "1", and
        // any other non-empty text becomes "0".
        sex = layout.genderLabel.getText().toString().trim();
        if (TextUtils.isEmpty(sex)) {
            SnackBarManager.showShort(this, "请输入性别");
            return flag;
        } else {
            if ("男".equals(sex)) {
                sex = "1";
            } else {
                sex = "0";
            }
        }
        age = layout.ageInput.getText().toString().trim();
        if (TextUtils.isEmpty(age)) {
            SnackBarManager.showShort(this, "请输入年龄");
            return flag;
        }else if (Integer.parseInt(age) > 100) {
            SnackBarManager.showShort(this, "年龄不合法，请输入0-100");
            return flag;
        }

        // Remark is optional, so an empty string is accepted and sent.
        remark = layout.remarkInput.getText().toString().trim();
        flag = true;
        return flag;
    }

    private void clearInputFocus() {
        // Called after each picker dialog opens, so no text field keeps focus or the keyboard
        // behind the dialog.
        layout.nameInput.clearFocus();
        layout.ageInput.clearFocus();
        layout.remarkInput.clearFocus();
    }

    public void initView() {

        // The title bar shows a back icon and a 保存 (save) text; onClick handles the left and right
        // title layouts as back and save.
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.icon_back).setMiddleText("家庭成员").setRightText("保存");

        // Reuses a shared client-information layout and hides the sections this screen does not
        // collect: residence, social security, household, education and career. The confirm button
        // is hidden because saving goes through the title bar.
        layout = new BeanClientInformationLayout(this);
        layout.remarkInput.setVisibility(View.VISIBLE);
        layout.remarkLabel.setVisibility(View.VISIBLE);
        layout.phoneLayout.setVisibility(View.VISIBLE);
        layout.socialSecurityTypeLayout.setVisibility(View.GONE);
        layout.layoutThree.setVisibility(View.GONE);
        layout.layoutFour.setVisibility(View.GONE);
        layout.residenceLayout.setVisibility(View.GONE);
        layout.socialSecurityLocationLayout.setVisibility(View.GONE);
        layout.householdLocationLayout.setVisibility(View.GONE);
        layout.educationLayout.setVisibility(View.GONE);
        layout.careerLayout.setVisibility(View.GONE);
        layout.confirmButton.setVisibility(View.GONE);


        // Rows two and one open the gender and relation pickers in onClick; the phone row also
        // routes there but has no case of its own.
        layout.layoutTwo.setOnClickListener(this);
        layout.layoutOne.setOnClickListener(this);
        layout.phoneLayout.setOnClickListener(this);

        // 去掉年龄开头多余的0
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
                // Strips one leading zero per call. The replace edits the text again, so the
                // watcher runs again: "007" becomes "07" and then "7". A lone "0" is kept because
                // the length must exceed 1.
                if (editable.toString().length() > 1 && s.substring(0, 1).equals("0")) {
                    editable.replace(0, 1, "");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_info_alter);
        intent = getIntent();
        // initView must run before fillFromItem because fillFromItem writes into layout.
        initView();

        // The "FamilyInformationItem" extra selects edit mode; without it the screen adds a new
        // member.
        familyItem = (FamilyInformationItem) intent.getSerializableExtra("FamilyInformationItem");
        customerId = intent.getStringExtra("customerId");
        isMarry = intent.getStringExtra("isMarry");
        fromSource = intent.getStringExtra("from");
        if (familyItem != null) {
            fillFromItem();
        }

    }

    @Override
    public void onSucceed(String methodName, String result) {
        if (waitDialog != null) {
            waitDialog.cancel();
        }
        // Dispatches on the method name that addMember or alterMember passed to
        // NetRequest.request.
        switch (methodName) {
            case "AddPFPS_FamalilyMemberByApp":
                MobclickAgent.onEvent(this, "click_add_family");
                // This local memberId hides the field. It stays "" if the reply is not JSON or
                // lacks memberId, and the item is returned either way.
                String memberId = "";
                try {
                    JSONObject json = new JSONObject(result);
                    memberId = json.getString("memberId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also hides the intent field; this new Intent carries the result back to the
                // caller.
                Intent intent = new Intent();
                intent.putExtra("memberName", memberName);
                // Mirrors the values addMember sent, plus the server-assigned id, so the caller
                // can show the new member without reloading.
                FamilyInformationItem item = new FamilyInformationItem();
                item.customerId = customerId;
                item.memberId = memberId;
                item.memberName = memberName;
                item.relation = relation;
                item.age = age;
                item.birthday = birthday;
                item.remark = remark;
                item.mobilePhone = "";
                item.sex = sex;
                item.dwellProvinceId = "";
                item.dwellCityId = "";
                item.sbProvinceId = "";
                item.sbCityId = "";
                item.eduBackground = "";
                item.professionType = "";
                item.hkProvinceId = "";
                item.hkCityId = "";
                item.sbType = "";
                Bundle bundle = new Bundle();
                bundle.putSerializable("familyMemberItem", item);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // An edit finishes without setting a result for the caller.
            case "AlterPFPS_FamalilyMemberByApp":
                finish();
                break;
        }
    }

    public void addMember() {
        // Unlike alterMember, this sends userId from preferences and no memberId, since the server
        // assigns the id that onSucceed reads back.
        if (validateInput()) {
            if (waitDialog == null) {
                waitDialog = new WaitProgressDialog(FamilyMemberInformationActivity.this, "添加中...", R.anim.loadings);
            }
            waitDialog.show();
            RequestParams params = new RequestParams("jsonStr");
            params.put("userId", JinFuPreference.getUserId());
            params.put("customerId", customerId);
            params.put("memberName", memberName);
            params.put("relation", relation);
            params.put("age", age);
            params.put("birthday", birthday);
            params.put("remark", remark);
            params.put("sex", sex);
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

            NetRequest.request("AddPFPS_FamalilyMemberByApp", params,
                    this, BaseContents.serviceUrl);
        }
    }

    @Override
    public void onFailed(String methodName, String result) {
        // Only the wait dialog is closed; the form stays open with its input, so the user can
        // press save again.
        if (waitDialog != null) {
            waitDialog.cancel();
        }
        switch (methodName) {
            case "AddPFPS_FamalilyMemberByApp":
                break;
            case "AlterPFPS_FamalilyMemberByApp":
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.title_bar_right_layout:
                // Save adds a member when no existing item was passed in; otherwise it updates
                // that item.
                if (familyItem == null) {
                    addMember();
                } else {
                    alterMember();
                }
                break;
            case R.id.layout_one:
                final CareerTypeBuilder builder = CareerTypeBuilder.getInstance(this);
                builder.setTitle("关系");
                // With a source set, the list offers only parents, plus the spouse's parents if
                // isMarry is "1". Without a source it also offers child and other; for example,
                // isMarry "1" with no source gives six choices.
                if (!TextUtils.isEmpty(fromSource)) {
                    if (!TextUtils.isEmpty(isMarry) && "1".equals(isMarry)) {
                        builder.setCareerTypes(new String[]{"父亲", "母亲", "配偶父亲", "配偶母亲",});
                    } else {
                        builder.setCareerTypes(new String[]{"父亲", "母亲"});
                    }
                }else {
                    if (!TextUtils.isEmpty(isMarry) && "1".equals(isMarry)) {
                        builder.setCareerTypes(new String[]{"父亲", "母亲", "配偶父亲", "配偶母亲", "子女", "其他"});
                    } else {
                        builder.setCareerTypes(new String[]{"父亲", "母亲", "子女", "其他"});
                    }
                }

                builder.setCareerListener(new CareerTypeBuilder.OnSaveSelectedCareerListener() {

                    @Override
                    public void onCareerSelected(String selectedCareerType, View v) {
                        layout.relationLabel.setText(selectedCareerType);
                        // Each label maps to its relation code. Parent choices also set the gender
                        // code and label and turn off clicks on layoutOne. Child and other turn
                        // those clicks back on without touching gender.
                        switch (selectedCareerType) {
                            case "父亲":
                                relation = "2";
                                sex = "1";
                                layout.genderLabel.setText("男");
                                layout.layoutOne.setClickable(false);
                                break;
                            case "母亲":
                                relation = "3";
                                sex = "0";
                                layout.genderLabel.setText("女");
                                layout.layoutOne.setClickable(false);
                                break;
                            case "配偶父亲":
                                relation = "4";
                                sex = "1";
                                layout.genderLabel.setText("男");
                                layout.layoutOne.setClickable(false);
                                break;
                            case "配偶母亲":
                                relation = "5";
                                sex = "0";
                                layout.genderLabel.setText("女");
                                layout.layoutOne.setClickable(false);
                                break;
                            case "子女":
                                relation = "6";
                                layout.layoutOne.setClickable(true);
                                break;
                            case "其他":
                                relation = "7";
                                layout.layoutOne.setClickable(true);
                                break;

                            default:
                                break;
                        }

                    }
                });

                builder.show();
                clearInputFocus();
                break;
            case R.id.layout_two:
                GenderSelectorDialogBuilder genderBuilder = GenderSelectorDialogBuilder.getInstance(this);
                genderBuilder.setOnSaveSelectedGenderListener(new GenderSelectorDialogBuilder.OnSaveSelectedGenderListener() {

                    @Override
                    public void onGenderSelected(String selectedGender, View v) {
                        // The label takes the chosen text as it is, while sex changes only for "男"
                        // or "女".
                        layout.genderLabel.setText(selectedGender);
                        if ("男".equals(selectedGender)) {
                            sex = "1";
                        } else if ("女".equals(selectedGender)) {
                            sex = "0";
                        }
                    }
                });
                genderBuilder.show();
                clearInputFocus();
                break;
            case R.id.layoutThree:
                DateTimeBirthdaySelectorDialogBuilder dateTimeBuilder = DateTimeBirthdaySelectorDialogBuilder.getInstance(this);
                dateTimeBuilder.setTitle("日期");
                dateTimeBuilder.setOnSaveListener(new DateTimeBirthdaySelectorDialogBuilder.OnSaveListener() {


                    @Override
                    public void onSave(JinFuBirthdayDateWheelView view) {
                        // Both dates become eight-digit yyyyMMdd numbers, and year outranks month,
                        // which outranks day. The difference is therefore negative exactly when
                        // the picked date is after today, and such a date is refused.
                        String dateNow = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
                        String datePick = view.getSelectedDate().replace("-", "");
                        int num=  Integer.parseInt(dateNow) - Integer.parseInt(datePick);
                        if (num<0) {
                            SnackBarManager.showShort(FamilyMemberInformationActivity.this, "出生日期无效");
                        } else {
                            layout.birthdayLabel.setText(view.getSelectedDate());
                            birthday = view.getSelectedDate();

                            // The age is recomputed from the birthday with JinFuUtils.getAge and
                            // the age box is locked, keeping age and birthday in step. If parsing
                            // fails, the birthday is kept and the age is left unchanged.
                            try {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                Date data = format.parse(birthday);
                                int age_new = JinFuUtils.getAge(data);
                                age = age_new + "";
                                layout.ageInput.setText(age);
                                layout.ageInput.setFocusable(false);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                dateTimeBuilder.show();
                clearInputFocus();
                break;
            default:
                break;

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
