/*
 * Resets a forgotten password for the phone number and verify code passed in the launching Intent,
 * then logs the user in with the new password. onCreate reads the extras, and tapping the right
 * title bar item runs validateInput; that call fills the newPassword and confirmPassword fields as
 * a side effect before resetPassword sends them. On success, onSucceed stores the phone and
 * password, shows a success dialog that the handler closes after one second, and starts
 * loginByPassword. That login stores the token, expiry and userId and opens MainActivity.
 */
package com.taltatia.jinfu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.taltatia.jinfu.view.DfheEditTextHolder;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.igexin.sdk.PushManager;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码 重置密码页面
 */
public class ForgetPassWordActivity extends BaseActivity implements
		View.OnClickListener, NetResultListener,
		DfheEditTextHolder.OnDfheEditTextFocusChangeListener {

	/**
	 * 新密码
	 */
	private EditText passwordEdit;
	/**
	 * 确认新密码
	 */
	private EditText confirmPasswordEdit;
	/**
	 * 确认新密码
	 */
	private String confirmPassword;
	/**
	 * 手机号
	 */
	String mobilePhone;
	/**
	 * 验证码
	 */
	private String verifyCode;

	/**
	 * desc: 键盘管理器
	 */
	private InputMethodManager inputMethodManager;

	/**
	 * desc:推送clientId
	 */
	private String clientId = "";

	/**
	 * 重置中弹窗
	 */
	private WaitProgressDialog progressDialog;

	/**
	 * 成功弹窗
	 */
	WaitProgressDialog successDialog;

	/**
	 * 登陆
	 *
	 * @param tel
	 *            电话
	 * @param password
	 *            密码
	 */
	private void loginByPassword(String tel, String password) {
		// Each TokenBean result reaches onNext, which stores the login state only when the bean
		// carries no error text.
		UserApi.login(
				new ProgressSubscriber<>(new SubscriberOnNextListener<TokenBean>() {
					@Override
					public void onNext(TokenBean tokenBean) {
						Log.e("RegisterByCodeActivity", ": ");
						// A non-empty error field means the login was rejected, so nothing is
						// stored and MainActivity is not opened.
						if (!TextUtils.isEmpty(tokenBean.error)) {
							SnackBarManager.showShort(ForgetPassWordActivity.this, "登录失败，请检查用户信息。");
							return;
						}
						// expires_in is scaled by 1000 before storage, so 7200 is stored as
						// 7200000.
						JinFuPreference.setTokenExpires(tokenBean.expires_in * 1000);
						Log.d("checkTokenExpires", "setTokenExpires：" + tokenBean.expires_in * 1000);
						JinFuPreference.setToken(tokenBean.access_token);
						// newPassword is the value captured by the most recent checkPassword call,
						// not a fresh read of the edit text.
						JinFuPreference.setPassWord(newPassword);
						JinFuPreference.setPhone(mobilePhone);
						//存储userId
						String jsonTokenStr = GsonUtils.toJson(tokenBean);
						// The bean is serialized back to JSON and passed through decodeResponse so
						// that userId can be read as a field and then decrypted.
						String result = null;
						try {
							result = NetRequest.decodeResponse(jsonTokenStr);
							JSONObject jsonTokenObj = new JSONObject(result);
							String userId = jsonTokenObj.optString("userId","");
							JinFuPreference.setUserId(NetUtil.decrypt(userId));
						} catch (JSONException e) {
							// On a JSON error the userId is not stored, but the flow still falls
							// through and opens MainActivity.
							e.printStackTrace();
						}
						openActivity(MainActivity.class);
					}

				},this,false), tel, password);
	}

	/**
	 * 新密码
	 */
	String newPassword;

	/**
	 * desc:密码校验
	 *
	 * @return 正确返回true，不正确返回false
	 */
	private boolean checkPassword() {
		boolean check = false;
		// Storing the text in the field is a side effect that checkConfirmPassword, resetPassword
		// and the login flow rely on.
		newPassword = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(newPassword)) {
			SnackBarManager.showShort(ForgetPassWordActivity.this,
					getString(R.string.error_user_password_empty));
			return check;
		}
		// The whole string must match, so it needs 7 to 25 characters from the allowed set; a
		// 6-character entry fails here.
		if (!Pattern.matches("^[0-9a-zA-Z!@#$%-+_?.,*^&]{7,25}$", newPassword)) {
			SnackBarManager.showShort(ForgetPassWordActivity.this,
					getString(R.string.error_user_password_check));
			return check;
		}
		check = true;
		return check;
	}

	/**
	 * desc:校验确认密码
	 *
	 * @return 正确返回true，不正确返回false
	 */
	private boolean checkConfirmPassword() {
		boolean check = false;
		// The text is read fresh on every call, so the field always holds the latest entry.
		confirmPassword = confirmPasswordEdit.getText().toString();
		if (TextUtils.isEmpty(confirmPassword)) {
			SnackBarManager.showShort(ForgetPassWordActivity.this,
					getString(R.string.error_confirm_password_empty));
			return check;
		}
		if (!Pattern.matches("^[0-9a-zA-Z!@#$%-+_?.,*^&]{7,25}$", confirmPassword)) {
			SnackBarManager.showShort(ForgetPassWordActivity.this,
					getString(R.string.error_user_password_check));
			return check;
		}
		// The comparison uses newPassword as captured by the last checkPassword call.
		if (!TextUtils.isEmpty(confirmPassword)
				&& !newPassword.equals(confirmPassword)) {
			SnackBarManager.showShort(ForgetPassWordActivity.this,
					getString(R.string.error_password_and_confirm_password_not_equal));
			return check;
		}
		check = true;
		return check;
	}

	/**
	 * desc:校验验证码
	 *
	 * @return 正确返回true，不正确返回false
	 */
	private boolean checkVerifyCode() {
		// 校验验证码
		if (TextUtils.isEmpty(verifyCode)) {
			// verifyCode comes only from the Intent extra and is null when that extra is absent,
			// so this check fails and blocks the reset.
			SnackBarManager.showShort(ForgetPassWordActivity.this,
					getString(R.string.error_verify_code_not_null));
			return false;
		}
		return true;
	}

	/**
	 * desc:校验数据是否符合规范
	 *
	 * @return 全部校验结果通过，返回true；只要有一个未通过，返回false
	 */
	private boolean validateInput() {
		boolean validate = false;
		// The && chain short-circuits, so checks stop at the first failure and only one error
		// message is shown.
		validate = checkPassword() && checkConfirmPassword() && checkVerifyCode();
		return validate;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key press is consumed and closes the page; every other key returns false.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			flag = true;
			goBack();
		}
		return flag;
	}

	/**
	 * desc:返回操作，关闭当前页面
	 */
	private void goBack() {
		finish();
	}

	/**
	 * desc: 初始化界面
	 */
	public void initView() {
		initTitleBar();
		titleBar.setLeftText("重置密码").setRightIcon(R.mipmap.icon_confirm)
				.setRightText("保存");
		passwordEdit = (EditText) findViewById(R.id.et_forget_input_password);
		passwordEdit.requestFocus();
		confirmPasswordEdit = (EditText) findViewById(R.id.et_forget_input_confirm_password);
		ImageView passwordIcon = (ImageView) findViewById(R.id.iv_forget_input_password_type);
		ImageView confirmPassword = (ImageView) findViewById(R.id.iv_forget_input_confirm_password_type);
		new DfheEditTextHolder(passwordEdit, passwordIcon, this);
		new DfheEditTextHolder(confirmPasswordEdit, confirmPassword, this);

		// A stored push clientId is preferred, and PushManager is asked only when none is stored.
		clientId = JinFuPreference.getClientId();
		if (TextUtils.isEmpty(clientId)) {
			clientId = PushManager.getInstance().getClientid(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_left_layout:
				goBack();
				break;
			case R.id.title_bar_right_layout:// 提交资料
				if (validateInput()) {
					resetPassword(); // 重置密码
				}
				break;
			default:

				break;
		}
	}

	@Override
	public void onEditTextFocusChange(View view, boolean isFocus) {
		// Validation runs only when a field loses focus, not while it gains focus.
		if (isFocus) {
			return;
		}
		switch (view.getId()) {
			case R.id.et_forget_input_password:
				checkPassword();
				break;
			case R.id.et_forget_input_confirm_password:
				checkConfirmPassword();
				break;
			default:
				break;
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0: // 关闭成功弹窗
					if (successDialog != null) {
						successDialog.cancel();
					}
					setResult(RESULT_OK);
					finish();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onSucceed(String interfaceUrl, String reSponse) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		switch (interfaceUrl) {
			// The case label must match the interface name passed to NetRequest.request in
			// resetPassword.
			case "AlterUserPasswordByFindAPP":
				/* 本地保存 手机号和密码 */
				JinFuPreference.setPhone(mobilePhone);
				JinFuPreference.setPassWord(newPassword);
				if (successDialog == null) {
					successDialog = new WaitProgressDialog(this, "重置密码成功",
							R.anim.waitprogress_success_anim);
				}
				successDialog.show();
				// The 1000 ms delay keeps the success dialog visible for about one second before
				// message 0 closes the page with RESULT_OK.
				new java.util.Timer().schedule(new java.util.TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(0);
					}
				}, 1000);
				// The login starts right away, so it runs at the same time as the one-second timer
				// rather than after it.
				loginByPassword(mobilePhone, newPassword);
				break;
			// This branch handles a login result delivered through the NetResultListener callback.
			// It stores the same values as loginByPassword.
			case "UserLoginByApp": //调用用户登录接口成功
				JinFuPreference.setPassWord(newPassword);
				JinFuPreference.setPhone(mobilePhone);
				try {
					JSONObject jsonTokenObj = new JSONObject(NetRequest.decodeResponse(reSponse));
					String userId = jsonTokenObj.optString("userId", "");
					//存储userId
					JinFuPreference.setUserId(NetUtil.decrypt(userId));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				openActivity(MainActivity.class);
				break;
			default:
				break;
		}

	}

	/**
	 * desc:重置密码
	 */
	public void resetPassword() {
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this, "密码重置中...", R.anim.waitprogress_dialog_anim);
		}
		progressDialog.show();
		// The parameters are grouped under the jsonStr key. Only the phone and new password are
		// sent; the verify code is not included.
		RequestParams params = new RequestParams("jsonStr");
		params.put("mobilePhone", mobilePhone);// mobilePhone
		params.put("newPwd", newPassword);// newPwd
		NetRequest.request("AlterUserPasswordByFindAPP", params, this,
				BaseContents.userCustomerServiceUrl);
	}

	@Override
	public void onFailed(String interfaceUrl, String errString) {
		// The progress dialog is cancelled for every failure, but a message is shown only for the
		// reset call.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		switch (interfaceUrl) {
			case "AlterUserPasswordByFindAPP":
				SnackBarManager.showShort(ForgetPassWordActivity.this, errString);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initView();
		Intent intent = getIntent();
		if (intent != null) {
			// Both values stay null if the caller did not supply the extras.
			mobilePhone = intent.getStringExtra("FORGET_PWD_MOBILE");
			verifyCode = intent.getStringExtra("FORGET_PWD_CODE");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The manager is looked up once and reused, so the keyboard is hidden whenever the page
		// leaves the foreground with a focused view.
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		if (getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}

	}
}
