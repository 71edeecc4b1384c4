/*
 * Checks the typed mobile number before either network action. The login goes through UserApi with
 * a progress subscriber and writes the session into JinFuPreference. The forgot-password code
 * request goes through NetRequest and comes back to onSucceed or onFailed by method name. The
 * texted code is kept in sentCode and checked in a dialog before the reset screen opens. loggedIn
 * and tokenAtStart record whether the user logged in here, came back from a screen that logged in,
 * or left, and this decides which event is posted before the screen closes.
 */
package com.taltatia.jinfu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.api.UserApi;
import com.taltatia.jinfu.bean.TokenBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.event.FinishFromLoginEvent;
import com.taltatia.jinfu.event.RefreshFromLoginEvent;
import com.taltatia.jinfu.http.ProgressSubscriber;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 登录: mobile and password (oauth/token through UserApi.login). A successful login stores the
 * token, its expiry, phone, password and the user id, posts RefreshFromLoginEvent and returns to
 * the screen that opened it. Leaving without logging in posts FinishFromLoginEvent, which closes
 * the product screens that needed the login. The forgot-password link texts a code to the typed
 * number, asks for it, refuses one other than the texted code and opens ForgetPassWordActivity (FORGET_PWD_MOBILE, FORGET_PWD_CODE); the
 * title bar's right text opens registration.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, NetResultListener {

    /** TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (masked). */
    private static final int INPUT_PASSWORD_HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    /** TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD. */
    private static final int INPUT_PASSWORD_SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    private EditText mobileInput;
    private EditText passwordInput;
    private ImageView passwordToggle;
    /**
     * Starts false to match the masked input type and closed-eye icon set in initViews; each tap
     * on the toggle flips it.
     */
    private boolean passwordVisible = false;
    private WaitProgressDialog progressDialog;
    /** The dialog that asks for the texted code of the forgot-password step. */
    AlertDialog codeDialog;
    /** The code the server texted for the forgot-password step (its answer's data.code). */
    private String sentCode;
    /** The token held when this screen opened; another one on return means a login elsewhere. */
    private String tokenAtStart;
    /**
     * Set by either path that ends the screen after a login, so onRestart reports a login at most
     * once.
     */
    private boolean loggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Read before anything else, so a token written later by registration or the reset screen
        // can be told apart from one already held.
        tokenAtStart = JinFuPreference.getToken();
        initViews();
    }

    private void initViews() {
        initTitleBar();
        titleBar.setMiddleText(getString(R.string.login_title)).setLeftIcon(R.drawable.arrow_left_title);
        titleBar.setRightText(getString(R.string.login_go_register));
        mobileInput = (EditText) findViewById(R.id.et_login_mobile);
        passwordInput = (EditText) findViewById(R.id.et_login_psw);
        passwordToggle = (ImageView) findViewById(R.id.iv_change_password_visible);
        Button loginButton = (Button) findViewById(R.id.btn_login);
        TextView forgetLink = (TextView) findViewById(R.id.btn_go_forget_psw);

        passwordInput.setSingleLine(true);
        passwordInput.setInputType(INPUT_PASSWORD_HIDDEN);
        passwordToggle.setImageResource(R.drawable.dfhe_login_display_n);
        // The last phone number saved by a login is filled in, with the cursor placed at its end.
        String phone = JinFuPreference.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            mobileInput.setText(phone);
            mobileInput.setSelection(phone.length());
        }
        passwordToggle.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                leave();
                break;
            case R.id.title_bar_right_layout:// 注册
                openActivity(RegisterByMobileActivity.class);
                break;
            case R.id.iv_change_password_visible:
                passwordVisible = !passwordVisible;
                passwordInput.setInputType(passwordVisible ? INPUT_PASSWORD_SHOWN : INPUT_PASSWORD_HIDDEN);
                passwordToggle.setImageResource(passwordVisible ? R.drawable.dfhe_login_display_pre
                        : R.drawable.dfhe_login_display_n);
                // Changing the input type moves the cursor to the start.
                Editable text = passwordInput.getText();
                Selection.setSelection(text, text.length());
                break;
            case R.id.btn_login: {
                // Both fields are trimmed, so a password made only of spaces counts as empty.
                String mobile = mobileInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                // validateMobile shows its own message on failure, so this branch only has to
                // handle the password.
                if (validateMobile(mobile)) {
                    if (TextUtils.isEmpty(password)) {
                        SnackBarManager.showShort(this, getString(R.string.pwd_cant_null));
                    } else {
                        hideKeyboard();
                        login(mobile, password);
                    }
                }
                break;
            }
            case R.id.btn_go_forget_psw: {// 忘记密码
                String mobile = mobileInput.getText().toString().trim();
                if (validateMobile(mobile)) {
                    sendForgetCode(mobile);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns true only for eleven digits that start with 1 followed by 3, 4, 5, 7 or 8; for
     * example, 13800000000 passes and 12800000000 fails. Each failure shows its own message.
     */
    private boolean validateMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            SnackBarManager.showShort(this, getString(R.string.should_input_mobile));
            return false;
        }
        if (!Pattern.matches("^1[34578][0-9]{9}$", mobile)) {
            SnackBarManager.showShort(this, getString(R.string.mobile_should_match));
            return false;
        }
        return true;
    }

    /**
     * 登录 (as ForgetPassWordActivity.loginByPassword); a refusal shows the server's text.
     */
    private void login(final String mobile, final String password) {
        UserApi.login(new ProgressSubscriber<TokenBean>(new SubscriberOnNextListener<TokenBean>() {
            @Override
            public void onNext(TokenBean tokenBean) {
                // A null bean ends with the generic failure text and stores nothing.
                if (tokenBean == null) {
                    SnackBarManager.showShort(LoginActivity.this, getString(R.string.login_failed));
                    return;
                }
                // A non-empty error field marks a refusal even though the call itself succeeded;
                // nothing from the bean is stored then.
                if (!TextUtils.isEmpty(tokenBean.error)) {
                    SnackBarManager.showShort(LoginActivity.this, TextUtils.isEmpty(tokenBean.error_description)
                            ? getString(R.string.login_failed) : tokenBean.error_description);
                    return;
                }
                // expires_in, the seconds of an OAuth token answer, is stored in milliseconds; for
                // example, 7200 becomes 7200000.
                JinFuPreference.setTokenExpires(tokenBean.expires_in * 1000);
                JinFuPreference.setToken(tokenBean.access_token);
                // The phone saved here is the one initViews fills in the next time this screen
                // opens.
                JinFuPreference.setPassWord(password);
                JinFuPreference.setPhone(mobile);
                // 存储userId
                try {
                    // The user id is read from the bean turned back into JSON and passed through
                    // NetRequest.decodeResponse; a missing userId gives NetUtil.decrypt an empty
                    // string. A parse error skips only the user id, and the login still completes.
                    JSONObject tokenJson = new JSONObject(NetRequest.decodeResponse(GsonUtils.toJson(tokenBean)));
                    JinFuPreference.setUserId(NetUtil.decrypt(tokenJson.optString("userId", "")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loggedIn = true;
                // Listeners get RefreshFromLoginEvent, and the screen closes without
                // FinishFromLoginEvent, which only leave posts.
                EventBus.getDefault().post(new RefreshFromLoginEvent());
                finish();
            }
        }, this), mobile, password);
    }

    /**
     * 忘记密码: texts a code to the number (whereUse "2"), then asks for it.
     */
    private void sendForgetCode(String mobile) {
        // One progress dialog is made on first use and reused; onSucceed and onFailed cancel it.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, getString(R.string.login_code_sending),
                    R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", "1");
        params.put("mobilePhone", mobile);
        params.put("whereUse", "2");
        params.put("intDiff", "60");
        params.put("codeLength", "6");
        // The answer comes back to onSucceed or onFailed under the method name
        // SendCodeToMobileByApp.
        NetRequest.request("SendCodeToMobileByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    private void askForgetCode(final String mobile) {
        // The code field takes numbers only; the dialog's negative button just closes the dialog.
        final EditText codeInput = new EditText(this);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint(R.string.login_code_hint);
        codeDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.login_code_sent, mobile))
                .setView(codeInput)
                .setNegativeButton(R.string.login_code_cancel, null)
                .setPositiveButton(R.string.login_code_next, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String code = codeInput.getText().toString().trim();
                        // After either message the dialog is gone, since pressing an AlertDialog
                        // button dismisses it, so trying again means sending a new code.
                        if (TextUtils.isEmpty(code)) {
                            SnackBarManager.showShort(LoginActivity.this, getString(R.string.error_verify_code_not_null));
                            return;
                        }
                        // sentCode is null when the answer could not be parsed, so then no input
                        // matches.
                        if (!code.equals(sentCode)) {
                            SnackBarManager.showShort(LoginActivity.this, getString(R.string.login_code_wrong));
                            return;
                        }
                        // The reset screen gets both the number and the code; this screen stays
                        // below it, and onRestart later notices a login made there.
                        Intent intent = new Intent(LoginActivity.this, ForgetPassWordActivity.class);
                        intent.putExtra("FORGET_PWD_MOBILE", mobile);
                        intent.putExtra("FORGET_PWD_CODE", code);
                        startActivity(intent);
                    }
                })
                .create();
        codeDialog.show();
    }

    @Override
    public void onSucceed(String method, String response) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (method) {
            case "SendCodeToMobileByApp":
                try {
                    // optString gives an empty string when there is no code, which no input can
                    // match, because empty input is refused first.
                    sentCode = new JSONObject(NetRequest.decodeResponse(response)).optString("code");
                } catch (JSONException e) {
                    sentCode = null;
                }
                // The number is read again from the field, so it is whatever is typed when the
                // answer arrives, not necessarily what was sent.
                askForgetCode(mobileInput.getText().toString().trim());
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
                // Other methods are ignored; the login reports through its subscriber instead.
                SnackBarManager.showShort(this, message);
                break;
            default:
                break;
        }
    }

    /**
     * Back from registration or a password reset, both of which log in: this screen's work is
     * done.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        String token = JinFuPreference.getToken();
        // All four conditions must hold: no login seen here yet, a token exists, it differs from
        // the one held at opening, and a user id is stored. For example, a token that was already
        // present before this screen opened is ignored.
        if (!loggedIn && !TextUtils.isEmpty(token) && !token.equals(tokenAtStart)
                && !TextUtils.isEmpty(JinFuPreference.getUserId())) {
            loggedIn = true;
            EventBus.getDefault().post(new RefreshFromLoginEvent());
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through leave, so FinishFromLoginEvent is posted just as it is for the title
        // bar arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Leaves without logging in. */
    private void leave() {
        EventBus.getDefault().post(new FinishFromLoginEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are closed before the activity goes, so they do not outlive its
        // window.
        if (codeDialog != null && codeDialog.isShowing()) {
            codeDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }
}
