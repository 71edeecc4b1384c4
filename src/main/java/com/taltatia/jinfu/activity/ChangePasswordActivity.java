/*
 * Changes the account password after checking the old, new and confirm fields on the device.
 * onResume loads the stored password into oldPassword and clears all three fields, so every visit
 * starts empty and compares input against the current saved value. Each field is checked when it
 * loses focus, and all three are checked in order when Save is tapped. Only if all pass does
 * requestPasswordChange send userId, the old password and the new password to the server. On
 * success the new password is stored in preferences, a success dialog shows, and a Timer posts
 * message 2 after one second so handler can close the screen.
 */
package com.taltatia.jinfu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.DfheEditTextHolder.OnDfheEditTextFocusChangeListener;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements TextWatcher, OnClickListener, NetResultListener, OnDfheEditTextFocusChangeListener{

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;

	/**
	 * Stored password, refreshed in onResume; the validators compare typed input against it.
	 */
	private String oldPassword;
	/**
	 * Set by validateNewPassword, then read by validateConfirmPassword and by the request, so
	 * validation must run before either of them.
	 */
	private String newPassword;
	private String confirmPassword;

	private WaitProgressDialog progressDialog;

	WaitProgressDialog successDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initView();
	}

	public void initView() {
		initTitleBar();
		titleBar.setMiddleText("修改密码").setLeftIcon(R.drawable.ic_back).setRightText("保存");
		oldPasswordInput = (EditText) findViewById(R.id.input_old_password);
		oldPasswordInput.requestFocus();
		newPasswordInput = (EditText) findViewById(R.id.input_new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.input_confirm_password);
	}

	@Override
	public void onSucceed(String method, String response) {
		if(progressDialog != null){
			progressDialog.cancel();
		}
		switch(method){
		case "AlterUserPasswordByOldPasswordApp":
			if(successDialog == null){
				successDialog = new WaitProgressDialog(this, "修改成功", R.anim.waitprogress_success_anim);
			}
			successDialog.show();
			// Storing the new password here means the next onResume treats it as the old one.
			JinFuPreference.setPassWord(newPassword);
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					// Message 2 is the only value handler acts on. The Timer thread posts it so
					// that finish runs on the UI thread.
					handler.sendEmptyMessage(2);
				}
			}, 1000);
			break;
		}
	}

	@Override
	public void onFailed(String method, String message) {
		if(progressDialog != null){
			progressDialog.cancel();
		}
		switch(method){
		case "AlterUserPasswordByOldPasswordApp":
			SnackBarManager.showShort(this, message);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_bar_left_layout:
			hideKeyboard();
			finish();
			break;
		case R.id.title_bar_right_layout:
			if(validateAll())
				requestPasswordChange();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass still handles the key, but this method always reports it as not consumed.
		super.onKeyDown(keyCode, event);
		return false;
	}

	@Override
	public void onEditTextFocusChange(View v, boolean hasFocus) {
		// Validation runs only when a field loses focus, so a field's hint appears as the user
		// moves on to the next field.
		if(!hasFocus){
			switch(v.getId()){
			case R.id.input_old_password:
				validateOldPassword();
				break;
			case R.id.input_new_password:
				validateNewPassword();
				break;
			case R.id.input_confirm_password:
				validateConfirmPassword();
				break;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {}

	private boolean validateOldPassword(){
		String oldPasswordInputed = oldPasswordInput.getText().toString();
		if(TextUtils.isEmpty(oldPasswordInputed)){
			SnackBarManager.showShort(this, getString(R.string.change_password_activity_tip6));
			return false;
		}else if(!oldPassword.equals(oldPasswordInputed)){
			SnackBarManager.showShort(this, getString(R.string.change_password_activity_tip1));
			return false;
		}else if(!Pattern.matches("^[0-9a-zA-Z!@#$%-+_?.,*^&]{7,25}$", oldPasswordInputed)){
			SnackBarManager.showShort(this, getString(R.string.str_register_activity_tip4));
			return false;
		}
		return true;
	}

	private boolean validateNewPassword(){
		newPassword = newPasswordInput.getText().toString();
		if(oldPassword.equals(newPassword)){
			SnackBarManager.showShort(this, getString(R.string.change_password_activity_tip2));
			return false;
		}else if(TextUtils.isEmpty(newPassword)){
			SnackBarManager.showShort(this, getString(R.string.change_password_activity_tip5));
			return false;
		}else if(!Pattern.matches("^[0-9a-zA-Z!@#$%-+_?.,*^&]{7,25}$", newPassword)){
			SnackBarManager.showShort(this, getString(R.string.str_register_activity_tip4));
			return false;
		}
		return true;
	}

	private boolean validateConfirmPassword(){
		confirmPassword = confirmPasswordInput.getText().toString();
		if(TextUtils.isEmpty(confirmPassword)){
			SnackBarManager.showShort(this, getString(R.string.change_password_activity_tip3));
			return false;
		}else if(!confirmPassword.equals(newPassword)){
			SnackBarManager.showShort(this, getString(R.string.change_password_activity_tip4));
			return false;
		}else if(!Pattern.matches("^[0-9a-zA-Z!@#$%-+_?.,*^&]{7,25}$", newPassword)){
			SnackBarManager.showShort(this, getString(R.string.str_register_activity_tip4));
			return false;
		}
		return true;
	}

	private boolean validateAll(){
		// && short-circuits, so only the first failing check shows a hint, and newPassword is read
		// before the confirm check uses it.
		return (validateOldPassword() && validateNewPassword() && validateConfirmPassword());
	}

	public void requestPasswordChange(){
		if(progressDialog == null){
			progressDialog = new WaitProgressDialog(this, "正在修改...", R.anim.waitprogress_dialog_anim);
		}
		progressDialog.show();
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		params.put("oldPwd", oldPassword);
		params.put("newPwd", newPassword);
		NetRequest.request("AlterUserPasswordByOldPasswordApp", params, 
				this, BaseContents.serviceUrl);
	}

	/**
	 * Created along with the activity, so it is bound to the main thread's Looper.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 2:
				if(successDialog != null){
					successDialog.cancel();
				}
				finish();
				break;
			}
		}
	};


	@Override
	protected void onResume() {
		// Loaded before the fields are cleared, so a password changed elsewhere is picked up when
		// the user returns to this screen.
		oldPassword = JinFuPreference.getPassWord();
		confirmPasswordInput.setText("");
		newPasswordInput.setText("");
		oldPasswordInput.setText("");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
