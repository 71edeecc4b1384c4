/*
 * Collects a mobile number and password for sign-up, checks both locally, then asks the customer
 * service endpoint to text a verification code to that number. The get-code button checks the
 * mobile first and the password only if the mobile passes, so a tap shows at most one error
 * snackbar; leaving either field also runs its own check. On success the trimmed number and
 * password go to RegisterByCodeActivity under request code 1, and an OK result from that screen
 * closes this one too. A progress dialog covers the request and is cancelled in both callbacks.
 */
package com.taltatia.jinfu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.DfheEditTextHolder;
import com.taltatia.jinfu.view.DfheEditTextHolder.OnDfheEditTextFocusChangeListener;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

public class RegisterByMobileActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, NetResultListener,
		DfheEditTextHolder.OnDfheEditTextFocusChangeListener {

	private EditText mobileInput;
	private EditText passwordInput;
	private TextView getCodeButton;
	private WaitProgressDialog progressDialog;
	private ImageView passwordToggle;
	private TextView agreementLink;
	private boolean passwordVisible = false;
	private static boolean smsCodeRequested = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registerbymobile_test);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns true only for a non-empty string of exactly 11 digits that starts with 1 and has 3,
	 * 4, 5, 7 or 8 second. For example, 13812345678 passes, while 12812345678 or a 10-digit number
	 * shows the mismatch snackbar. Each false result shows exactly one snackbar saying why.
	 */
	private boolean validateMobile(String mobile) {
		boolean result = false;
		if (TextUtils.isEmpty(mobile)) {
			SnackBarManager.showShort(this, getString(R.string.should_input_mobile));
		} else {
			String regex = "^1[34578][0-9]{9}$";
			if (Pattern.matches(regex, mobile)) {
				result = true;
			} else {
				SnackBarManager.showShort(this, getString(R.string.mobile_should_match));
			}
		}
		return result;
	}

	private boolean validatePassword(String password) {
		boolean result = false;
		// Blank or whitespace-only input gets its own message. The pattern below is matched
		// against the string as passed, so callers hand it in already trimmed.
		if (TextUtils.isEmpty(password.trim())) {
			SnackBarManager.showShort(this, getString(R.string.pwd_cant_null));
		} else {
			// Whole-string match of 7 to 25 characters from the bracket class. A 6-character
			// password, or one with a space inside, fails and shows the format snackbar.
			String regex = "^[0-9a-zA-Z!@#$%-+_?.,*^&]{7,25}$";
			if (Pattern.matches(regex, password)) {
				result = true;
			} else {
				SnackBarManager.showShort(this, getString(R.string.pwd_should_match));
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			hideKeyboard();
			finish();
			break;
		case R.id.tv_registerbymobile_agreement:
			// The agreement link opens WebViewActivity with "4" under the webview_param extra.
			Intent intent = new Intent().putExtra("webview_param", "4");
			startActivity(intent.setClass(this, WebViewActivity.class));
			break;
		case R.id.iv_registerbymobile_password_toggle:
			// Swaps between the masked and visible password input types and their eye icons.
			// passwordVisible flips only after the swap, so it always describes the state just
			// set.
			if (passwordVisible) {
				passwordToggle.setImageResource(R.drawable.dfhe_login_display_n);
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				passwordToggle.setImageResource(R.drawable.dfhe_login_display_pre);
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			// Puts the cursor after the last character once the input type has changed, so typing
			// continues at the end of the text.
			Editable etable = passwordInput.getText();
			Selection.setSelection(etable, etable.length());
			passwordVisible = !passwordVisible;
			break;
		case R.id.tv_registerbymobile_get_code:
			MobclickAgent.onEvent(this, "click_register_get_code");
			String mobileString = mobileInput.getText().toString().trim();
			String passwordString = passwordInput.getText().toString().trim();
			// && short-circuits here, so the password is checked, and its snackbar shown, only
			// once the mobile has passed.
			if (validateMobile(mobileString) && validatePassword(passwordString)) {
				// The field is read again instead of reusing mobileString; both hold the same
				// trimmed text.
				sendVerificationCode(mobileInput.getText().toString().trim());
			}
			break;
		}
	}

	public void initViews() {
		initTitleBar();
		titleBar.setMiddleText("注册账号").setLeftIcon(R.drawable.dfhe_call_selector);
		mobileInput = (EditText) findViewById(R.id.et_registerbymobile_mobile);
		passwordInput = (EditText) findViewById(R.id.et_registerbymobile_set_password);
		passwordToggle = (ImageView) findViewById(R.id.iv_registerbymobile_password_toggle);
		passwordToggle.setOnClickListener(this);
		// Starts masked, which matches passwordVisible's initial false.
		passwordInput.setSingleLine(true);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		agreementLink = (TextView) findViewById(R.id.tv_registerbymobile_agreement);
		agreementLink.setOnClickListener(this);
		mobileInput.setOnFocusChangeListener(this);
		passwordInput.setOnFocusChangeListener(this);
		ImageView passwordClearButton = (ImageView) findViewById(
				R.id.iv_registerbymobile_password_clear);
		ImageView mobileClearButton = (ImageView) findViewById(
				R.id.iv_registerbymobile_mobile_clear);
		// Each holder ties a field to its clear button and takes this activity as its focus
		// listener; onEditTextFocusChange here has an empty body.
		new DfheEditTextHolder(mobileInput, mobileClearButton, this);
		new DfheEditTextHolder(passwordInput, passwordClearButton, this);
		getCodeButton = (TextView) findViewById(
				R.id.tv_registerbymobile_get_code);
		getCodeButton.setOnClickListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Validates only when a field loses focus, so an invalid entry is flagged as soon as the
		// user leaves it. The boolean result is not used here.
		if (!hasFocus) {
			switch (v.getId()) {
			case R.id.et_registerbymobile_mobile:
				validateMobile(mobileInput.getText().toString().trim());
				break;
			case R.id.et_registerbymobile_set_password:
				validatePassword(passwordInput.getText().toString().trim());
				break;
			}
		}
	}

	private void sendVerificationCode(String mobile) {
		// The dialog is built on the first request and reused for later taps.
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(
					RegisterByMobileActivity.this,
					"获取中...",
					R.anim.waitprogress_dialog_anim);
		}
		progressDialog.show();
		// Parameters are wrapped under the key jsonStr and every value is sent as a string. Only
		// mobilePhone varies; the other four values are fixed.
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", "1");
		params.put("mobilePhone", mobile);
		params.put("whereUse", "1");
		params.put("intDiff", "60");
		params.put("codeLength", "6");
		// onSucceed and onFailed switch on this same tag string, so a rename must change all three
		// places.
		NetRequest.request("SendCodeToMobileByApp", params,
				this, BaseContents.userCustomerServiceUrl);
	}

	/**
	 * Back is consumed without calling super, so the hardware Back key never closes this screen;
	 * only the title bar back button does. Every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSucceed(String tag, String result) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		switch (tag) {
		case "SendCodeToMobileByApp":
			// The code screen receives the number and password as extras. Request code 1 is the
			// value that onActivityResult checks.
			Intent intent = new Intent(this, RegisterByCodeActivity.class);
			intent.putExtra("REGISTER_PWD_MOBILE", mobileInput.getText().toString().trim());
			intent.putExtra("REGISTER_PWD_PWD", passwordInput.getText().toString().trim());
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailed(String tag, String errorNo) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		switch (tag) {
		case "SendCodeToMobileByApp":
			// errorNo is shown as the snackbar text exactly as received.
			SnackBarManager.showShort(this, errorNo);
			break;
		default:
			break;
		}
	}

	@Override
	public void onEditTextFocusChange(View v, boolean hasFocus) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 获取输入后返回
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}
}
