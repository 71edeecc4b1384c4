/*
 * Second registration step: it shows where the code went, runs a resend countdown, and registers
 * the phone and password from the intent with the typed code. A single NetResultListener serves
 * both SendCodeToMobileByApp and UserRegisterByApp, and the callbacks switch on the method name.
 * After registration succeeds, loginByPassword gets a token and stores the token, phone, password
 * and userId in JinFuPreference. Only then does it open MainActivity. The countdown timer and
 * progress dialog are fields so that later calls and onDestroy can cancel them.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.api.UserApi;
import com.taltatia.jinfu.bean.TokenBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.http.ProgressSubscriber;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第二步: the code texted by SendCodeToMobileByApp (RegisterByMobileActivity sent the first
 * one), a resend countdown, then UserRegisterByApp (mobilePhone, password, verifyCode) creates the
 * account; it logs in (UserApi.login), opens MainActivity and returns RESULT_OK, which closes the
 * first step too. In: REGISTER_PWD_MOBILE, REGISTER_PWD_PWD.
 */
public class RegisterByCodeActivity extends BaseActivity implements View.OnClickListener, NetResultListener {

    /** The server's intDiff: seconds before a new code may be asked for. */
    private static final int RESEND_SECONDS = 60;

    /**
     * Phone and password passed in by the first step; replaced by empty strings when missing, so
     * later requests never send null.
     */
    private String mobile;
    private String password;
    private EditText codeInput;
    private LinearLayout countdownLayout;
    private TextView countdownText;
    private TextView resendLink;
    private CountDownTimer countDownTimer;
    private WaitProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_by_code);
        mobile = getIntent().getStringExtra("REGISTER_PWD_MOBILE");
        password = getIntent().getStringExtra("REGISTER_PWD_PWD");
        if (mobile == null) {
            mobile = "";
        }
        if (password == null) {
            password = "";
        }
        initViews();
        // The first code was sent before this screen opened, so the wait starts at once.
        startCountdown();
    }

    private void initViews() {
        initTitleBar();
        titleBar.setMiddleText(getString(R.string.register_code_title)).setLeftIcon(R.drawable.arrow_left_title);
        ((TextView) findViewById(R.id.tv_regist_mobile)).setText(getString(R.string.register_code_sent_to, mobile));
        codeInput = (EditText) findViewById(R.id.et_register_code);
        countdownLayout = (LinearLayout) findViewById(R.id.ll_register_code_time);
        countdownText = (TextView) findViewById(R.id.tv_register_code_time);
        resendLink = (TextView) findViewById(R.id.tv_register_code_resend);
        resendLink.setOnClickListener(this);
        ((Button) findViewById(R.id.btn_regist_next)).setOnClickListener(this);
    }

    /** Shows the seconds left, then the resend link. */
    private void startCountdown() {
        // Cancels a running timer so that only one ever updates the text, which matters after a
        // resend.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countdownLayout.setVisibility(View.VISIBLE);
        resendLink.setVisibility(View.GONE);
        countdownText.setText(getString(R.string.register_code_countdown, RESEND_SECONDS));
        // Ticks once per second for RESEND_SECONDS seconds, and onFinish swaps the countdown for
        // the resend link.
        countDownTimer = new CountDownTimer(RESEND_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59400 ms left shows 60 and 400 ms shows 1, and the display never
                // reaches 0 before onFinish.
                countdownText.setText(getString(R.string.register_code_countdown,
                        (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                countdownLayout.setVisibility(View.GONE);
                resendLink.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_register_code_resend:
                resendCode();
                break;
            case R.id.btn_regist_next: {
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    SnackBarManager.showShort(this, getString(R.string.error_verify_code_not_null));
                } else {
                    hideKeyboard();
                    register(code);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Cancels any earlier dialog and creates a new one, because each request shows its own text.
     */
    private void showProgress(String text) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        progressDialog = new WaitProgressDialog(this, text, R.anim.waitprogress_dialog_anim);
        progressDialog.show();
    }

    /** The same request as RegisterByMobileActivity's. */
    private void resendCode() {
        showProgress(getString(R.string.register_code_sending));
        RequestParams params = new RequestParams("jsonStr");
        // Sent exactly as the first step sends them; intDiff is kept equal to the local countdown.
        params.put("userId", "1");
        params.put("mobilePhone", mobile);
        params.put("whereUse", "1");
        params.put("intDiff", String.valueOf(RESEND_SECONDS));
        params.put("codeLength", "6");
        NetRequest.request("SendCodeToMobileByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    private void register(String code) {
        showProgress(getString(R.string.register_code_registering));
        RequestParams params = new RequestParams("jsonStr");
        params.put("mobilePhone", mobile);
        params.put("password", password);
        params.put("verifyCode", code);
        NetRequest.request("UserRegisterByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /** 注册成功后登录 (as ForgetPassWordActivity.loginByPassword). */
    private void loginByPassword() {
        UserApi.login(new ProgressSubscriber<TokenBean>(new SubscriberOnNextListener<TokenBean>() {
            @Override
            public void onNext(TokenBean tokenBean) {
                // A null token or a non-empty error counts as a failed login, and the user stays
                // on this screen.
                if (tokenBean == null || !TextUtils.isEmpty(tokenBean.error)) {
                    SnackBarManager.showShort(RegisterByCodeActivity.this, getString(R.string.login_failed));
                    return;
                }
                // expires_in is stored multiplied by 1000.
                JinFuPreference.setTokenExpires(tokenBean.expires_in * 1000);
                JinFuPreference.setToken(tokenBean.access_token);
                JinFuPreference.setPassWord(password);
                JinFuPreference.setPhone(mobile);
                try {
                    // The token is serialized back to JSON and run through decodeResponse, and its
                    // userId field goes through NetUtil.decrypt. If the JSON cannot be parsed,
                    // userId is not stored.
                    JSONObject tokenJson = new JSONObject(NetRequest.decodeResponse(GsonUtils.toJson(tokenBean)));
                    JinFuPreference.setUserId(NetUtil.decrypt(tokenJson.optString("userId", "")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                openActivity(MainActivity.class);
                // RESULT_OK lets the first step close itself as well.
                setResult(RESULT_OK);
                finish();
            }
        }, this), mobile, password);
    }

    @Override
    public void onSucceed(String method, String response) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // The method name tells which of the two requests answered.
        switch (method) {
            case "SendCodeToMobileByApp":
                SnackBarManager.showShort(this, getString(R.string.register_code_resent));
                // Restarts the wait only after the server accepted the resend.
                startCountdown();
                break;
            case "UserRegisterByApp":
                // The phone is stored even if the login that follows fails.
                JinFuPreference.setPhone(mobile);
                loginByPassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(String method, String message) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (method) {
            case "SendCodeToMobileByApp":
            case "UserRegisterByApp":
                SnackBarManager.showShort(this, message);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so that no update reaches views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }
}
