/*
 * Changes the signed-in user's phone number in two server steps. The code request goes first and
 * starts the resend countdown; the change request goes second and closes the screen. Both requests
 * report back to onSucceed or onFailed, which tell them apart by method name. newMobile records
 * the number that was last sent, so a success writes back that number rather than whatever the
 * field holds by then. The card is updated and the stored phone is replaced only on the change
 * success.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.regex.Pattern;

/**
 * 换绑手机: a new number and the code texted to it (SendCodeToMobileByApp, whereUse "3"), then
 * AlterUserMobilePhoneByApp (userId, mobilePhone, verifyCode). In and out (RESULT_OK): the card
 * (MicroCardItem) under SEND_TO_MICROCARD_SETTING, out with the new mobilePhone.
 */
public class ChangeMobileActivity extends BaseActivity implements View.OnClickListener, NetResultListener {

    /**
     * Sent to the server as intDiff and also used as the length of the local countdown, so
     * changing it keeps the two in step.
     */
    private static final int RESEND_SECONDS = 60;

    /**
     * Never null after onCreate; its mobilePhone is overwritten on success and the whole card is
     * handed back to the caller.
     */
    private MicroCardItem microCard;
    private EditText mobileInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private CountDownTimer countDownTimer;
    private WaitProgressDialog progressDialog;
    /**
     * Set at the start of each request, so a success always refers to the number that was actually
     * sent, even if the input was edited while the request was running.
     */
    private String newMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        // A missing extra falls back to an empty card, so the later reads and writes of
        // mobilePhone cannot hit null.
        microCard = (MicroCardItem) getIntent().getSerializableExtra("SEND_TO_MICROCARD_SETTING");
        if (microCard == null) {
            microCard = new MicroCardItem();
        }
        initViews();
    }

    private void initViews() {
        initTitleBar();
        titleBar.setMiddleText(getString(R.string.change_mobile_title)).setLeftIcon(R.drawable.arrow_left_title);
        // The number shown is the card's; if that is empty, the stored phone; if both are empty,
        // the placeholder string.
        String current = TextUtils.isEmpty(microCard.mobilePhone) ? JinFuPreference.getPhone() : microCard.mobilePhone;
        ((TextView) findViewById(R.id.tv_cur_mobile_tip)).setText(getString(R.string.change_mobile_current,
                TextUtils.isEmpty(current) ? getString(R.string.change_mobile_none) : current));
        mobileInput = (EditText) findViewById(R.id.et_change_mobile);
        codeInput = (EditText) findViewById(R.id.et_change_mobile_code);
        getCodeButton = (TextView) findViewById(R.id.tv_change_mobile_getcode);
        getCodeButton.setOnClickListener(this);
        ((Button) findViewById(R.id.btn_change_mobile)).setOnClickListener(this);
    }

    private boolean validateMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            SnackBarManager.showShort(this, getString(R.string.should_input_mobile));
            return false;
        }
        // Accepts exactly 11 digits, where the first is 1 and the second is one of 3, 4, 5, 7 or
        // 8. For example, "13812345678" passes and "12812345678" fails on its second digit. The
        // caller trims only the ends, so inner spaces fail.
        if (!Pattern.matches("^1[34578][0-9]{9}$", mobile)) {
            SnackBarManager.showShort(this, getString(R.string.mobile_should_match));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_change_mobile_getcode: {
                String mobile = mobileInput.getText().toString().trim();
                if (validateMobile(mobile)) {
                    sendCode(mobile);
                }
                break;
            }
            case R.id.btn_change_mobile: {
                String mobile = mobileInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();
                // The number is checked before the code, so only one message shows, and it is the
                // number error if both inputs are wrong.
                if (!validateMobile(mobile)) {
                    break;
                }
                if (TextUtils.isEmpty(code)) {
                    SnackBarManager.showShort(this, getString(R.string.error_verify_code_not_null));
                    break;
                }
                hideKeyboard();
                // Validation passed, so the keyboard is hidden before the wait dialog covers the
                // screen.
                changeMobile(mobile, code);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Any dialog still open is cancelled before the reference is replaced, so an earlier dialog is
     * never left showing with no way to close it.
     */
    private void showProgress(String text) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        progressDialog = new WaitProgressDialog(this, text, R.anim.waitprogress_dialog_anim);
        progressDialog.show();
    }

    private void sendCode(String mobile) {
        showProgress(getString(R.string.register_code_sending));
        newMobile = mobile;
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("mobilePhone", mobile);
        // whereUse, intDiff and codeLength all go as strings in the jsonStr payload.
        params.put("whereUse", "3");
        params.put("intDiff", String.valueOf(RESEND_SECONDS));
        params.put("codeLength", "6");
        NetRequest.request("SendCodeToMobileByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    private void changeMobile(String mobile, String code) {
        showProgress(getString(R.string.change_mobile_saving));
        newMobile = mobile;
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("mobilePhone", mobile);
        params.put("verifyCode", code);
        NetRequest.request("AlterUserMobilePhoneByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /** Disables the get-code text for the server's interval. */
    private void startCountdown() {
        // A timer left from an earlier send is cancelled, so two timers never write to the same
        // text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getCodeButton.setEnabled(false);
        getCodeButton.setText(getString(R.string.change_mobile_countdown, RESEND_SECONDS));
        // Runs for 60,000 ms with a tick each second. The ceil rounds up, so 58,200 ms left shows
        // 59, and the last tick shows 1 before onFinish restores the label.
        countDownTimer = new CountDownTimer(RESEND_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(getString(R.string.change_mobile_countdown,
                        (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.change_mobile_get_code);
            }
        }.start();
    }

    @Override
    public void onSucceed(String method, String response) {
        // The wait dialog closes on every answer, whatever the method.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (method) {
            case "SendCodeToMobileByApp":
                SnackBarManager.showShort(this, getString(R.string.change_mobile_code_sent));
                // The countdown starts only on a confirmed send, so after a failed send the button
                // stays usable at once.
                startCountdown();
                break;
            case "AlterUserMobilePhoneByApp": {
                // The number from the request, not the current text, goes into both the card and
                // the stored phone.
                microCard.mobilePhone = newMobile;
                JinFuPreference.setPhone(newMobile);
                Intent data = new Intent();
                data.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
                // The caller gets the card with the new number under the same key it used to pass
                // it in.
                setResult(RESULT_OK, data);
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailed(String method, String message) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Only these two methods' failures are shown; any other method is ignored.
        switch (method) {
            case "SendCodeToMobileByApp":
            case "AlterUserMobilePhoneByApp":
                SnackBarManager.showShort(this, message);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so onTick cannot update views after the screen is gone, and closes any
        // open dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }
}
