/*
 * Lets the user create or edit a "free dream" financial target. onCreate reads an optional
 * existing plan from the intent and then calls initViews, which fills the form and attaches click,
 * focus and text listeners. The save tap in onClick runs an ordered chain of checks and then sends
 * either an add or an alter request through NetRequest, with this activity as the listener.
 * onSucceed and onFailed close the shared wait dialog; success also broadcasts, opens the target
 * list and finishes. Back and the left title action both go through a reusable confirm dialog
 * before leaving.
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
import com.taltatia.jinfu.bean.PlansItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanFreedreamTargetLayout;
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

public class FreeDreamTargetActivity extends BaseActivity implements View.OnClickListener, NetResultListener {
    /**
     * Form wrapper built in initViews; every field access in onClick and bindAmountFields depends
     * on initViews having run first.
     */
    BeanFreedreamTargetLayout targetLayout;
    private WaitProgressDialog waitDialog;
    private String customerId;
    private String userId;
    /**
     * Non-null only in edit mode (intent extra "what" equals 1); it decides both the prefill in
     * initViews and whether saving adds or alters.
     */
    private PlansItem plan;
    TwoButtonDialog cancelDialog;
    /**
     * Client age string from preferences; empty is treated as age 0 when the save check computes
     * the final allowed year.
     */
    private String age;

    // 添加理财目标--自由梦想
    private void addFreeTarget(String freeName, String startYear,
                               String latestYear, String freeRate, String totalNums,
                               String payOfTimes, String payLowOfTimes, String level) {
        // The wait dialog is created lazily and reused, so repeated saves share one instance that
        // onSucceed or onFailed later cancels.
        if (waitDialog == null) {
            waitDialog = new WaitProgressDialog(this, "保存中...",
                    R.anim.frame_wait_progress_large);
        }
        waitDialog.show();

        // Every parameter is passed as a string, already validated and formatted by onClick; the
        // request also carries userId, which the alter request does not send.
        RequestParams parmaMap = new RequestParams("jsonStr");
        parmaMap.put("userId", userId);
        parmaMap.put("customerId", customerId);
        parmaMap.put("freeName", freeName);
        parmaMap.put("startYear", startYear);
        parmaMap.put("latestDate", latestYear); // the name read back (was latestYear)
        parmaMap.put("freeRate", freeRate);
        parmaMap.put("totalNums", totalNums);
        parmaMap.put("payOfTimes", payOfTimes);
        parmaMap.put("payLowOfTimes", payLowOfTimes);
        parmaMap.put("planLevel", level);

        // The answer arrives in onSucceed or onFailed because this activity is passed as the
        // NetResultListener.
        NetRequest.request("AddPFPS_Customer_FreeByApp", parmaMap, this, BaseContents.userCustomerServiceUrl);
        // Analytics event recorded only when adding, never when altering a target.
        MobclickAgent.onEvent(this, "add_target_free");
    }

    // 修改理财目标--自由梦想
    private void updateFreeTarget(String detailId, String freeName,
                                  String startYear, String latestYear, String freeRate,
                                  String totalNums, String payOfTimes, String payLowOfTimes, String level) {
        if (waitDialog == null) {
            waitDialog = new WaitProgressDialog(this, "保存中...",
                    R.anim.frame_wait_progress_large);
        }
        waitDialog.show();

        RequestParams parmaMap = new RequestParams("jsonStr");
        parmaMap.put("customerId", customerId);
        // detailId comes from the loaded plan and identifies which existing target the server
        // alters.
        parmaMap.put("detailId", detailId);
        parmaMap.put("freeName", freeName);
        parmaMap.put("startYear", startYear);
        parmaMap.put("latestDate", latestYear);
        parmaMap.put("freeRate", freeRate);
        parmaMap.put("totalNums", totalNums);
        parmaMap.put("payOfTimes", payOfTimes);
        parmaMap.put("payLowOfTimes", payLowOfTimes);
        parmaMap.put("planLevel", level);

        NetRequest.request("AlterPFPS_Customer_FreeByApp", parmaMap, this, BaseContents.userCustomerServiceUrl);
    }

    public static boolean isDot(String input) {
        // A lone "." counts as invalid because Double.parseDouble(".") and Float.parseFloat(".")
        // throw NumberFormatException; the text watcher and checkInvalidInput use this to skip or
        // reject it.
        return ".".equals(input);
    }

    /**
     * Only the two cost fields get the 9999.99 cap and decimal formatting; rate and count fields
     * are left unbound.
     */
    private void bindAmountFields() {
        bindEditText(targetLayout.inputFour);
        bindEditText(targetLayout.inputFive);
    }

    public void initViews() {
        this.initTitleBar();
        titleBar.setLeftIcon(R.drawable.logo_back).setMiddleText("自由梦想").setRightText("保存");
        targetLayout = new BeanFreedreamTargetLayout(this);
        if (plan != null) {
            targetLayout.inputOne.setText(plan.freeName);
            targetLayout.inputTwo.setText(plan.freeRate);
            targetLayout.inputThree.setText(plan.totalNums);
            targetLayout.inputFour.setText(plan.payOfTimes);
            targetLayout.inputFive.setText(plan.payLowOfTimes);
            // The "LV" prefix written here is the one the save path removes with substring(2)
            // before sending the level.
            targetLayout.labelNine.setText("LV" + plan.level);
            // Year fields are looked up by id rather than through targetLayout, so setContentView
            // must have run before this method.
            EditText start_year_et = (EditText) findViewById(R.id.start_year_et);
            start_year_et.setText(plan.startYear);
            EditText latest_year_et = (EditText) findViewById(R.id.latest_year_et);
            latest_year_et.setText(plan.latestDate);
        }
        findViewById(R.id.tv_incr_two).setOnClickListener(this);
        findViewById(R.id.tv_incr_three).setOnClickListener(this);
        findViewById(R.id.tv_incr_four).setOnClickListener(this);
        findViewById(R.id.tv_incr_five).setOnClickListener(this);
        // 选择优先等级
        findViewById(R.id.rl_ph_level).setOnClickListener(this);
        bindAmountFields();
    }

    /**
     * Combines two behaviours on one field: it reformats the text when focus leaves, and it caps
     * the value while the user types.
     */
    public void bindEditText(final EditText text) {
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String input = text.getText().toString();
                    // Formatting is applied on focus loss only, so partial input such as "12." is
                    // left alone while the user is still typing.
                    input = JinFuUtils.formatDecimal(input);
                    text.setText(input);
                }
            }
        });
        text.addTextChangedListener(new TextWatcher() {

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
                String strnumber = s.toString().trim();
                // Empty text and a lone dot are skipped so that parsing only runs on text that can
                // form a number.
                if (!TextUtils.isEmpty(strnumber) && !isDot(strnumber)) {
                    Double number = Double.parseDouble(strnumber);
                    if (number > 9999.99) {
                        SnackBarManager.showShort(FreeDreamTargetActivity.this, "您输入的数值过大，请输入0~9999.99之间的数值！");
                        // Calling setText inside afterTextChanged runs this watcher again; for
                        // example, typing 12345 exceeds 9999.99 and is replaced by "9999.99",
                        // which on the rerun is not greater than the cap, so the recursion stops.
                        text.setText("9999.99");
                        text.setText(JinFuUtils.formatDecimal(text.getText().toString().trim()));
                    }
                }
            }
        });
    }

    @Override
    public void onSucceed(String resultData, String command) {
        if (waitDialog != null) {
            waitDialog.cancel();
        }
        // Broadcasts an intent with action "1" so that any receiver registered for it can react to
        // the saved target, then replaces this screen with the target list.
        sendBroadcast(new Intent("1"));
        startActivity(new Intent(this, FinancialTargetListActivity.class));
        finish();
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        if (waitDialog != null) {
            waitDialog.cancel();
        }
        // The dialog is closed first so that the error message is not hidden behind it and the
        // user can retry saving.
        SnackBarManager.showShort(this, errorMsg);

    }

    /**
     * Returns true (and shows a message) when the input must stop the save; callers return
     * immediately on true.
     */
    public boolean checkInvalidInput(String input) {
        if (isDot(input)) {
            SnackBarManager.showShort(this, "输入数据格式不合法！");
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_incr_two:
                targetLayout.inputTwo.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(targetLayout.inputTwo, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.tv_incr_three:
                targetLayout.inputThree.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(targetLayout.inputThree, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.tv_incr_four:
                targetLayout.inputFour.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(targetLayout.inputFour, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.tv_incr_five:
                targetLayout.inputFive.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(targetLayout.inputFive, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.rl_ph_level:
                // 选择优先等级
                TimePickerforpensionDialog picker = TimePickerforpensionDialog.getInstance(this);
                picker.setOnSaveTimeListener(new TimePickerforpensionDialog.OnSaveTimeListener() {

                    @Override
                    public void onTimeSaved(String time, String level) {
                        // Only the picker's first value is shown; the second callback argument is
                        // ignored, and the save path later reads the level back from the label
                        // text.
                        targetLayout.labelNine.setText(time);
                    }
                });
                picker.show();
                break;
            case R.id.title_bt_r2:
            case R.id.title_bar_right_layout:
                // Checks run in screen order and each failure shows one message and returns, so at
                // most one error appears per tap.
                if (TextUtils.isEmpty(((EditText) findViewById(R.id.edt_dream_name)).getText().toString().trim())) {
                    SnackBarManager.showShort(this, "梦想名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(((EditText) findViewById(R.id.start_year_et)).getText().toString().trim())) {
                    SnackBarManager.showShort(this, "开始年份不能为空");
                    return;
                }
                String start_str = ((EditText) findViewById(R.id.start_year_et)).getText().toString().trim();
                Calendar c = Calendar.getInstance();
                int thisYear = c.get(Calendar.YEAR);
                int startYear = Integer.parseInt(start_str);
                int currentAge = TextUtils.isEmpty(age) ? 0 : Integer.parseInt(age);
                int endYear;
                // Final allowed year is a life-expectancy limit: 78 years when the stored gender
                // is "1", otherwise 81, minus the current age, plus the current year; for example,
                // gender "1" and age 30 give the current year plus 48.
                if (JinFuPreference.getClientGender().equals("1")) {
                    endYear = 78 - currentAge + thisYear;
                } else {
                    endYear = 81 - currentAge + thisYear;
                }
                // The start year must fall between the current year and that final year, both
                // included.
                if (startYear < thisYear || startYear > endYear) {
                    SnackBarManager.showShort(this, "开始年份必须大于等于当前年份且不超过预期寿命");
                    return;
                }

                if (TextUtils.isEmpty(((EditText) findViewById(R.id.latest_year_et)).getText().toString().trim())) {
                    SnackBarManager.showShort(this, "最迟年份不能为空");
                    return;
                }
                String latest_str = ((EditText) findViewById(R.id.latest_year_et)).getText().toString().trim();
                int compareYear = c.get(Calendar.YEAR);
                int latestYear = Integer.parseInt(latest_str);
                // The latest year must lie between the start year and the same final year, both
                // included, so the start year can equal the latest year.
                if (latestYear < startYear || latestYear > endYear) {
                    SnackBarManager.showShort(this, "最迟年份必须大于等于开始年份且不超过预期寿命");
                    return;
                }

                if (TextUtils.isEmpty(targetLayout.inputTwo.getText().toString().trim())) {
                    SnackBarManager.showShort(this, "发生频率不能为空");
                    return;
                }
                if (checkInvalidInput(targetLayout.inputTwo.getText().toString().trim())) {
                    return;
                }
                Float rate = Float.parseFloat(targetLayout.inputTwo.getText().toString().trim());
                // compareYear equals thisYear, so frequency is the number of years left before the
                // final year; with the age-30 example above it is 48.
                int frequency = endYear - compareYear;
                if (rate <= 0) {
                    SnackBarManager.showShort(this, "发生频率必须大于0");
                    return;
                }
                // The rate must be strictly less than the years left; in the example a rate of 48
                // is rejected and 47.5 passes.
                if (rate >= frequency) {
                    SnackBarManager.showShort(this, "发生频率必须小于" + frequency);
                    return;
                }
                if (TextUtils.isEmpty(targetLayout.inputThree.getText().toString().trim())) {
                    SnackBarManager.showShort(this, "发生总次数不能为空");
                    return;
                }
                if (checkInvalidInput(targetLayout.inputThree.getText().toString().trim())) {
                    return;
                }
                // The check only requires a positive number; a fractional count such as 0.5 passes
                // because it is parsed as a float.
                if (Float.parseFloat(targetLayout.inputThree.getText().toString().trim()) <= 0) {
                    SnackBarManager.showShort(this, "发生总次数必须大于0");
                    return;
                }
                if (TextUtils.isEmpty(targetLayout.inputFour.getText().toString().trim())) {
                    SnackBarManager.showShort(this, "每次花费不能为空");
                    return;
                }
                String costAmount = targetLayout.inputFour.getText().toString().trim();
                if (checkInvalidInput(costAmount)) {
                    return;
                }
                Float amount = Float.parseFloat(costAmount);
                if (amount <= 0) {
                    SnackBarManager.showShort(this, "每次花费必须大于0");
                    return;
                }
                if (TextUtils.isEmpty(targetLayout.inputFive.getText().toString().trim())) {
                    SnackBarManager.showShort(this, "每次最低花费不能为空");
                    return;
                }
                String lowestCostAmount = targetLayout.inputFive.getText().toString().trim();
                if (checkInvalidInput(lowestCostAmount)) {
                    return;
                }
                Float lowestAmount = Float.parseFloat(lowestCostAmount);
                // The lowest cost must be above 0 and at most the normal cost; for example, a cost
                // of 3 allows a lowest cost from just above 0 up to 3.
                if (lowestAmount <= 0 || lowestAmount > amount) {
                    SnackBarManager.showShort(this, "每次最低花费应在0~" + amount + "万元之间");
                    return;
                }
                // Assumes the label shows the placeholder "未设置" until a level is picked in the
                // picker or prefilled from the plan.
                if ("未设置".equals(targetLayout.labelNine.getText().toString())) {
                    SnackBarManager.showShort(this, "优先等级未设置");
                    return;
                }
                // The values sent are re-read by view id, untrimmed, rather than reusing the
                // trimmed strings validated above; only the two cost values pass through
                // formatDecimal.
                String startYearStr = ((EditText) findViewById(R.id.start_year_et)).getText().toString();
                String latestYearStr = ((EditText) findViewById(R.id.latest_year_et)).getText().toString();
                String freeRateStr = ((EditText) findViewById(R.id.free_rate_et)).getText().toString();
                String totalNumsStr = ((EditText) findViewById(R.id.total_nums_et)).getText().toString();
                String payOfTimesStr = JinFuUtils.formatDecimal(((EditText) findViewById(R.id.pay_of_times_et)).getText().toString());
                String payLowOfTimesStr = JinFuUtils.formatDecimal(((EditText) findViewById(R.id.pay_low_of_times_et)).getText().toString());
                String planLevelStr = ((TextView) findViewById(R.id.tv_ph_level)).getText().toString();
                if (!TextUtils.isEmpty(planLevelStr)) {
                    // Drops the first two characters, matching the "LV" prefix that initViews
                    // adds, so only the level itself is sent.
                    planLevelStr = planLevelStr.substring(2);
                }
                // A missing plan means create mode; otherwise the loaded plan's detailId selects
                // the record to alter.
                if (plan == null) {
                    this.addFreeTarget(targetLayout.inputOne.getText().toString(),
                            startYearStr, latestYearStr, freeRateStr,
                            totalNumsStr, payOfTimesStr, payLowOfTimesStr,
                            planLevelStr);
                } else {
                    this.updateFreeTarget(plan.detailId, targetLayout.inputOne.getText().toString(),
                            startYearStr, latestYearStr, freeRateStr,
                            totalNumsStr, payOfTimesStr, payLowOfTimesStr,
                            planLevelStr);
                }
                break;
            case R.id.title_bt_r1:
            case R.id.title_bar_left_layout:
                showCancelDialog();
                break;
        }
    }

    public void showCancelDialog() {
        // Built once and reused; its buttons either close the dialog or finish the activity
        // without saving.
        if (cancelDialog == null) {
            cancelDialog =
                    TwoButtonDialog
                            .getInstance(this)
                            .setMessage("您确认取消此理财目标吗？");

            cancelDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {

                @Override
                public void onCancel() {
                    cancelDialog.dismiss();
                }
            });
            cancelDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {

                @Override
                public void onSave() {
                    // Leaves without any request, discarding whatever was typed.
                    finish();
                }
            });
        }
        cancelDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (1 == getIntent().getIntExtra("what", 0)) {
            // Edit mode is signalled by extra "what" equal to 1; the plan must be read before
            // initViews, which uses it to prefill the form.
            plan = (PlansItem) getIntent().getSerializableExtra("item");
        }
        // The layout must be set before initViews, whose findViewById calls and form wrapper need
        // the inflated views.
        setContentView(R.layout.bean_freedream_act);
        customerId = getIntent().getStringExtra("customerId");
        userId = JinFuPreference.getUserId();
        age = JinFuPreference.getClientAge();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key opens the same confirm dialog as the title-bar back action instead
        // of being passed to super.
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
}
