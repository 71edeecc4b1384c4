/*
 * Lets the user enter an inviter code and save it for their account. Tapping the right title-bar
 * button reads the trimmed code; an empty code only shows a prompt, otherwise submitRecommended
 * shows a wait dialog and sends the user id and code to UpdateUserInfoByRecommended. On success a
 * dialog is shown and the screen closes; on failure the returned text is shown in a snackbar.
 */
package com.taltatia.jinfu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanMyInviter;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;

public class MyInviterActivity extends BaseActivity implements
		OnClickListener, NetResultListener {

	/**
	 * Holds the input field read in onClick, so initViews must run before any save tap.
	 */
	private BeanMyInviter inviterBean;
	private WaitProgressDialog saveDialog;
	private WaitProgressDialog successDialog;

	public void initViews() {
		// Must run first, because it sets up the titleBar used on the next line.
		initTitleBar();
		titleBar.setMiddleText("我的邀请人").setLeftIcon(R.mipmap.go_back_water)
				.setRightText("保存");

		inviterBean = new BeanMyInviter(this);
	}

	@Override
	public void onSucceed(String method, String result) {
		if (saveDialog != null) {
			saveDialog.cancel();
		}
		switch (method) {
		case "UpdateUserInfoByRecommended":
			// Created on first success and reused after that.
			if (successDialog == null) {
				successDialog = new WaitProgressDialog(MyInviterActivity.this,
						"邀请成功", R.mipmap.success);
			}
			successDialog.show();
			// The screen closes right after the success dialog is shown.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailed(String method, String fail) {
		if (saveDialog != null) {
			saveDialog.cancel();
		}
		switch (method) {
		case "UpdateUserInfoByRecommended":
			// The failure text is shown to the user unchanged.
			SnackBarManager.showShort(MyInviterActivity.this, fail);
			break;
		default:
			break;
		}
	}

	public void submitRecommended(String userId, String recommended) {
		// Created once and reused; both reply callbacks cancel it.
		if (saveDialog == null) {
			saveDialog = new WaitProgressDialog(MyInviterActivity.this, "修改中...",
					R.mipmap.wait);
		}
		saveDialog.show();
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", userId);
		params.put("recommended", recommended);
		NetRequest.request("UpdateUserInfoByRecommended", params,
				MyInviterActivity.this, BaseContents.integralServiceUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			finish();
			break;
		case R.id.title_bar_right_layout:
			String userId = JinFuPreference.getUserId();
			String recommended = inviterBean.inviterInput.getText().toString()
					.trim();
			// Empty or whitespace-only codes are stopped here without a request.
			if (!TextUtils.isEmpty(recommended)) {
				submitRecommended(userId, recommended);
			} else {
				SnackBarManager.showShort(MyInviterActivity.this, "请输入邀请码");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinviter);
		initViews();
	}
}
