/*
 * Collects a car-purchase target and saves it as a new plan or as an edit of the PlansItem passed
 * in. onCreate takes the plan only when "what" is 1, and initViews fills the form from it and sets
 * the buy-type and loan sections to match. The title-bar save runs check, which stops at the first
 * invalid field with a snackbar, then builds the request; sections that are switched off are sent
 * as empty strings. Any successful response broadcasts "1", opens the target list and closes this
 * screen.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.PlansItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanBuycarTargetLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.TimePickerforpensionDialog;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.Calendar;

/**
 * 购车目标, like its sibling target screens: from FinancialTargetListActivity ("what" 1 and the
 * Serializable PlansItem "item" to edit) or AddFinancialTargetActivity; extra "customerId". The
 * year of purchase (startBuyYear), the price and the lowest acceptable price (planPuy,
 * planLowPuy), bought once or replaced every few years (buyType 1/2 with everyYears, nums), the
 * yearly upkeep (maintenancsPay), an optional loan (isCreditCar with creditPay, creditYearNum,
 * creditRate) and the priority level. Saved by AddPFPS_Customer_CarByApp /
 * AlterPFPS_Customer_CarByApp; then broadcast "1", reopen the target list and close.
 */
public class BuyCarTargetActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, NetResultListener {

    private BeanBuycarTargetLayout layout;
    private String customerId;
    /**
     * Null for a new target. It decides between Add, which sends userId, and Alter, which sends
     * detailId.
     */
    private PlansItem plan;
    /**
     * "1" means bought once and "2" means replaced regularly; it controls which fields check and
     * save read.
     */
    private String buyType = "1";
    private WaitProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The plan is read only in edit mode, so any other "what" value opens an empty form.
        if (1 == getIntent().getIntExtra("what", 0)) {
            plan = (PlansItem) getIntent().getSerializableExtra("item");
        }
        setContentView(R.layout.activity_buy_car_target);
        customerId = getIntent().getStringExtra("customerId");
        initViews();
    }

    private void initViews() {
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.arrow_left_title).setMiddleText(getString(R.string.car_target_title))
                .setRightText(getString(R.string.asset_save));
        layout = new BeanBuycarTargetLayout(this);
        layout.relativeLayout1.setOnClickListener(this);
        layout.relativeLayout2.setOnClickListener(this);
        layout.relativeLayout3.setOnClickListener(this);
        layout.switchButton.setOnCheckedChangeListener(this);
        // Only the amount fields get the shared amount watcher. Year, count, loan-year and rate
        // fields are left as typed.
        for (EditText input : new EditText[]{layout.editText2, layout.editText5, layout.editText6, layout.editText7}) {
            JinFuUtils.attachAmountWatcher(input);
        }
        if (plan != null) {
            layout.editText1.setText(plan.startBuyYear);
            layout.editText2.setText(plan.planPuy);
            layout.editText5.setText(plan.planLowPuy);
            layout.editText6.setText(plan.maintenancsPay);
            layout.editText3.setText(plan.everyYears);
            layout.editText4.setText(plan.nums);
            if ("1".equals(plan.isCreditCar)) {
                layout.switchButton.setChecked(true);
                layout.editText7.setText(plan.creditPay);
                layout.editText8.setText(plan.creditYearNum);
                layout.editText9.setText(plan.creditRate);
            }
            // The level is shown as "LV" plus the stored level. save strips the first two
            // characters, so "LV3" is sent as "3".
            layout.textView14.setText("LV" + plan.level);
            // Any stored buyType other than "2" is treated as "1".
            buyType = "2".equals(plan.buyType) ? "2" : "1";
        }
        selectBuyType(buyType);
        // Called directly because setChecked fires the listener only on a change, so the loan
        // section also matches when the switch stays off.
        onCheckedChanged(layout.switchButton, layout.switchButton.isChecked());
    }

    /** "1" bought once, "2" replaced regularly (shows the interval and count). */
    private void selectBuyType(String type) {
        buyType = type;
        layout.imageView1.setVisibility("1".equals(type) ? View.VISIBLE : View.INVISIBLE);
        layout.imageView2.setVisibility("2".equals(type) ? View.VISIBLE : View.INVISIBLE);
        layout.linearLayout2.setVisibility("2".equals(type) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        layout.linearLayout3.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    private static String text(EditText input) {
        return input.getText().toString().trim();
    }

    /**
     * Returns -1 for blank or non-numeric text, so every must-be-positive check also rejects empty
     * input; "" or "abc" give -1 and fail the price check.
     */
    private static double amount(EditText input) {
        try {
            return Double.parseDouble(text(input));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Shows the formatted message and returns false, so check can refuse in a single statement.
     */
    private boolean refuse(int message, Object... args) {
        SnackBarManager.showShort(this, getString(message, args));
        return false;
    }

    /** The checks of the sibling house target, for a car. */
    private boolean check() {
        if (text(layout.editText1).isEmpty()) {
            return refuse(R.string.car_target_year_required);
        }
        // The year must be exactly four digits and no earlier than the current year. "25", or any
        // earlier year, is refused.
        if (!text(layout.editText1).matches("\\d{4}")
                || Integer.parseInt(text(layout.editText1)) < Calendar.getInstance().get(Calendar.YEAR)) {
            return refuse(R.string.car_target_year_past);
        }
        double price = amount(layout.editText2);
        if (price <= 0) {
            return refuse(R.string.car_target_price_required);
        }
        double low = amount(layout.editText5);
        // The lowest price must be above 0 and no higher than the price. For a price of 200000,
        // 180000 passes and 220000 fails; the message quotes the formatted price.
        if (low <= 0 || low > price) {
            return refuse(R.string.car_target_low_price_range, JinFuUtils.formatDecimal(text(layout.editText2)));
        }
        // Upkeep may be 0, but not blank or negative.
        if (amount(layout.editText6) < 0) {
            return refuse(R.string.car_target_maintenance_required);
        }
        // The interval and count are required only when replacing; each must be above 0.
        if ("2".equals(buyType) && (amount(layout.editText3) <= 0 || amount(layout.editText4) <= 0)) {
            return refuse(R.string.car_target_replace_required);
        }
        // With a loan, the amount must be from just above 0 up to the price, the years must be
        // above 0, and the rate must be between 0 and 100 inclusive.
        if (layout.switchButton.isChecked()) {
            double creditPay = amount(layout.editText7);
            if (creditPay <= 0 || creditPay > price) {
                return refuse(R.string.car_target_credit_pay_range, JinFuUtils.formatDecimal(text(layout.editText2)));
            }
            if (amount(layout.editText8) <= 0) {
                return refuse(R.string.car_target_credit_years_required);
            }
            if (amount(layout.editText9) < 0 || amount(layout.editText9) > 100) {
                return refuse(R.string.car_target_credit_rate_range);
            }
        }
        // textView14 starts with LV only after a level was picked in the dialog or loaded from the
        // plan.
        if (!layout.textView14.getText().toString().startsWith("LV")) {
            return refuse(R.string.target_level_required);
        }
        return true;
    }

    private void save() {
        if (!check()) {
            return;
        }
        boolean credit = layout.switchButton.isChecked();
        boolean replace = "2".equals(buyType);
        RequestParams params = new RequestParams("jsonStr");
        params.put("customerId", customerId);
        params.put("startBuyYear", text(layout.editText1));
        params.put("planPuy", JinFuUtils.formatDecimal(text(layout.editText2)));
        params.put("planLowPuy", JinFuUtils.formatDecimal(text(layout.editText5)));
        params.put("maintenancsPay", JinFuUtils.formatDecimal(text(layout.editText6)));
        params.put("buyType", buyType);
        // Fields of switched-off sections are sent as empty strings even if they still hold text.
        params.put("everyYears", replace ? text(layout.editText3) : "");
        params.put("nums", replace ? text(layout.editText4) : "");
        params.put("isCreditCar", credit ? "1" : "0");
        params.put("creditPay", credit ? JinFuUtils.formatDecimal(text(layout.editText7)) : "");
        params.put("creditYearNum", credit ? text(layout.editText8) : "");
        params.put("creditRate", credit ? JinFuUtils.formatDecimal(text(layout.editText9)) : "");
        params.put("planLevel", layout.textView14.getText().toString().substring(2));
        if (waitDialog == null) {
            // Created once and reused. Both response handlers cancel it.
            waitDialog = new WaitProgressDialog(this, getString(R.string.asset_saving));
        }
        waitDialog.show();
        // Editing sends the plan's detailId; adding sends the user id instead.
        if (plan != null) {
            params.put("detailId", plan.detailId);
            NetRequest.request("AlterPFPS_Customer_CarByApp", params, this, BaseContents.userCustomerServiceUrl);
        } else {
            params.put("userId", JinFuPreference.getUserId());
            NetRequest.request("AddPFPS_Customer_CarByApp", params, this, BaseContents.userCustomerServiceUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buycartarget_relate1:
                selectBuyType("1");
                break;
            case R.id.buycartarget_relate2:
                selectBuyType("2");
                break;
            case R.id.buycartarget_relate3:
                TimePickerforpensionDialog picker = TimePickerforpensionDialog.getInstance(this);
                picker.setOnSaveTimeListener(new TimePickerforpensionDialog.OnSaveTimeListener() {
                    @Override
                    public void onTimeSaved(String level, String value) {
                        // Only the level text is used; the dialog's second value is ignored.
                        layout.textView14.setText(level);
                    }
                });
                picker.show();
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
        if (waitDialog != null) {
            waitDialog.cancel();
        }
        // The same steps run for the add and the alter response, since method is not checked.
        sendBroadcast(new Intent("1"));
        startActivity(new Intent(this, FinancialTargetListActivity.class));
        finish();
    }

    @Override
    public void onFailed(String method, String message) {
        if (waitDialog != null) {
            waitDialog.cancel();
        }
        // On failure the form stays open with its entries, so the user can fix them and save
        // again.
        SnackBarManager.showShort(this, message);
    }
}
